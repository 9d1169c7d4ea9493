package com.alnelix.app.billing;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class ProductSkus {

	/**
	 * The thirteenth argument is an array because this call takes a fixed run of leading values
	 * followed by varargs; the last four SKUs are appended after the first twelve.
	 */
	public static final List<String> inAppSkus =
			ImmutableList.of("first_pack_1.5.0","festival_pack","growth_pack",
					"advance_pack","chest_pack","diamond_pack","gold_coin_pack",
					"pile_of_gems","heap_of_gems","bucket_of_gems","barrel_of_gems",
					"chest_of_gems",
					new String[]{"cart_of_gems","all_ads_remove", "legend_pass", "legend_pass_luxury"});
	/**
	 * Subscriptions are kept apart from in-app SKUs; the VIP SKU appears in neither of the other
	 * lists.
	 */
	public static final List<String> subscriptionSkus =
			ImmutableList.of("vip_monthly_sub");

	/**
	 * Holds the same entries in the same order as inAppSkus, so a SKU added to one list has to be
	 * added to the other by hand.
	 */
	public static final List<String> allSkus =
			ImmutableList.of("first_pack_1.5.0","festival_pack","growth_pack",
					"advance_pack","chest_pack","diamond_pack","gold_coin_pack",
					"pile_of_gems","heap_of_gems","bucket_of_gems","barrel_of_gems",
					"chest_of_gems",
					new String[]{"cart_of_gems","all_ads_remove", "legend_pass", "legend_pass_luxury"});

}
