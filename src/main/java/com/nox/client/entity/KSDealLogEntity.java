package com.nox.client.entity;

/**
 * One wallet log line. dealType 2 is a payment (coins minus), others add coins. Amounts in fen.
 */
public class KSDealLogEntity extends KSBaseEntity {
    private long createTime;
    private int dealType;
    private long changeCoin;
    private String dealNote;

    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public int getDealType() { return dealType; }
    public void setDealType(int dealType) { this.dealType = dealType; }
    public long getChangeCoin() { return changeCoin; }
    public void setChangeCoin(long changeCoin) { this.changeCoin = changeCoin; }
    public String getDealNote() { return dealNote; }
    public void setDealNote(String dealNote) { this.dealNote = dealNote; }
}
