package com.nox.client.entity;

/**
 * A voucher the player holds: amount off, usable from minAmount (both in fen), times in ms.
 */
public class KSAppActiveVoucherUserEntity extends KSBaseEntity {
    private String id;
    private long amount;
    private long minAmount;
    private String title;
    private long startTime;
    private long endTime;
    private String rule;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public long getAmount() { return amount; }
    public void setAmount(long amount) { this.amount = amount; }
    public long getMinAmount() { return minAmount; }
    public void setMinAmount(long minAmount) { this.minAmount = minAmount; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public String getRule() { return rule; }
    public void setRule(String rule) { this.rule = rule; }
}
