/*
 * Drives the purchase of one product through IabHelper and the bound billing service.
 * inAppPurchase must be called first: it stores the result callback and count, rebuilds the shared
 * static helper, and once setup ends it either reports success for a key already marked premium or
 * launches the purchase flow. On a matching purchase the listener records it through Util,
 * consumes it on a background AsyncTask through mService, and reports success.
 */
package com.zalviren.takhmin.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.zalviren.takhmin.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import util.IabHelper;
import util.IabResult;
import util.Inventory;
import util.Purchase;

public class InAppPurchaseHandler {
    public enum InAppPurchaseHandlerResponse {
        didntGotoBazaar, didntPurchaseInBazaar
    }

    private Activity activity;

    private String key;

    String SKU_PREMIUM;

    private IInAppBillingService mService;

    String packageName;

    private int mode;
    /**
     * Count passed to Util.setPurchased after a purchase; inAppPurchase sets it before the flow
     * starts.
     */
    private int timesNumber;

    static final String TAG = "iap";
    static final int RC_REQUEST = 110;
    boolean mIsPremium = false;
    /**
     * API version 3 and item type inapp, both passed to getPurchases and consumePurchase.
     */
    private static int version = 3;
    private static String purchaseMode = "inapp";

    /**
     * Static, so one helper is shared by all instances; it is disposed before each replacement and
     * cleared on the premium path.
     */
    public static IabHelper mHelper;

    /**
     * Reads registerForIapHandler, key and timesNumber, so inAppPurchase must have set them before
     * the flow ends.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase) {
            if (result.isFailure()) {

                registerForIapHandler.fail(InAppPurchaseHandlerResponse.didntPurchaseInBazaar);
                Log.d(TAG, "Error purchasing: " + result);
                return;
            } else if (purchase.getSku().equals(SKU_PREMIUM)) {
                Toast.makeText(activity, activity.getResources().getString(R.string.bought), Toast.LENGTH_SHORT).show();
                // The purchase is recorded before consumption, so the key stays marked purchased
                // even if the consume fails.
                Util.setPurchased(activity, key, timesNumber);

                // Consumption runs asynchronously, and success() below is called without waiting
                // for it.
                consumePurchase(new ConsumeHandler() {
                    @Override
                    public void afterConsume(boolean isSuccess) {

                        if (isSuccess) {
                            SharedPreferences purchasePrefs =
                                    activity.getSharedPreferences(Util.purchasePrefs, 0);
                            SharedPreferences.Editor editor = purchasePrefs.edit();
                            // Only a successful consume writes this flag, and commit writes it
                            // synchronously on the task's thread.
                            editor.putBoolean(Util.consumed, false);
                            editor.commit();
                        }
                    }
                });

                registerForIapHandler.success();
            }
        }
    };
    private RegisterForIapHandler registerForIapHandler;
    /**
     * Sets mIsPremium from whether the inventory holds SKU_PREMIUM; a failed query leaves it
     * unchanged.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            mIsPremium = inventory.hasPurchase(SKU_PREMIUM);
            Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    public InAppPurchaseHandler(Activity activity, String key, String SKU_PREMIUM, String packageName, IInAppBillingService service, int mode) {
        this.activity = activity;
        this.key = key;
        this.SKU_PREMIUM = SKU_PREMIUM;
        this.packageName = packageName;
        this.mService = service;
        this.mode = mode;

    }

    /**
     * Premium state comes from Util for this key, not from mIsPremium or the billing inventory.
     */
    public boolean isPremium() {
        return Util.isPremium(activity, key);
    }

    /**
     * Returns at once; the handler is called later on the task's background thread.
     */
    public void consumePurchase(ConsumeHandler consumeHandler) {
        new ConsumePurchasesAsync().execute(consumeHandler);
    }

    private class ConsumePurchasesAsync extends AsyncTask<ConsumeHandler,
            Void, Void> {

        @Override
        protected Void doInBackground(ConsumeHandler... consumeHandler) {

            ConsumeHandler ch = consumeHandler[0];

            try {
                // Fetches owned in-app items with version 3 and no continuation token.
                Bundle ownedItems = mService.getPurchases(version, packageName, purchaseMode, null);

                ArrayList purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                JSONObject jo;
                String sku, purchaseToken = null;
                // Takes the token of the first entry whose productId matches; entries that fail to
                // parse as JSON are logged and skipped.
                for (int i = 0; i < purchaseDataList.size(); ++i) {

                    try {
                        jo = new JSONObject((String) purchaseDataList.get(i));

                        sku = jo.getString("productId");
                        if (sku.equals(SKU_PREMIUM)) {
                            purchaseToken = jo.getString("purchaseToken");
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A response of 0 is the billing OK code and reports true; any other code reports
                // false.
                int response = mService.consumePurchase(version, packageName, purchaseToken);
                if (response == 0) {

                    ch.afterConsume(true);
                    return null;
                }
                ch.afterConsume(false);
                return null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public void inAppPurchase(RegisterForIapHandler registerForIapHandler, final boolean todo, int timesNumber) {
        this.registerForIapHandler = registerForIapHandler;
        this.timesNumber = timesNumber;

        if (mHelper != null) mHelper.dispose();
        mHelper = new IabHelper(activity, key);

        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // A failed setup is only logged; the premium check below still runs.
                if (!result.isSuccess()) {
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                }

                if (!isPremium()) {
                    if (todo)
                        mHelper.launchPurchaseFlow(activity, SKU_PREMIUM, RC_REQUEST,
                                mPurchaseFinishedListener, "payload-string");
                    else {
                        InAppPurchaseHandler.this.registerForIapHandler.fail(InAppPurchaseHandlerResponse.didntGotoBazaar);
                    }
                } else {
                    InAppPurchaseHandler.this.registerForIapHandler.success();
                    // After success the helper is disposed and the static field cleared, so a
                    // later inAppPurchase starts fresh.
                    if (mHelper != null) mHelper.dispose();
                    mHelper = null;
                }
            }
        });
    }

}
