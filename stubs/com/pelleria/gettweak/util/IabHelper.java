// Stand-in for the in-app billing helper IabHelper (Google Play billing is not to be had here): setup succeeds, the
// inventory holds no purchases and the product details a test gave (none otherwise), and every purchase answers unpaid
// (a failed result) unless a test has called setPaidForTests(true). Every call answers its listener before it returns.
package com.pelleria.gettweak.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final String ITEM_TYPE_INAPP = "inapp";

    static boolean sPaid = false;
    static Map<String, String> sPrices = new HashMap<String, String>();

    boolean mDebugLog = false;
    boolean mSetupDone = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Tests only: makes every purchase from now on answer paid (true) or unpaid (false). */
    public static void setPaidForTests(boolean paid) {
        sPaid = paid;
    }

    /** Tests only: the store's product details, product id to price as the store shows it. */
    public static void setPricesForTests(Map<String, String> prices) {
        sPrices = new HashMap<String, String>(prices);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        mSetupDone = true;
        logDebug("setup done");
        listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    /** Answers the purchases owned (none) and, when querySkuDetails, the details of moreSkus that the store has. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        Inventory inv = new Inventory();
        if (querySkuDetails && moreSkus != null) {
            for (String sku : moreSkus) {
                if (sPrices.containsKey(sku)) inv.mSkuMap.put(sku, new SkuDetails(sku, sPrices.get(sku)));
            }
        }
        listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("purchase of " + sku + (sPaid ? ": paid" : ": unpaid"));
        if (sPaid) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"),
                    new Purchase(itemType, sku, extraData));
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Payment not made."), null);
        }
    }

    /** No purchase waits for an activity result here (launchPurchaseFlow answers at once): nothing to handle. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        logDebug("consumed " + purchase.getSku());
        listener.onConsumeFinished(purchase, new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
    }

    /** Every operation here ends before its call returns, so none is left in progress. */
    public void flagEndAsync() {
    }

    public void dispose() {
        mSetupDone = false;
    }

    void logDebug(String msg) {
        if (mDebugLog) Log.d("IabHelper", msg);
    }
}
