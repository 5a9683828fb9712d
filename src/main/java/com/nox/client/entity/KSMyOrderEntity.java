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

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getAppIcon() { return appIcon; }
    public void setAppIcon(String appIcon) { this.appIcon = appIcon; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getGoodsTitle() { return goodsTitle; }
    public void setGoodsTitle(String goodsTitle) { this.goodsTitle = goodsTitle; }
    public String getOrderNote() { return orderNote; }
    public void setOrderNote(String orderNote) { this.orderNote = orderNote; }
    public long getOrderTime() { return orderTime; }
    public void setOrderTime(long orderTime) { this.orderTime = orderTime; }
    public long getGoodsPrice() { return goodsPrice; }
    public void setGoodsPrice(long goodsPrice) { this.goodsPrice = goodsPrice; }
}
