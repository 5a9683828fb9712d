/*
 * Holds the voucher list's state that the Loader writes and the fragment reads. setNewItems
 * records a received page together with its mode, and reset uses that recorded mode. reset must
 * therefore follow setNewItems for the same page: after a first page (mode 2) it clears vouchers,
 * and after a next page (mode 1) it keeps them. getDisplayItems returns the vouchers list itself,
 * so whatever is added to it is what gets drawn.
 */
package com.telvovex.sdk.payment.ui.model;

import com.nox.client.entity.KSAppActiveVoucherUserEntity;
import com.nox.client.entity.KSAppMsgUcEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the voucher list shows: the vouchers, the unread dots, and the page that the Loader just
 * received (newItems) with its mode (2 = first page, replaces the list; 1 = next page, appended).
 */
public class VoucherData {
    public static final int MODE_RELOAD = 2;
    public static final int MODE_APPEND = 1;

    /**
     * Starts empty, not null, so size() and getDisplayItems work before any page arrives.
     * setVouchers swaps in the given list itself.
     */
    private List<KSAppActiveVoucherUserEntity> vouchers = new ArrayList<>();
    private List<KSAppMsgUcEntity> dots = new ArrayList<>();
    private List<KSAppActiveVoucherUserEntity> newItems = new ArrayList<>();
    /**
     * Starts at MODE_RELOAD, so a reset before any page clears the list.
     */
    private int mode = MODE_RELOAD;
    private boolean noMore;
    private int offset;
    private int count;

    public List<KSAppActiveVoucherUserEntity> getVouchers() {
        return vouchers;
    }

    public void setVouchers(List<KSAppActiveVoucherUserEntity> vouchers) {
        this.vouchers = vouchers;
    }

    public List<KSAppMsgUcEntity> getDots() {
        return dots;
    }

    public void setDots(List<KSAppMsgUcEntity> dots) {
        this.dots = dots;
    }

    /** The rows the adapter draws: the vouchers themselves (the list has no header rows). */
    public List<KSAppActiveVoucherUserEntity> getDisplayItems() {
        return vouchers;
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    /** Before a page is added: a first page drops the rows shown so far (cached or older). */
    public void reset() {
        if (mode == MODE_RELOAD) {
            vouchers.clear();
        }
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public List<KSAppActiveVoucherUserEntity> getNewItems() {
        return newItems;
    }

    public void setNewItems(List<KSAppActiveVoucherUserEntity> newItems, int mode) {
        this.newItems = newItems;
        this.mode = mode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMode() {
        return mode;
    }

    /** The dot entry of vouchers and coupons (type 1), or null when the service sent none. */
    public KSAppMsgUcEntity getUnread() {
        // Returns the first dot of type 1, and later ones are ignored. The loop relies on dots
        // being non-null, which the initial value and Loader's setDots both provide.
        for (KSAppMsgUcEntity dot : dots) {
            if (dot.getType() == 1) {
                return dot;
            }
        }
        return null;
    }
}
