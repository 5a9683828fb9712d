/*
 * Read-only line of the order list: the order id, the app's icon and name, the goods title and
 * note, the time in ms and the price in fen, where a goodsPrice of 600 means 6 yuan.
 */
package com.nox.client.entity;

/**
 * One line of the player's order list. goodsPrice in fen, orderTime in ms.
 */
public class KSMyOrderEntity extends KSBaseEntity {
    private String orderId;
    private String appIcon;
    private String appName;
    private String goodsTitle;
    private String orderNote;
    private long orderTime;
    private long goodsPrice;

    public String getOrderId() {
        return orderId;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public long getGoodsPrice() {
        return goodsPrice;
    }
}
