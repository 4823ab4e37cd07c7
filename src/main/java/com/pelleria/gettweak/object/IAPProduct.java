package com.pelleria.gettweak.object;

/**
 * One in-app product as the store lists it: its id and its price in the store's local currency.
 */
public class IAPProduct {
    private String productId;
    private String price;

    public IAPProduct(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }
}
