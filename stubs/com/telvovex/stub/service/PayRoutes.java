/*
 * Part of the service stand-in (see NoxService): billing and the player's wallet. Orders (created
 * with an optional coupon or voucher, always unpaid until a test's own markPaid call), order state,
 * the player's vouchers, coupons, unread dots and mark-read, the order list, the wallet log, and the
 * game's download URL. Lists are paged by the request's offset and size.
 */
package com.telvovex.stub.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRoutes {
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, List<JsonObject>> lists = new HashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private JsonObject lastOrder;

    static void register(NoxService s) {
        s.register("/pay/order/create", c -> of(c.service).create(c.account().userName, c.app.appId, c.body));
        s.register("/pay/order/state", c -> of(c.service).order(c.account(), c.str("orderId")));
        for (String kind : new String[] { "vouchers", "coupons", "orders", "deals" }) {
            s.register("/pay/" + kind, c -> of(c.service).page(c, kind));
        }
        s.register("/pay/dots", c -> of(c.service).dots(c.account()));
        s.register("/pay/dots/read", c -> of(c.service).markRead(c.account(), c.body.get("type").getAsInt()));
        s.register("/share/download", c -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("url", c.service.getUrl() + "/download/" + c.app.appId + ".apk");
            return reply;
        });
    }

    public static PayRoutes of(NoxService service) {
        return service.state("pay", PayRoutes::new);
    }

    /** Test-only: the player of this account receives a voucher (amounts in fen). */
    public void giveVoucher(String userName, String id, long amount, long minAmount) {
        JsonObject v = item(id, "voucher " + id);
        v.addProperty("amount", amount);
        v.addProperty("minAmount", minAmount);
        list(userName, "vouchers").add(v);
    }

    /** Test-only: a discount coupon; discount is the percent still paid (85 = 15% off). */
    public void giveCoupon(String userName, String id, int discount) {
        JsonObject c = item(id, "coupon " + id);
        c.addProperty("discount", discount);
        list(userName, "coupons").add(c);
    }

    /** Test-only: the count of unread voucher and coupon news (dot type 1). */
    public synchronized void setUnread(String userName, int count) {
        unread.put(userName, count);
    }

    public synchronized int getUnread(String userName) {
        return unread.getOrDefault(userName, 0);
    }

    /** The order last created, as the service received and priced it. */
    public synchronized JsonObject lastOrder() {
        return lastOrder;
    }

    /** Test-only: the player paid this order; the wallet log gets its spending. */
    public synchronized void markPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        o.addProperty("status", 1);
        o.addProperty("orderNote", "已支付");
        JsonObject deal = new JsonObject();
        deal.addProperty("createTime", System.currentTimeMillis());
        deal.addProperty("dealType", 2);
        deal.addProperty("changeCoin", o.get("goodsPrice").getAsLong());
        deal.addProperty("dealNote", o.get("goodsTitle").getAsString());
        list(o.get("userName").getAsString(), "deals").add(0, deal);
    }

    /** Test-only: an order placed without coupon or voucher; returns its id. */
    public String placeOrder(String userName, String title, long coin) throws NoxService.Refused {
        JsonObject body = new JsonObject();
        body.addProperty("goodsTitle", title);
        body.addProperty("orderCoin", coin);
        return create(userName, "test", body).get("orderId").getAsString();
    }

    /** Creates an unpaid order, priced with the chosen coupon (discount) or voucher (amount off). */
    private synchronized JsonObject create(String userName, String appId, JsonObject body) throws NoxService.Refused {
        long coin = body.get("orderCoin").getAsLong();
        long price = coin;
        JsonObject coupon = find(userName, "coupons", body);
        if (coupon != null) {
            price = coin * coupon.get("discount").getAsInt() / 100;
        }
        JsonObject voucher = find(userName, "vouchers", body);
        if (voucher != null) {
            if (coin < voucher.get("minAmount").getAsLong()) {
                throw new NoxService.Refused(NoxService.ERR_REQUEST, "未达到代金券使用门槛");
            }
            price = Math.max(0, price - voucher.get("amount").getAsLong());
        }
        JsonObject o = body.deepCopy();
        o.addProperty("orderId", "NOX" + (100001 + orders.size()));
        o.addProperty("status", 0);
        o.addProperty("userName", userName);
        o.addProperty("appName", appId);
        o.addProperty("goodsPrice", price);
        o.addProperty("orderTime", System.currentTimeMillis());
        o.addProperty("orderNote", "待支付");
        orders.put(o.get("orderId").getAsString(), o);
        list(userName, "orders").add(0, o);
        lastOrder = o;
        return o;
    }

    private synchronized Object order(NoxService.Account a, String orderId) throws NoxService.Refused {
        JsonObject o = orders.get(String.valueOf(orderId));
        if (o == null || !a.userName.equals(o.get("userName").getAsString())) {
            throw new NoxService.Refused(NoxService.ERR_REQUEST, "订单不存在");
        }
        return o;
    }

    private synchronized Object page(NoxService.Call c, String kind) throws NoxService.Refused {
        List<JsonObject> all = list(c.account().userName, kind);
        int from = Math.min(c.body.get("offset").getAsInt(), all.size());
        int to = Math.min(from + c.body.get("size").getAsInt(), all.size());
        JsonArray items = new JsonArray();
        all.subList(from, to).forEach(items::add);
        JsonObject reply = new JsonObject();
        reply.add(kind, items);
        return reply;
    }

    private synchronized Object dots(NoxService.Account a) {
        JsonObject dot = new JsonObject();
        dot.addProperty("type", 1);
        dot.addProperty("msgCount", getUnread(a.userName));
        JsonArray dots = new JsonArray();
        dots.add(dot);
        JsonObject reply = new JsonObject();
        reply.add("dots", dots);
        return reply;
    }

    private synchronized Object markRead(NoxService.Account a, int type) {
        if (type == 1) {
            unread.put(a.userName, 0);
        }
        return null;
    }

    private JsonObject find(String userName, String kind, JsonObject body) throws NoxService.Refused {
        String key = kind.equals("coupons") ? "couponId" : "voucherId";
        if (!body.has(key)) {
            return null;
        }
        for (JsonObject item : list(userName, kind)) {
            if (item.get("id").getAsString().equals(body.get(key).getAsString())) {
                return item;
            }
        }
        throw new NoxService.Refused(NoxService.ERR_REQUEST, "优惠券不可用");
    }

    private synchronized List<JsonObject> list(String userName, String kind) {
        return lists.computeIfAbsent(userName + "/" + kind, k -> new ArrayList<>());
    }

    private static JsonObject item(String id, String title) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("title", title);
        item.addProperty("endTime", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        item.addProperty("rule", "每笔订单限用一张");
        return item;
    }
}
