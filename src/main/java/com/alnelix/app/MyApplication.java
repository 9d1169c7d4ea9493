package com.alnelix.app;

import android.app.Application;
import android.content.Context;

import com.alnelix.app.billing.ProductDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the application context for the managers, and the local price table that the billing
 * revenue events read.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs; NetworkUtils reads it through getAppContext().
     */
    private static Context appContext;

    /**
     * One entry for each SKU of ProductSkus, keyed by SKU. Prices are plain numbers in the ISO
     * currency code beside them.
     */
    public static final Map<String, ProductDetails> localSkuDetails = new HashMap<String, ProductDetails>();

    static {
        // Prices are whole yen. The 120 of pile_of_gems becomes af_revenue=120 in the revenue
        // events that BillingTest checks.
        putLocalSku("first_pack_1.5.0", "inapp", "160");
        putLocalSku("festival_pack", "inapp", "610");
        putLocalSku("growth_pack", "inapp", "1220");
        putLocalSku("advance_pack", "inapp", "1840");
        putLocalSku("chest_pack", "inapp", "370");
        putLocalSku("diamond_pack", "inapp", "980");
        putLocalSku("gold_coin_pack", "inapp", "250");
        putLocalSku("pile_of_gems", "inapp", "120");
        putLocalSku("heap_of_gems", "inapp", "610");
        putLocalSku("bucket_of_gems", "inapp", "1220");
        putLocalSku("barrel_of_gems", "inapp", "3060");
        putLocalSku("chest_of_gems", "inapp", "6100");
        putLocalSku("cart_of_gems", "inapp", "12000");
        putLocalSku("all_ads_remove", "inapp", "490");
        putLocalSku("legend_pass", "inapp", "980");
        putLocalSku("legend_pass_luxury", "inapp", "1840");
        // The one subscription, so its type is subs, not inapp.
        putLocalSku("vip_monthly_sub", "subs", "730");
    }

    private static void putLocalSku(String sku, String type, String price) {
        // Every entry is priced in JPY. ProductDetails refuses an empty field, so an empty price
        // here fails the class's static setup.
        localSkuDetails.put(sku, new ProductDetails(sku, type, price, "JPY"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
