/*
 * Holds one store product's id, type, price and currency code as strings, and rejects null or
 * empty values when it is built. Only the price and the currency code have getters. All four
 * fields appear in toString, which makes it useful for logging.
 */
package com.alnelix.app.billing;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

public class ProductDetails {
    private String productId = null;
    private String type = null;
    private String price = null;
    private String priceCurrencyCode = null;

	/**
	 * Each Preconditions check throws IllegalArgumentException on a null or empty argument, so a
	 * constructed instance never holds an empty field.
	 */
	public ProductDetails(String productId, String type, String price, String priceCurrencyCode) {
		Preconditions.checkArgument(!Strings.isNullOrEmpty(productId));
		Preconditions.checkArgument(!Strings.isNullOrEmpty(type));
		Preconditions.checkArgument(!Strings.isNullOrEmpty(price));
		Preconditions.checkArgument(!Strings.isNullOrEmpty(priceCurrencyCode));

		this.productId = productId;
		this.type = type;
		this.price = price;
		this.priceCurrencyCode = priceCurrencyCode;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceCurrencyCode() {
		return priceCurrencyCode;
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
				.add("productId", productId)
				.add("type", type)
				.add("price", price)
				.add("priceCurrencyCode", priceCurrencyCode)
				.toString();
	}

}
