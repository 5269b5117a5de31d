/*
 * Stand-in for the app store's record of one purchase.
 */
package util;

public class Purchase {
    String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
