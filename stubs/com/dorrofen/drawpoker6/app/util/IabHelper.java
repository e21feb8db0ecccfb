/*
 * Stand-in for the in-app billing helper. No billing service is reached here: it answers as a
 * store in which nothing was bought. Setup succeeds, the inventory owns nothing and the purchase
 * flow answers that nothing was bought. Only a test's own call to setOwnedSku makes it answer paid.
 * Answers come on the main thread after the caller returns, as the service's would.
 */
package com.dorrofen.drawpoker6.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /* the one product this store holds as bought; null, nothing, unless a test sets it */
    private static String sOwnedSku = null;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDisposed = false;

    /**
     * Both arguments are ignored; the usual helper keeps them to reach the billing service and to
     * verify purchase signatures.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** For tests only: makes the store answer that sku was bought (null: nothing). */
    public static void setOwnedSku(String sku) {
        sOwnedSku = sku;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        answer(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    /**
     * No check that setup has finished is made here or in launchPurchaseFlow, whereas the usual
     * helper throws IllegalStateException when called before setup.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory(sOwnedSku);
        answer(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener) {
        final boolean owned = sku.equals(sOwnedSku);
        answer(new Runnable() {
            public void run() {
                if (owned)
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
                else
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Nothing was bought"), null);
            }
        });
    }

    /** The stand-in starts no activity, so no result is ever its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        // Only silences answers still queued; no service is unbound.
        mDisposed = true;
    }

    private void answer(final Runnable reply) {
        mHandler.post(new Runnable() {
            public void run() {
                if (!mDisposed) reply.run();
            }
        });
    }
}
