/*
 * Read-only wallet log line. For example, dealType 2 with changeCoin 600 is a 6 yuan payment,
 * while any other dealType with 600 adds 6 yuan.
 */
package com.nox.client.entity;

/**
 * One wallet log line. dealType 2 is a payment (coins minus), others add coins. Amounts in fen.
 */
public class KSDealLogEntity extends KSBaseEntity {
    private long createTime;
    private int dealType;
    private long changeCoin;
    private String dealNote;

    public long getCreateTime() {
        return createTime;
    }

    public int getDealType() {
        return dealType;
    }

    public long getChangeCoin() {
        return changeCoin;
    }

    public String getDealNote() {
        return dealNote;
    }
}
