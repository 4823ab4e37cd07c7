// Stand-in for the in-app billing helper's Purchase (Google Play billing is not to be had here): one bought product.
package com.pelleria.gettweak.util;

public class Purchase {
    String mItemType;
    String mSku;
    String mDeveloperPayload;

    public Purchase(String itemType, String sku, String developerPayload) {
        mItemType = itemType;
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
