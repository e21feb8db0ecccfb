/*
 * Part of the billing stand-in (see IabHelper): what the store says was bought.
 */
package com.dorrofen.drawpoker6.app.util;

public class Inventory {
    private final String mOwnedSku;

    Inventory(String ownedSku) {
        mOwnedSku = ownedSku;
    }

    public boolean hasPurchase(String sku) {
        // A null sku throws here, unlike the usual map lookup, which gives false.
        return sku.equals(mOwnedSku);
    }
}
