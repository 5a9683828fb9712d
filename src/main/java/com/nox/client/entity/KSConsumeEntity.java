/*
 * Carries one purchase. The goods fields and orderCoin have getters and setters, while payType,
 * couponId and voucherId can only be written. orderId and status can only be read, so they keep
 * whatever the object was built or parsed with. Through KSBaseEntity's toString, String fields
 * left null drop out of the sign text, but the numeric fields always appear, even at 0.
 */
package com.nox.client.entity;

/**
 * One purchase: the game's goods (set by ChannelSDK.pay) and the service's order for it.
 * Amounts are in fen. status: 0 unpaid, 1 paid.
 */
public class KSConsumeEntity extends KSBaseEntity {
    private String goodsTitle;
    private String goodsOrderId;
    private String privateInfo;
    /**
     * The amount in fen: a 6 yuan purchase is 600.
     */
    private long orderCoin;
    private String notifyUrl;
    private String orderId;
    /**
     * This class has no getter for it; its value shows only where the whole object is serialized,
     * such as the sign text from toString.
     */
    private int payType;
    private String couponId;
    private String voucherId;
    private int status;

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsOrderId() {
        return goodsOrderId;
    }

    public void setGoodsOrderId(String goodsOrderId) {
        this.goodsOrderId = goodsOrderId;
    }

    public String getPrivateInfo() {
        return privateInfo;
    }

    public void setPrivateInfo(String privateInfo) {
        this.privateInfo = privateInfo;
    }

    public long getOrderCoin() {
        return orderCoin;
    }

    public void setOrderCoin(long orderCoin) {
        this.orderCoin = orderCoin;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public int getStatus() {
        return status;
    }
}
