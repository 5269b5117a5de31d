/*
 * Stand-in for the app store's in-app billing service. The store app is not part of this project;
 * this keeps the purchases its stand-in store (util.IabHelper) made, until they are consumed.
 * The store answers unpaid: only a test's own call to Stub.setPaying(true) makes it pay.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public interface IInAppBillingService extends IInterface {
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    class Stub extends Binder implements IInAppBillingService {
        static final int BILLING_RESPONSE_RESULT_OK = 0;
        static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

        private static boolean paying = false;
        // purchaseToken -> productId of the purchases not consumed yet
        private static final Map<String, String> owned = new LinkedHashMap<String, String>();

        public static IInAppBillingService asInterface(IBinder obj) {
            return obj instanceof IInAppBillingService ? (IInAppBillingService) obj : null;
        }

        // For tests only: whether the store takes the payment.
        public static synchronized void setPaying(boolean paying) {
            Stub.paying = paying;
        }

        // Buys sku at the store; gives the purchase's token, or null when the store is unpaid.
        public static synchronized String buy(String sku) {
            if (!paying)
                return null;
            String token = UUID.randomUUID().toString();
            owned.put(token, sku);
            return token;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> dataList = new ArrayList<String>();
            synchronized (Stub.class) {
                for (Map.Entry<String, String> purchase : owned.entrySet()) {
                    try {
                        dataList.add(new JSONObject().put("productId", purchase.getValue())
                                .put("purchaseToken", purchase.getKey()).toString());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            Bundle ownedItems = new Bundle();
            ownedItems.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            ownedItems.putStringArrayList("INAPP_PURCHASE_DATA_LIST", dataList);
            return ownedItems;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (Stub.class) {
                return owned.remove(purchaseToken) != null ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
