// Stand-in for the in-app billing helper's SkuDetails (Google Play billing is not to be had here): a product's id and its price as the store shows it.
package com.pelleria.gettweak.util;

public class SkuDetails {
    String mSku;
    String mPrice;

    public SkuDetails(String sku, String price) {
        mSku = sku;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }
}
