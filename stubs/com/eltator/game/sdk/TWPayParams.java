// Stand-in for the game-side SDK's TWPayParams (host code): what the game asks to buy.
package com.eltator.game.sdk;

public class TWPayParams {

    private final String orderID;
    private final float price;
    private final String productId;
    private final int buyNum;
    private final String productName;
    private final String productDesc;

    /** price in yuan */
    public TWPayParams(String orderID, float price, String productId, int buyNum, String productName, String productDesc) {
        this.orderID = orderID;
        this.price = price;
        this.productId = productId;
        this.buyNum = buyNum;
        this.productName = productName;
        this.productDesc = productDesc;
    }

    public String getPayInfo() {
        return "orderID=" + orderID + " price=" + price + " productId=" + productId + " buyNum=" + buyNum
                + " productName=" + productName;
    }

    public String getOrderID() {
        return orderID;
    }

    public float getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }
}
