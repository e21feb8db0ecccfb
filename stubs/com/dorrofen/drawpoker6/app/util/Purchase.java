/*
 * Part of the billing stand-in (see IabHelper): one bought product.
 */
package com.dorrofen.drawpoker6.app.util;

public class Purchase {
    private final String mSku;

    /**
     * Only the sku is held; the usual class parses it from the purchase JSON.
     */
    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
