/*
 * Serves as both the request body and the reply of PayRequests.send. The factory methods fill the
 * request fields: offset and size for paged lists, type for the dot read call. The reply fills
 * whichever list or url that call returns. Every list getter returns an empty list when the reply
 * lacks that field, so callers can addAll or loop without a null check, while getUrl can return
 * null.
 */
package com.telvovex.sdk.payment.ui.model;

import com.nox.client.entity.KSAppActiveDiscountUserEntity;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;
import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSDealLogEntity;
import com.nox.client.entity.KSMyOrderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list call to the service: the request names a page (offset, size) or a dot type; the reply
 * carries the list of that call (or, for the game download call, the url).
 */
public class PageData extends KSBaseEntity {
    private int offset;
    private int size;
    private int type;
    private List<KSAppActiveVoucherUserEntity> vouchers;
    private List<KSAppActiveDiscountUserEntity> coupons;
    private List<KSAppMsgUcEntity> dots;
    private List<KSMyOrderEntity> orders;
    private List<KSDealLogEntity> deals;
    private String url;

    /**
     * offset counts items, not pages. With a page size of 20, the second page is page(20, 20),
     * since the callers pass the number of rows they already hold.
     */
    public static PageData page(int offset, int size) {
        PageData data = new PageData();
        data.offset = offset;
        data.size = size;
        return data;
    }

    public static PageData ofType(int type) {
        PageData data = new PageData();
        data.type = type;
        return data;
    }

    public List<KSAppActiveVoucherUserEntity> getVouchers() {
        // When the field is absent, a new empty list is returned on each call, so adding to it
        // leaves this object unchanged.
        return vouchers == null ? new ArrayList<KSAppActiveVoucherUserEntity>() : vouchers;
    }

    public List<KSAppActiveDiscountUserEntity> getCoupons() {
        return coupons == null ? new ArrayList<KSAppActiveDiscountUserEntity>() : coupons;
    }

    public List<KSAppMsgUcEntity> getDots() {
        return dots == null ? new ArrayList<KSAppMsgUcEntity>() : dots;
    }

    public List<KSMyOrderEntity> getOrders() {
        return orders == null ? new ArrayList<KSMyOrderEntity>() : orders;
    }

    public List<KSDealLogEntity> getDeals() {
        return deals == null ? new ArrayList<KSDealLogEntity>() : deals;
    }

    public String getUrl() {
        return url;
    }
}
