/*
 * Runs in-app and subscription purchases through the `billingClient` held by one shared
 * `BillingManager`, and reports each outcome to the game through
 * `InteractionManager.executeGameLogic` script calls and to analytics. `startBillingClient` builds
 * and connects the client. The setup callback loads SKU details for both types into immutable
 * maps, and disconnect callbacks schedule retries with growing waits on a two-thread pool.
 * Purchases arrive from the update callback, or from a throttled query once `onBillingReady` has
 * been called. `processPurchases` checks each signature and keeps purchased items by order id
 * until the game calls `finishPurchasedTransaction`, which consumes or acknowledges them and, on
 * success, clears the order and sends it to AppsFlyer validation and analytics.
 */
package com.alnelix.app.billing2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.d;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;
import com.android.billingclient.api.p;
import com.android.billingclient.api.q;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.alnelix.app.MyAppActivity;
import com.alnelix.app.MyApplication;
import com.alnelix.app.billing.ProductDetails;
import com.alnelix.app.billing.ProductSkus;
import com.alnelix.app.support.PurchaseVerifier;
import com.alnelix.app.manager.AnalyticsTracker;
import com.alnelix.app.manager.InteractionManager;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class BillingManager implements f, n {
    private static final String TAG = BillingManager.class.getName();

    /**
     * Passed unchanged as the key argument of every AppsFlyer `validateAndTrackInAppPurchase` call
     * made after a successful consume or acknowledge.
     */
    private static final String MY_LICENSE_KEY = "MIIBIjANBgkqhkiG9w0WVIMHLSSFCX5TEFJLByHRNNVBm7UlFPq08BV71MlaBDOMslDRFqFH7wobmAyrBaNaTt55VGDrTU4N7YGFCu6/F9mzFs5D61DeCHglqYzNAUb1bDxX+UaAJOfM/NvSWpm3FDvbbFhN/qyksS1NwP4L/iHxJM6zagqN5RR8+wrP/YJ2DLckG/Hb4NztZlAZfDVmBc04gQgad7Fo1veEKOzg9/u/Dlmw53WkY1TuIrT0OTaRDkSda0pm9bCnJUspNOQV0xVuSK32iu2VMvNr9jxRelOQ2U8u6M7khy88KNEgMk0SFhR9frKGHpNrKZhciTNgqByC6bwLkEpJwovbU/2ompVyehICJ50whphTHl4qDaqaPFDGZRKB";

    /**
     * Two threads are shared by reconnect tasks and finish tasks; a reconnect task can sleep up to
     * 12.5 s while holding one of them.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    //降级策略,重连次数5次
    private final static int MAX_RECONNECT_COUNT = 5;

    /**
     * Holder-class idiom: the JVM creates `INSTANCE` once, on the first `getInstance` call, with
     * class initialisation giving thread safety without locks.
     */
    private static class InstanceHolder {
        private static BillingManager INSTANCE = new BillingManager();
    }

    public static BillingManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Stays null until `startBillingClient` runs; almost every other method dereferences it, so
     * that call must come first.
     */
    private volatile d billingClient = null;

    // skuDetails 单例 一次性加载完成，无须加锁
    private volatile Map<String, o> inappSkuDetails = ImmutableMap.of();
    /**
     * Each map is replaced whole by `querySkuDetails`, never edited, so readers always see a
     * complete map. `launchBillingFlow` checks `inappSkuDetails` before `subsSkuDetails`.
     */
    private volatile Map<String, o> subsSkuDetails = ImmutableMap.of();

    /**
     * Milliseconds from `Date.getTime` of the last non-forced purchase query. It starts at 0, so
     * the first non-forced query always passes the 30 s check.
     */
    private volatile long lastQueryTime = 0;
    /**
     * Milliseconds of the last accepted purchase click. It is set before the SKU lookup, so even a
     * click on an unknown SKU blocks the next 3 s.
     */
    private volatile long lastLaunchTime = 0;

    //当Billing准备完成的时候才进行purchase的请求
    private volatile boolean billingReady = false;

    // 缓房购买完成，但是还没有消费完成的事务队列，需要加锁
    private Map<String, l> purchasedTransactions = new ConcurrentHashMap<String, l>();

    // 缓存已经确认的Subs : key: sku, value: sku
    private Map<String, String> acknowledgedSkus = new ConcurrentHashMap<String, String>();

    //重连次数， 重连直到达到降级策略，冷却程序处理
    private final AtomicLong reconnectAttempts = new AtomicLong(1);
    /**
     * True while a reconnect task is queued or running. It is cleared in the task's `finally`
     * block and by the setup callback, and it stops a second task from being scheduled meanwhile.
     */
    private volatile boolean reconnecting = false;

    private BillingManager() {
    }

    /**
     * Only the first call builds the client; later calls return at once even if the connection was
     * lost, which leaves reconnection to the disconnect callback.
     */
    public void startBillingClient() {
        if (this.billingClient != null) {
            return;
        }
        // Builds the client from the application context and passes this manager into the builder
        // chain, so purchase updates arrive at `a(h, List)` below.
        billingClient = d.a(MyApplication.getAppContext()).a().a(this).b();
        connectToPlayBillingService();
    }

    /**
     * 建立BillingClient连接
     */
    private void connectToPlayBillingService() {
        Log.d(TAG, "connectToPlayBillingService");
        // Starts a connection with this manager as the setup and disconnect listener only when
        // `billingClient.a()` returns false; when it returns true, nothing is sent.
        if (!this.billingClient.a()) {
            Log.d(TAG, "billingClient has ready, no need connect.");
            this.billingClient.a(this);
        }
    }

    /**
     * 断线重连
     */
    private void reconnectBillingService() {

        // An in-flight attempt returns here before the counter is touched, so overlapping
        // disconnects do not use up attempts.
        if (this.reconnecting) {
            Log.d(TAG, "reconnecting billing service.");
            return;
        }

        // Reads, then increments. Attempts 1 through 5 run, and the sixth call sees 6 > 5 and
        // stops until a successful setup resets the counter to 1.
        final long count = reconnectAttempts.getAndIncrement();
        if (count > MAX_RECONNECT_COUNT) {
            Log.d(TAG, "reconnect billing service reach to max count.");
            return;
        }
        // Set before the task is submitted, so a disconnect arriving while the task waits in the
        // pool queue is also ignored.
        reconnecting = true;

        final Runnable reconnectTask = new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "reconnectToPlayBillingService, count: " + count);
                    // The wait grows with the square of the attempt: attempt 1 waits 500 ms,
                    // attempt 2 waits 2000 ms, attempt 3 waits 4500 ms and attempt 5 waits 12500
                    // ms.
                    final long waitTime = (long) (500 * Math.pow(count, 2));
                    Log.d(TAG, "try reconnect count: " + count + ", wait time: " + waitTime);
                    try {
                        // An interrupt only cuts the wait short; the connection attempt below
                        // still runs.
                        Thread.sleep(waitTime);
                    } catch (InterruptedException e) {
                        Log.d(TAG, "reconnect billing service interruptedException, count: " + count);
                    }
                    if (!billingClient.a()) {
                        Log.d(TAG, "execute reconnect count: " + count);
                        billingClient.a(BillingManager.this);
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "run reconnectToBillingService with error: " + t.getMessage());
                } finally {
                    // Cleared even if the attempt throws, so a later disconnect can schedule
                    // another try.
                    reconnecting = false;
                }
            }
        };

        executor.execute(reconnectTask);
    }

    /**
     * Setup callback: code 0 starts both SKU queries, while any other code is only logged and
     * schedules no retry from here.
     */
    @Override
    public void a(h billingResult) {
        // Clears the flag first, so a disconnect after this callback can schedule a new reconnect
        // even if the sleeping task has not yet finished.
        reconnecting = false;
        Log.d(TAG, "onBillingSetupFinished.");
        final int resultCode = billingResult.a();
        // 0: OK
        if (resultCode == 0) {
            Log.d(TAG, "onBillingSetupFinished successfully");
            // Resets to 1, so a later disconnect again starts at the shortest 500 ms wait.
            reconnectAttempts.set(1);
            // Both queries run asynchronously and independently; until each answers, its map stays
            // empty and purchases of that type cannot launch or be finished.
            querySkuDetails("inapp", ProductSkus.inAppSkus);
            querySkuDetails("subs", ProductSkus.subscriptionSkus);
        // 3: BILLING_UNAVAILABLE
        } else if (resultCode == 3) {
            Log.d(TAG, "onBillingSetupFinished but billing is not available on this device , message: " + billingResult.b());
        } else {
            Log.d(TAG, "onBillingSetupFinished with failure response code: " + resultCode + " , message: " + billingResult.b());
        }
    }

    /**
     * Loads details for one product type and swaps the matching map in a single volatile write.
     * Any type other than "inapp" or "subs" is ignored.
     */
    private void querySkuDetails(final String type, final List<String> skuList) {
        if (!type.equals("inapp") && !type.equals("subs")) {
            return;
        }
        p skuDetailsParams = p.c().a(skuList).a(type).a();
        Log.d(TAG, "querySkuDetailsAsync for : " + type);
        billingClient.a(skuDetailsParams, new q() {
            @Override
            public void a(h billingResult, List<o> skuDetailsList) {
                final int resultCode = billingResult.a();
                if (resultCode == 0) {

                    // An empty or null answer keeps the previous map rather than clearing it.
                    if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                        Log.e(TAG, "querySkuDetailsAsync type: " + type + "succeed with empty skuDetails.");
                        return;
                    }

                    final Map<String, o> skuDetailsMap = new HashMap<String, o>();

                    for (o skuDetails : skuDetailsList) {
                        if (skuDetails == null) {
                            continue;
                        }

                        final String sku = skuDetails.a();

                        // Entries without a SKU cannot be used as map keys, so they are skipped,
                        // as are null entries.
                        if (Strings.isNullOrEmpty(sku)) {
                            continue;
                        }

                        Log.d(TAG, "query skuDetails ok: " + skuDetails);

                        skuDetailsMap.put(sku, skuDetails);
                    }
                    // Copying into an `ImmutableMap` before the assignment lets readers on other
                    // threads use the map without locking.
                    switch (type) {
                        case "inapp":
                            BillingManager.this.inappSkuDetails = ImmutableMap.copyOf(skuDetailsMap);
                            Log.d(TAG, "inappSkuDetailsMap: " + BillingManager.this.inappSkuDetails);
                            break;
                        case "subs":
                            BillingManager.this.subsSkuDetails = ImmutableMap.copyOf(skuDetailsMap);
                            Log.d(TAG, "subsSkuDetailsMap: " + BillingManager.this.subsSkuDetails);
                            break;
                    }
                } else {
                    // On a failed query the old map stays in place, and no retry is scheduled
                    // here.
                    Log.e(TAG, "querySkuDetailsAsync failed with code :" + resultCode + " , message" + billingResult.b());
                }
            }
        });
    }

    /**
     * Collects owned purchases of both types synchronously and passes them to `processPurchases`.
     * It does nothing until `onBillingReady` has set `billingReady`, and non-forced calls run at
     * most once per 30 s.
     */
    private void queryPurchases(final boolean force) {
        if (!billingReady) {
            Log.d(TAG, "queryPurchasesAync failed, gameClient not ready.");
            return;
        }

        //降级策略优化：通过queryPurchase来处理漏单情况，优化为做低30s调用一次
        if (!force) {
            final long time = new Date().getTime();
            // For example, with `lastQueryTime` at 100000 ms, a call at 120000 ms (20 s later) is
            // dropped, while one at 130000 ms runs and stores 130000. Forced calls skip this check
            // and leave the stored time unchanged.
            if ((time - lastQueryTime) < 1000 * 30) {
                Log.d(TAG, "query purchases too frequently.");
                return;
            } else {
                lastQueryTime = time;
            }
        }

        Log.d(TAG, "queryPurchasesAsync called");
        // A set merges the in-app and subscription results before they are processed together.
        Set<l> purchases = new HashSet<l>();
        //查询InApp相关
        List<l> inappPurchases = billingClient.b("inapp").a();
        if (inappPurchases != null) {
            purchases.addAll(inappPurchases);
            Log.d(TAG, "queryPurchasesAsync INAPP results size: " + inappPurchases.size());
        }
        //查询SUBS相关
        if (isSubscriptionSupported()) {
            // Subscription purchases are only queried when the feature check returns code 0;
            // otherwise only in-app purchases are processed.
            List<l> subPurchases = billingClient.b("subs").a();

            if (subPurchases != null) {
                purchases.addAll(subPurchases);
                Log.d(TAG, "queryPurchasesAsync SUBS results size: " + subPurchases.size());
            }
        }

        // `force` doubles as `isFirst`, so only forced queries make the game show purchase states.
        processPurchases(purchases, force);
    }

    /**
     * Returns true only for result code 0; any other code is logged with its message and counts as
     * unsupported.
     */
    private boolean isSubscriptionSupported() {
        h billingResult = billingClient.a("subscriptions");
        int responseCode = billingResult.a();
        if (responseCode != 0) {
            Log.e(TAG, "isSubscriptionSupported() error response: " + billingResult.b());
        }
        return responseCode == 0;
    }

    /**
     * Disconnect callback: hands off to the bounded, delayed retry in `reconnectBillingService`.
     */
    @Override
    public void a() {
        Log.d(TAG, "onBillingServiceDisconnected");
        reconnectBillingService();
    }

    //设置Billing可用标志
    public void onBillingReady() {
        // This is the only place shown that sets the flag, so purchase queries stay disabled until
        // the game calls this method.
        this.billingReady = true;
        //当billing准备好之后，查询一次之前购买的相关信息
        queryPurchases(false);
    }

    //某个产品的点击购买事件
    public void launchBillingFlow(String sku) {
        //防止频繁点击
        long clickTime = new Date().getTime();
        // Clicks less than 3000 ms after the last accepted one are dropped; for example, a click
        // at 10000 ms blocks clicks until 13000 ms.
        if (clickTime - lastLaunchTime < 3000) {
            Log.d(TAG, "launchBillingFlow too frequently.");
            return;
        }
        lastLaunchTime = clickTime;

        // In-app details are checked first; a SKU found in neither map cannot be bought.
        o skuDetails = inappSkuDetails.get(sku);
        if (skuDetails == null) {
            skuDetails = subsSkuDetails.get(sku);
        }

        if (skuDetails == null) {
            // The SKU is placed inside single quotes in the script string, so the game receives it
            // as a literal argument.
            InteractionManager.executeGameLogic("interactionContext.billingSkuNotExist('" + sku + "');");
            return;
        }

        // The flow is launched on the activity returned by `MyAppActivity.getInstance()`; the
        // result comes back later through `a(h, List)`.
        final Activity activity = MyAppActivity.getInstance();
        g billingFlowParams = g.k().a(skuDetails).a();
        this.billingClient.a(activity, billingFlowParams);
    }

    /**
     * Answers from the cached `acknowledgedSkus` set only. An empty set triggers a throttled
     * purchase query and returns false this time, so a caller has to ask again to see the
     * refreshed result.
     */
    public boolean hasAcknowledgedSubs(String sku) {
        Log.d(TAG, "hasAcknowledgedSubs called.");
        // The query only runs if billing is ready and 30 s have passed; an empty set never returns
        // true, even for the requested SKU.
        if (this.acknowledgedSkus.isEmpty()) {
            Log.d(TAG, "hasAcknowledgedSubs false, not acknowledgedSkuUpdated, try queryPurchasesAsync.");
            this.queryPurchases(false);
            return false;
        }
        // Any SKU in the set counts, whether it was added by `processPurchases` or by a successful
        // acknowledge.
        final boolean ret = this.acknowledgedSkus.get(sku) != null;
        Log.d(TAG, "hasAcknowledgedSubs " + ret);
        return ret;
    }

    /**
     * 在购买完成后Google Billing会调用这个接口函数
     */
    @Override
    public void a(h billingResult, List<l> purchases) {
        // A null result is dropped without telling the game.
        if (billingResult == null) {
            Log.e(TAG, "purchasesUpdated with empty billingResult.");
            return;
        }

        final int responseCode = billingResult.a();
        String debugMessage = billingResult.b();
        // Every code except 0 and 7 only notifies the game; code 0 processes the delivered
        // purchases, and code 7 re-queries owned purchases.
        switch (responseCode) {
            // OK
            case 0:
                Log.d(TAG, "onPurchasesUpdated with OK, do processPurchases.");
                InteractionManager.executeGameLogic("interactionContext.billingResponseOk();");
                // Purchases from this callback are handled with isFirst=true, so the game shows
                // the purchase state. ImmutableSet.copyOf turns the list into a set.
                processPurchases(ImmutableSet.copyOf(purchases), true);
                break;
            // USER_CANCELED
            case 1:
                Log.d(TAG, "onPurchasesUpdated with userCanceled.");
                InteractionManager.executeGameLogic("interactionContext.billingResponseUserCanceled();");
                break;
            // SERVICE_DISCONNECTED
            case -1:
                Log.d(TAG, "onPurchasesUpdated with serviceDisconnected, do reconnectBillingService.");
                InteractionManager.executeGameLogic("interactionContext.billingResponseServiceDisconnected();");
                // The game is notified before the reconnect is scheduled, so it learns of the drop
                // even when the retry limit has been reached.
                reconnectBillingService();
                break;
            // ITEM_ALREADY_OWNED
            case 7:
                Log.d(TAG, "onPurchasesUpdated with itemAlreadyOwned: " + debugMessage);
                InteractionManager.executeGameLogic("interactionContext.billingResponseItemAlreadyOwned();");
                // Forcing bypasses the 30 s throttle and marks the results as first-seen, so the
                // owned item's state is shown to the game right away.
                queryPurchases(true);
                break;
            // DEVELOPER_ERROR
            case 5:
                Log.e(TAG, "Your app's configuration is incorrect. Review in the Google PlayConsole. Possible causes of this" +
                        " error include: APK is not signed with release key; SKU productId mismatch, message: " + debugMessage);
                // The debug message goes inside single quotes in the script string sent to the
                // game.
                InteractionManager.executeGameLogic("interactionContext.billingResponseError('" + billingResult.b() + "');");
                break;
            default:
                Log.e(TAG, "purchases fail, error code: " + responseCode + " , message: " + debugMessage);
                InteractionManager.executeGameLogic("interactionContext.billingResponseError('" + billingResult.b() + "');");
                break;
        }

    }

    /**
     * isFirst为true的时候需要通知游戏显示购买状态，否则无须通知游戏显示
     */
    private void processPurchases(Set<l> purchasesSet, boolean isFirst) {
        // Each purchase passes the signature check before its state is read. Purchased items
        // either update the subscription cache or wait in `purchasedTransactions`, and pending
        // ones only notify the game when `isFirst` is true.
        Log.d(TAG, "processPurchases called");
        if (purchasesSet != null && purchasesSet.size() > 0) {
            for (l purchase : purchasesSet) {
                Log.d(TAG, "processPurchases: " + purchase);
                if (purchase == null) {
                    continue;
                }

                final String sku = purchase.b();
                final String orderId = purchase.a();
                // Purchases that fail the signature check are skipped silently: the game is not
                // told, and they are not stored.
                if (!isSignatureValid(purchase)) {
                    Log.d(TAG, "processPurchases failed, signature is invalid." + sku + " ,orderId: " + orderId);
                    continue;
                }

                // Per the comments below, state 1 is PURCHASED and state 2 is PENDING; any other
                // state is only logged.
                switch (purchase.d()) {
                    // PURCHASED
                    case 1:
                        // A subscription SKU whose `e()` is true only updates `acknowledgedSkus`
                        // and drops any waiting order. It is not handed to the game again.
                        if (ProductSkus.subscriptionSkus.contains(purchase.b()) && purchase.e()) {
                            acknowledgedSkus.put(sku, sku);
                            purchasedTransactions.remove(orderId);
                            Log.d(TAG, "processPurchases succeeded, purchase is acknowledged Subs which is : " + sku);
                        } else {
                            // The game is told of the transaction on every pass that sees this
                            // purchase, including each later purchase query, until it has been
                            // consumed or acknowledged.
                            InteractionManager.executeGameLogic("interactionContext.transactionSucceeded('" + orderId + "','" + sku + "')");
                            // Keyed by order id, so seeing the same purchase again overwrites its
                            // entry instead of adding a duplicate.
                            purchasedTransactions.put(orderId, purchase);
                            Log.d(TAG, "processPurchases succeeded, put into purchasedTransactions which is : " + purchase);
                            if (isFirst) {
                                InteractionManager.executeGameLogic("interactionContext.purchaseStatePurchased('" + sku + "')");
                            }
                        }
                        break;
                    // PENDING
                    case 2:
                        // Pending purchases are never stored, so `finishPurchasedTransaction`
                        // cannot act on them until a later pass sees them as purchased.
                        Log.d(TAG, "processPurchases failed, received a pending purchase of SKU: " + sku + " ,orderId: " + orderId);
                        if (isFirst) {
                            InteractionManager.executeGameLogic("interactionContext.purchaseStateUserPending('" + sku + "')");
                        }
                        break;
                    default:
                        Log.d(TAG, "processPurchases failed, received unspecified_state purchase of SKU: " + sku + " ,orderId: " + orderId);
                        break;
                }
            }
        } else {
            Log.d(TAG, "processPurchases with empty purchasesResult.");
        }
    }

    /**
     * Checks the same two values that are later sent to AppsFlyer as data and signature. An
     * `IOException` counts as an invalid signature.
     */
    private boolean isSignatureValid(l purchase) {
        try {
            return PurchaseVerifier.verifyPurchase(
                    purchase.f(), purchase.g());
        } catch (IOException e) {
            Log.e(TAG, "isSignatureValid with exception, message: " + e.getMessage());
            return false;
        }
    }

    /**
     * Entry point for the game after it has granted an item. It does nothing unless the order id
     * is waiting in `purchasedTransactions`, which only `processPurchases` fills.
     */
    public void finishPurchasedTransaction(final String orderId) {
        if (Strings.isNullOrEmpty(orderId)) {
            Log.d(TAG, "try finishPurchasedTransaction failed, with empty orderId.");
            return;
        }
        // The entry is read but not removed here; only a successful consume or acknowledge removes
        // it, so a failed attempt can be retried with the same order id.
        final l purchase = purchasedTransactions.get(orderId);
        if (purchase == null) {
            Log.d(TAG, "try finishPurchasedTransaction failed, purchase not found which orderId is: " + orderId);
            return;
        }
        Log.d(TAG, "finishPurchasedTransaction start, purchasedTransaction size is :" + purchasedTransactions.size());

        final Runnable consumeTask = new Runnable() {
            @Override
            public void run() {
                // SKUs in `ProductSkus.allSkus` take the consume path, and every other SKU takes
                // the acknowledge path.
                if (ProductSkus.allSkus.contains(purchase.b())) {
                    Log.d(TAG, "try finish consumables purchased transaction, content : " + purchase);
                    handleConsumablePurchasesAsync(purchase);
                } else {
                    Log.d(TAG, "try finiah non-consumables purchased transaction, content : " + purchase);
                    acknowledgeNonConsumablePurchasesAsync(purchase);
                }
            }
        };
        // The work runs on the shared pool, so the game call returns before the request is even
        // sent.
        executor.execute(consumeTask);
    }

    /**
     * Consumes one purchase, then on success reports it to AppsFlyer validation and to the game.
     * Both the server details and `MyApplication.localSkuDetails` must hold the SKU, or it returns
     * with the order still waiting.
     */
    private void handleConsumablePurchasesAsync(final l purchase) {
        Log.d(TAG, "handleConsumablePurchasesAsync called");
        if (purchase == null) {
            Log.d(TAG, "try handleConsumablePurchasesAsync fail with empty purchase.");
            return;
        }

        final String orderId = purchase.a();
        final String sku = purchase.b();

        // The in-app map must already be loaded; before the setup query answers, every consume
        // attempt returns here.
        final o skuDetails = inappSkuDetails.get(sku);
        if (skuDetails == null) {
            Log.d(TAG, "try handleConsumablePurchasesAsync failed, skuDetail not found.");
            return;
        }

        // Price and currency come from the local product table, not from the server details, and
        // feed both validation and the analytics events.
        final ProductDetails localSkuDetails = MyApplication.localSkuDetails.get(sku);
        if (localSkuDetails == null) {
            Log.d(TAG, "try handleConsumablePurchasesAsync failed, localSkuDetail not found.");
            return;
        }
        final String price = localSkuDetails.getPrice();
        final String currencyCode = localSkuDetails.getPriceCurrencyCode();

        //消耗操作
        Log.d(TAG, "handleConsumablePurchasesAsync foreach it is : " + purchase);

        // The consume request is keyed by `purchase.c()`; the outcome arrives asynchronously in
        // the callback below.
        j consumeParams = j.c().a(purchase.c()).a();
        this.billingClient.a(consumeParams, new k() {
            @Override
            public void a(h billingResult, String outToken) {
                final int responseCode = billingResult.a();
                // Only code 0 counts as consumed; any other code tells the game `consumeFailed`
                // and keeps the order for another try.
                if (responseCode == 0) {
                    // 消耗成功的同时上报信息： appflyer、umeng 和 facebook
                    final Context context = MyApplication.getAppContext();
                    //AppsFlyer Tracking
                    AppsFlyerLib.getInstance().registerValidatorListener(context, new AppsFlyerInAppPurchaseValidatorListener() {
                        // Runs only when AppsFlyer validation succeeds; it sends the same
                        // `<sku>_buy` event, for example `gem_pack_buy` for SKU `gem_pack`, to the
                        // AppsFlyer, Umeng and Facebook trackers.
                        @Override
                        public void onValidateInApp() {
                            Log.d(TAG, "validator in app purchase succeed:" + sku + " , orderId: " + orderId);

                            final String eventName = sku + "_buy";
                            Map<String, Object> eventValues = new HashMap<String, Object>();
                            eventValues.put("af_revenue", price);
                            eventValues.put("af_currency", currencyCode);
                            eventValues.put("af_receipt_id", orderId);
                            eventValues.put("af_content_id", sku);
                            //appsflyer tracking
                            AnalyticsTracker.trackAppsFlyerPurchaseEvent(eventName, eventValues);
                            //umeng tracking
                            AnalyticsTracker.trackUMengEvent(eventName, null);
                            //Facebook Tracking
                            final Bundle facebookParams = new Bundle();
                            facebookParams.putString("fb_order_id", orderId);
                            facebookParams.putString("fb_content_id", sku);
                            // The local price must be a plain decimal string such as "4.99";
                            // otherwise `new BigDecimal` throws a `NumberFormatException` inside
                            // this listener.
                            final BigDecimal facebookPrice = new BigDecimal(price);
                            // `Currency.getInstance` accepts only a known ISO 4217 code such as
                            // "USD" and throws an `IllegalArgumentException` for anything else.
                            final Currency facebookCurrency = Currency.getInstance(currencyCode);
                            AnalyticsTracker.trackFacebookPurchaseEvent(facebookPrice, facebookCurrency, facebookParams);
                        }

                        @Override
                        public void onValidateInAppFailure(String error) {
                            // A failed validation records only a generic Umeng event; the consume
                            // itself has already succeeded.
                            AnalyticsTracker.trackUMengEvent("validate_failure_purchase", null);
                            Log.e(TAG, "validator in app purchase failure:" + sku + " , orderId: " + orderId + " , message: " + error);
                        }
                    });
                    final String signature = purchase.g();
                    final String data = purchase.f();
                    // The listener is registered just before this call, so the validation result
                    // reaches the listener belonging to this purchase.
                    AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(context,
                            MY_LICENSE_KEY, signature, data, price, currencyCode, new HashMap<String, String>());

                    // The game is told of the consume, and the order is then removed; a repeated
                    // `finishPurchasedTransaction` with this order id will then find nothing.
                    InteractionManager.executeGameLogic("interactionContext.consumeSucceeded('" + sku + "')");
                    // 成功完成后从事务列表中移除
                    purchasedTransactions.remove(orderId);
                    Log.d(TAG, "consume succeeded for purchase: " + purchase + " ,message: " + billingResult.b());
                } else {
                    // The order stays in `purchasedTransactions`, so the game may call
                    // `finishPurchasedTransaction` again.
                    InteractionManager.executeGameLogic("interactionContext.consumeFailed('" + sku + "')");
                    Log.e(TAG, "consume failed for purchase: " + purchase + ", code: " + responseCode + " ,message: " + billingResult.b());
                }
            }
        });

    }

    /**
     * Acknowledges one purchase, mirroring the consume path but looking in the subscription map
     * and, on success, also recording the SKU in `acknowledgedSkus`. A missing entry in either
     * details table returns early and leaves the order waiting.
     */
    private void acknowledgeNonConsumablePurchasesAsync(final l purchase) {
        Log.d(TAG, "acknowledgeNonConsumablePurchasesAsync called");
        if (purchase == null) {
            Log.d(TAG, "try acknowledgeNonConsumablePurchasesAsync failed, with empty purchase.");
            return;
        }
        final String orderId = purchase.a();
        final String sku = purchase.b();

        // Only `subsSkuDetails` is checked, so a SKU routed here that is not a loaded subscription
        // returns at this point.
        final o skuDetails = subsSkuDetails.get(sku);
        if (skuDetails == null) {
            Log.d(TAG, "try acknowledgeNonConsumablePurchasesAsync failed, skuDetail not found.");
            return;
        }

        final ProductDetails localSkuDetails = MyApplication.localSkuDetails.get(sku);
        if (localSkuDetails == null) {
            Log.d(TAG, "try acknowledgeNonConsumablePurchasesAsync failed, localSkuDetail not found.");
            return;
        }
        final String price = localSkuDetails.getPrice();
        final String currencyCode = localSkuDetails.getPriceCurrencyCode();

        //确认操作
        Log.d(TAG, "purchase acknowledge state: " + purchase.e());
        // The acknowledge request is keyed by `purchase.c()`, the same key that the consume
        // request uses.
        com.android.billingclient.api.a acknowledgePurchaseParams =
                com.android.billingclient.api.a.c().a(purchase.c()).a();
        this.billingClient.a(acknowledgePurchaseParams, new com.android.billingclient.api.b() {
            @Override
            public void a(h billingResult) {
                final int responseCode = billingResult.a();
                // Only code 0 counts as acknowledged; otherwise the game gets `acknowledgeFailed`,
                // and the order remains for retry.
                if (responseCode == 0) {
                    final Context context = MyApplication.getAppContext();
                    //AppsFlyer Tracking
                    AppsFlyerLib.getInstance().registerValidatorListener(context, new AppsFlyerInAppPurchaseValidatorListener() {
                        @Override
                        public void onValidateInApp() {
                            Log.d(TAG, "validator in app purchase succeed:" + sku + " , orderId: " + orderId);

                            String eventName = sku + "_buy";
                            Map<String, Object> eventValues = new HashMap<String, Object>();
                            eventValues.put("af_revenue", price);
                            eventValues.put("af_currency", currencyCode);
                            eventValues.put("af_receipt_id", orderId);
                            eventValues.put("af_content_id", sku);
                            //appsflyer tracking
                            AnalyticsTracker.trackAppsFlyerPurchaseEvent(eventName, eventValues);
                            //umeng tracking
                            AnalyticsTracker.trackUMengEvent(eventName, null);
                            //Facebook Tracking
                            final Bundle facebookParams = new Bundle();
                            facebookParams.putString("fb_order_id", orderId);
                            facebookParams.putString("fb_content_id", sku);
                            facebookParams.putString("fb_currency", currencyCode);
                            // Unlike the consume path, the price is passed as the original string,
                            // and the currency travels inside the bundle.
                            AnalyticsTracker.trackFacebookSubscribeEvent(price, facebookParams);
                        }

                        @Override
                        public void onValidateInAppFailure(String error) {
                            Log.e(TAG, "validator in app purchase failure:" + sku + " , orderId: " + orderId + " , message: " + error);
                            AnalyticsTracker.trackUMengEvent("validate_failure_subscribe", null);
                        }
                    });
                    final String signature = purchase.g();
                    final String data = purchase.f();
                    AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(context,
                            MY_LICENSE_KEY, signature, data, price, currencyCode, new HashMap<String, String>());

                    //匹配成功完成后逻辑处理
                    InteractionManager.executeGameLogic("interactionContext.acknowledgeSucceeded('" + sku + "')");

                    // This makes `hasAcknowledgedSubs` return true for the SKU, and a later
                    // purchase query takes the acknowledged-subscription branch for it.
                    acknowledgedSkus.put(sku, sku);
                    purchasedTransactions.remove(orderId);
                    Log.d(TAG, "acknowledgePurchase succeeded for purchase: " + purchase + " ,message: " + billingResult.b());
                } else {
                    // The failure is reported to the game together with its SKU; nothing is
                    // cached.
                    InteractionManager.executeGameLogic("interactionContext.acknowledgeFailed('" + sku + "')");
                    Log.e(TAG, "acknowledgePurchase failed for purchase: " + purchase + " ,code: " + responseCode + " ,message: " + billingResult.b());
                }

            }
        });
        // This runs as soon as the request is sent, before its callback, so the logged set may not
        // yet contain this SKU.
        Log.d(TAG, "acknowledgedSkuUpdated sku set updated: " + acknowledgedSkus);
    }
}
