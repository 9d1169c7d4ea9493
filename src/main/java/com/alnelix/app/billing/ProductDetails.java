package com.alnelix.app.billing;

import com.google.a.a.c;
import com.google.a.a.g;
import com.google.a.a.h;

/**
 * Immutable holder for one store product; all four fields are set once in the constructor and
 * never changed.
 */
public class ProductDetails {
    private String productId = null;
    private String type = null;
    private String price = null;
    private String priceCurrencyCode = null;

	/**
	 * Every argument must be non-empty; the checks run before any field is assigned, so a rejected
	 * call leaves no partly built object.
	 */
	public ProductDetails(String productId, String type, String price, String priceCurrencyCode) {
		g.a(!h.a(productId));
		g.a(!h.a(type));
		g.a(!h.a(price));
		g.a(!h.a(priceCurrencyCode));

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
		// Lists all four fields, including productId and type, which have no getters.
		return c.a(this)
				.a("productId", productId)
				.a("type", type)
				.a("price", price)
				.a("priceCurrencyCode", priceCurrencyCode)
				.toString();
	}

}
