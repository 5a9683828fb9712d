/*
 * Read-only view of a discount coupon. For example, discount 85 on a price of 600 fen leaves 600 *
 * 85 / 100 = 510 fen to pay.
 */
package com.nox.client.entity;

/**
 * A discount coupon the player holds: discount in percent of the price (85 = pay 85%), times in ms.
 */
public class KSAppActiveDiscountUserEntity extends KSBaseEntity {
    private String id;
    private int discount;
    private String title;
    private long endTime;
    private String rule;

    public String getId() {
        return id;
    }

    public int getDiscount() {
        return discount;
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
