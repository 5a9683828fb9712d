/*
 * Read-only view of a voucher. For example, amount 500 with minAmount 3000 takes 5 yuan off any
 * order of at least 30 yuan, so an order of 3000 fen costs 2500.
 */
package com.nox.client.entity;

/**
 * A voucher the player holds: amount off, usable from minAmount (both in fen), times in ms.
 */
public class KSAppActiveVoucherUserEntity extends KSBaseEntity {
    private String id;
    private long amount;
    private long minAmount;
    private String title;
    private long endTime;
    private String rule;

    public String getId() {
        return id;
    }

    public long getAmount() {
        return amount;
    }

    public long getMinAmount() {
        return minAmount;
    }

    public String getTitle() {
        return title;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getRule() {
        return rule;
    }
}
