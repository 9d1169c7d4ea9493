// Stand-in for the Play billing client (the store is not rebuilt). It answers as the store would
// for a player who pays nothing: connecting succeeds, the SKU-details query gives one entry for
// each requested sku, launching a flow ends in USER_CANCELED, and the owned purchases are those
// the store holds, none unless a test's own call to hold() adds one. Nothing here signs a purchase.
// Answers reach the listeners later on the main looper, as the store's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class d {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;

    /** The purchases the store holds, by sku type ("inapp" or "subs"). */
    private static final Map<String, List<l>> heldPurchases = new ConcurrentHashMap<String, List<l>>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final n purchasesListener;
    private volatile boolean ready;

    private d(n purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** Has the store hold a purchase of the given sku type. */
    public static void hold(String skuType, l purchase) {
        heldPurchases.computeIfAbsent(skuType, type -> new CopyOnWriteArrayList<l>()).add(purchase);
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        private n purchasesListener;

        /** Pending purchases are always enabled here. */
        public Builder a() {
            return this;
        }

        public Builder a(n listener) {
            this.purchasesListener = listener;
            return this;
        }

        public d b() {
            return new d(purchasesListener);
        }
    }

    public static class PurchasesResult {
        private final List<l> purchases;

        PurchasesResult(List<l> purchases) {
            this.purchases = purchases;
        }

        public List<l> a() {
            return purchases;
        }
    }

    public boolean a() {
        return ready;
    }

    /**
     * Never calls the disconnect callback, unlike the library, which calls it when the service
     * drops.
     */
    public void a(final f listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.a(new h(OK, "Billing service connected."));
        });
    }

    public void a(p params, final q listener) {
        final List<o> details = new ArrayList<o>();
        for (String sku : params.skus()) {
            details.add(new o(sku, params.type()));
        }
        mainHandler.post(() -> listener.a(new h(OK, ""), details));
    }

    public PurchasesResult b(String skuType) {
        List<l> held = heldPurchases.get(skuType);
        return new PurchasesResult(held == null ? new ArrayList<l>() : new ArrayList<l>(held));
    }

    /**
     * Every feature is OK here; the library answers FEATURE_NOT_SUPPORTED for some.
     */
    public h a(String feature) {
        return new h(OK, "");
    }

    public void a(Activity activity, g params) {
        mainHandler.post(() -> purchasesListener.a(
                new h(USER_CANCELED, "User canceled the purchase of " + params.details().a()), null));
    }

    public void a(j params, final k listener) {
        final String token = params.token();
        final l purchase = findHeld(token);
        if (purchase != null) {
            for (List<l> held : heldPurchases.values()) {
                held.remove(purchase);
            }
        }
        mainHandler.post(() -> listener.a(ownedResult(purchase), token));
    }

    public void a(a params, final b listener) {
        final l purchase = findHeld(params.token());
        if (purchase != null) {
            purchase.acknowledge();
        }
        mainHandler.post(() -> listener.a(ownedResult(purchase)));
    }

    private static l findHeld(String token) {
        for (List<l> held : heldPurchases.values()) {
            for (l purchase : held) {
                if (purchase.c().equals(token)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static h ownedResult(l purchase) {
        return purchase != null ? new h(OK, "") : new h(ITEM_NOT_OWNED, "Item not owned.");
    }
}
