package com.nox.client.entity;

/**
 * A discount coupon the player holds: discount in percent of the price (85 = pay 85%), times in ms.
 */
public class KSAppActiveDiscountUserEntity extends KSBaseEntity {
    private String id;
    private int discount;
    private String title;
    private long startTime;
    private long endTime;
    private String rule;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getDiscount() { return discount; }
    public void setDiscount(int discount) { this.discount = discount; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public String getRule() { return rule; }
    public void setRule(String rule) { this.rule = rule; }
}
