/*
 * Pairs a message kind with its unread count. Only the count can be changed, through setMsgCount,
 * while type stays as received.
 */
package com.nox.client.entity;

/**
 * The unread message count of one kind (type 1: vouchers and coupons) in the user center.
 */
public class KSAppMsgUcEntity extends KSBaseEntity {
    private int type;
    private int msgCount;

    public int getType() {
        return type;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }
}
