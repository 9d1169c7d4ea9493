/*
 * Drives BillingManager against the stub store, which never signs or completes a purchase.
 * Purchases are therefore placed by reflection straight into BillingManager's map of verified
 * orders, and the AppsFlyer receipt check is passed by calling its listener by hand. The game
 * hears each outcome as a script. Consume and acknowledge answers come through BillingManager's
 * own threads, hence awaitHeard. Revenue comes from MyApplication's local price table, so
 * pile_of_gems tracks 120 JPY and vip_monthly_sub 730.
 */
package com.alnelix.app;

import com.alnelix.app.billing.ProductDetails;
import com.alnelix.app.billing2.BillingManager;
import com.alnelix.app.manager.InteractionManager;
import com.alnelix.app.support.PurchaseVerifier;
import com.android.billingclient.api.d;
import com.android.billingclient.api.h;
import com.android.billingclient.api.l;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class BillingTest extends GameTestBase {
    /**
     * BillingManager logs under its class name, for example the queryPurchasesAsync call checked
     * below.
     */
    private static final String BILLING_TAG = BillingManager.class.getName();

    /** Places a purchase where BillingManager keeps the verified ones; nothing here can sign one. */
    @SuppressWarnings("unchecked")
    private static Map<String, l> purchasedTransactions() throws Exception {
        // The map returned is BillingManager's own, so puts here change what
        // finishPurchasedTransaction finds, and its removals show up here.
        return (Map<String, l>) field(BillingManager.class, BillingManager.getInstance(), "purchasedTransactions");
    }

    /**
     * Calls the validator listener held by AppsFlyerLib as if the receipt had passed; the revenue
     * events below appear only after this.
     */
    private static void passReceiptCheck() throws Exception {
        ((AppsFlyerInAppPurchaseValidatorListener) field(AppsFlyerLib.class, AppsFlyerLib.getInstance(),
                "validatorListener")).onValidateInApp();
    }

    @Test
    public void aFlowThatBuysNothingIsCanceledAndASecondClickWithin3sIsIgnored() {
        // The stub answers this first click with USER_CANCELED. The second click, made within 3 s,
        // is dropped before its sku is looked up, so billingSkuNotExist is never heard.
        InteractionManager.launchBillingFlow("pile_of_gems");
        InteractionManager.launchBillingFlow("no_such_pack");
        assertTrue(heard().contains("interactionContext.billingResponseUserCanceled();"));
        assertFalse(heard().toString().contains("billingSkuNotExist"));
    }

    @Test
    public void anUnknownSkuIsReported() {
        // A fresh BillingManager has had no earlier click, so the unknown sku is reported.
        InteractionManager.launchBillingFlow("no_such_pack");
        assertTrue(heard().contains("interactionContext.billingSkuNotExist('no_such_pack');"));
    }

    @Test
    public void finishingAnInAppPurchaseConsumesItAndTracksRevenueOnceValidated() throws Exception {
        l purchase = new l("GPA.1", "pile_of_gems", "token-1", 1, false, "{}", "sig");
        purchasedTransactions().put("GPA.1", purchase);
        // The store must hold the purchase for the consume to answer OK; otherwise the stub
        // answers ITEM_NOT_OWNED.
        d.hold("inapp", purchase);
        InteractionManager.finishPurchasedTransaction("GPA.1");
        awaitHeard("interactionContext.consumeSucceeded('pile_of_gems')");
        assertFalse(purchasedTransactions().containsKey("GPA.1"));
        // An in-app order logs validate_failure_purchase; the subscription test expects
        // validate_failure_subscribe instead.
        assertTrue(logged(MobclickAgent.TAG).contains("event validate_failure_purchase"));

        clearLog();
        passReceiptCheck();
        String revenue = logged(AppsFlyerLib.TAG).get(0);
        // 120 is pile_of_gems' price in MyApplication.localSkuDetails, with its JPY currency, and
        // the receipt id is the order id.
        assertTrue(revenue, revenue.startsWith("event pile_of_gems_buy ") && revenue.contains("af_revenue=120")
                && revenue.contains("af_currency=JPY") && revenue.contains("af_receipt_id=GPA.1"));
        assertEquals(Arrays.asList("event pile_of_gems_buy"), logged(MobclickAgent.TAG));
        // Facebook logs an in-app buy as a purchase of 120 JPY, whereas the subscription test sees
        // a Subscribe event.
        assertTrue(logged(AppEventsLogger.TAG).get(0).startsWith("purchase 120 JPY"));
    }

    @Test
    public void finishingTheSubscriptionAcknowledgesIt() throws Exception {
        // False at first, since this BillingManager is new and nothing has been acknowledged yet.
        assertFalse(InteractionManager.hasAcknowledgedSubs("vip_monthly_sub"));
        l purchase = new l("GPA.2", "vip_monthly_sub", "token-2", 1, false, "{}", "sig");
        purchasedTransactions().put("GPA.2", purchase);
        d.hold("subs", purchase);
        InteractionManager.finishPurchasedTransaction("GPA.2");
        awaitHeard("interactionContext.acknowledgeSucceeded('vip_monthly_sub')");
        assertTrue(InteractionManager.hasAcknowledgedSubs("vip_monthly_sub"));
        assertTrue(logged(MobclickAgent.TAG).contains("event validate_failure_subscribe"));

        passReceiptCheck();
        assertTrue(logged(AppsFlyerLib.TAG).toString().contains("event vip_monthly_sub_buy"));
        // 730.0 is vip_monthly_sub's local price of 730, logged as a decimal.
        assertTrue(logged(AppEventsLogger.TAG).get(0).startsWith("event Subscribe 730.0"));
    }

    @Test
    public void aConsumeTheStoreRefusesKeepsTheOrderForALaterFinish() throws Exception {
        l purchase = new l("GPA.3", "chest_pack", "token-3", 1, false, "{}", "sig");
        purchasedTransactions().put("GPA.3", purchase);
        // The store does not hold this purchase, so the consume answers ITEM_NOT_OWNED: the game
        // hears consumeFailed and the order stays in the map.
        InteractionManager.finishPurchasedTransaction("GPA.3");
        awaitHeard("interactionContext.consumeFailed('chest_pack')");
        assertTrue(purchasedTransactions().containsKey("GPA.3"));

        // Once the store holds it, finishing the same order again consumes it.
        d.hold("inapp", purchase);
        InteractionManager.finishPurchasedTransaction("GPA.3");
        awaitHeard("interactionContext.consumeSucceeded('chest_pack')");
    }

    @Test
    public void onlyPurchasesThatTheKeySignedPass() throws Exception {
        // Empty data, an empty signature, a signature that fails the key's check and text that is
        // not Base64 all fail verification.
        assertFalse(PurchaseVerifier.verifyPurchase("", "c2ln"));
        assertFalse(PurchaseVerifier.verifyPurchase("{\"orderId\":\"GPA.4\"}", ""));
        assertFalse(PurchaseVerifier.verifyPurchase("{\"orderId\":\"GPA.4\"}", "c2lnbmVkIGJ5IG5vYm9keQ=="));
        assertFalse(PurchaseVerifier.verifyPurchase("{\"orderId\":\"GPA.4\"}", "not base64 at all!"));

        clearLog();
        // Called as the store's purchases-updated answer. An OK result with a purchase that fails
        // verification still tells the game billingResponseOk, but the order is not kept.
        BillingManager.getInstance().a(new h(0, ""), Arrays.asList(
                new l("GPA.4", "pile_of_gems", "token-4", 1, false, "{\"orderId\":\"GPA.4\"}", "c2lnbmVkIGJ5IG5vYm9keQ==")));
        assertEquals(Arrays.asList("interactionContext.billingResponseOk();"), heard());
        assertFalse(purchasedTransactions().containsKey("GPA.4"));
    }

    @Test
    public void eachStoreAnswerReachesTheGame() {
        InteractionManager.clientTransactionReady();
        clearLog();
        BillingManager manager = BillingManager.getInstance();
        // Response 7, item already owned, is passed to the game and also starts the purchases
        // query again at once.
        manager.a(new h(7, "owned"), null);
        // Forced past the 30 s limit that the query at clientTransactionReady started.
        assertTrue(logged(BILLING_TAG).contains("queryPurchasesAsync called"));
        // Codes 5 and 6 both pass their debug message to billingResponseError, while -1, service
        // disconnected, has its own callback.
        manager.a(new h(5, "bad config"), null);
        manager.a(new h(6, "store error"), null);
        manager.a(new h(-1, "gone"), null);
        assertEquals(Arrays.asList("interactionContext.billingResponseItemAlreadyOwned();",
                "interactionContext.billingResponseError('bad config');",
                "interactionContext.billingResponseError('store error');",
                "interactionContext.billingResponseServiceDisconnected();"), heard());
    }

    @Test
    public void productDetailsRefuseAnEmptyField() {
        try {
            // An empty price is refused with IllegalArgumentException.
            new ProductDetails("pile_of_gems", "inapp", "", "JPY");
            fail("an empty price was taken");
        } catch (IllegalArgumentException expected) {
        }
    }
}
