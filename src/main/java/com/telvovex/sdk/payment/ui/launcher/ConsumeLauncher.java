/*
 * Builds the pay screen inside the activity's fragment_root and fills two single-column lists with
 * the player's coupons and vouchers. Paying takes two steps: a pay button, known by its Integer
 * tag, creates an order that carries the chosen coupon or voucher, and btn_paid then asks for that
 * order's state and ends the activity with a result. The activity's result is set to the cancel
 * code first, so any close before then reports a cancel. Every refused call goes through the inner
 * Callback, which replaces that result with the service's code and message. create must run before
 * startConsume, and startConsume before any click.
 */
package com.telvovex.sdk.payment.ui.launcher;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nox.client.entity.KSAppActiveDiscountUserEntity;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.telvovex.lib.common.JsonResult;
import com.telvovex.lib.common.callback.RequestCallback;
import com.telvovex.sdk.analytics.Tracker;
import com.telvovex.sdk.common.result.CallbackResult;
import com.telvovex.sdk.common.ui.util.MoneyFormatter;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.ui.adapter.CouponAdapter;
import com.telvovex.sdk.payment.ui.adapter.VoucherAdapter;
import com.telvovex.sdk.payment.ui.model.PageData;
import com.telvovex.sdk.payment.ui.util.PayRequests;
import com.telvovex.sdk.share.ui.widget.PayBtnGroup;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The consume screen: goods and price, the player's coupons and vouchers to choose from, and the
 * app's pay methods. A pay method asks the service for an order; "paid" then asks for its state.
 * Closing before that ends with 1509, an unpaid order with CODE_UNPAID, a refused call with the
 * service's error number.
 */
public class ConsumeLauncher implements View.OnClickListener {
    public static final int CODE_CANCEL = 1509;
    public static final int CODE_UNPAID = 1510;

    private NoxActivity activity;
    private KSConsumeEntity goods;
    /**
     * Set only by a successful create call and sent by the state query behind btn_paid. btn_paid
     * is made visible only in that same success step.
     */
    private KSConsumeEntity order;
    private View root;
    private final List<KSAppActiveDiscountUserEntity> coupons = new ArrayList<>();
    private final List<KSAppActiveVoucherUserEntity> vouchers = new ArrayList<>();
    /**
     * Chosen positions into coupons. pay reads only index 0, and clear empties the list and
     * redraws its adapter.
     */
    private final ArrayList<Integer> couponChoice = new ArrayList<>();
    /**
     * Chosen positions into vouchers, used the same way as couponChoice.
     */
    private final ArrayList<Integer> voucherChoice = new ArrayList<>();
    private final CouponAdapter couponAdapter = new CouponAdapter();
    private final VoucherAdapter voucherAdapter = new VoucherAdapter();

    public static ConsumeLauncher create(NoxActivity activity) {
        ConsumeLauncher launcher = new ConsumeLauncher();
        launcher.activity = activity;
        return launcher;
    }

    public void startConsume(KSConsumeEntity data) {
        goods = data;
        // Preset result, so leaving by back, close or any other path before a call ends returns
        // CODE_CANCEL.
        activity.setCallbackResult(new CallbackResult(CODE_CANCEL));
        ViewGroup container = (ViewGroup) activity.findViewById(id("fragment_root"));
        // Inflated with the container as parent for layout params but not attached, then added by
        // hand.
        root = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "nox_fragment_consume"), container, false);
        container.addView(root);
        activity.getToolbar().findViewById(id("icon_back")).setOnClickListener(this);
        activity.getToolbar().findViewById(id("icon_close")).setOnClickListener(this);
        ((TextView) activity.getToolbar().findViewById(id("title"))).setText(ResourceUtils.getStringId(activity, "nox_pay"));
        ((TextView) root.findViewById(id("tv_goods_title"))).setText(goods.getGoodsTitle());
        ((TextView) root.findViewById(id("tv_goods_price"))).setText(activity.getString(
                ResourceUtils.getStringId(activity, "nox_money_of"), MoneyFormatter.format(goods.getOrderCoin())));
        root.findViewById(id("btn_paid")).setOnClickListener(this);
        PayBtnGroup group = (PayBtnGroup) root.findViewById(id("pay_group"));
        // This object is the click listener for the pay buttons, and onClick tells them apart by
        // their Integer tag.
        group.onShow(group.createPayBtnDatasByConfig(ServiceLocator.getApp().getConfig()), this);

        couponAdapter.setCoupons(coupons);
        couponAdapter.setSelectedPositions(couponChoice);
        couponAdapter.setTracker(Tracker.getInstance(activity));
        // Choosing a coupon clears any chosen voucher, and the voucher listener below does the
        // reverse, so the two choices exclude each other.
        couponAdapter.setListener(new CouponAdapter.OnCouponSelectedListener() {
            @Override
            public void onCouponSelected(int position) {
                clear(voucherChoice, voucherAdapter);
            }
        });
        voucherAdapter.setVouchers(vouchers);
        voucherAdapter.setSelectedPositions(voucherChoice);
        voucherAdapter.setListener(new VoucherAdapter.OnVoucherSelectedListener() {
            @Override
            public void onVoucherSelected(int position) {
                clear(couponChoice, couponAdapter);
            }
        });
        list("rv_coupon", couponAdapter);
        list("rv_voucher", voucherAdapter);
        // Each list asks once for its first 100 items at offset 0, and no further page is fetched
        // here. A failure ends the screen through Callback.onFailure.
        PayRequests.send(PayRequests.COUPONS, PageData.page(0, 100), new Callback<PageData>() {
            @Override
            public void onSuccess(JsonResult<PageData> result) {
                coupons.addAll(result.getData().getCoupons());
                couponAdapter.notifyDataSetChanged();
            }
        });
        PayRequests.send(PayRequests.VOUCHERS, PageData.page(0, 100), new Callback<PageData>() {
            @Override
            public void onSuccess(JsonResult<PageData> result) {
                vouchers.addAll(result.getData().getVouchers());
                voucherAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Pay buttons carry their pay type as an Integer tag. btn_paid is matched by id, and every
        // other view (the back and close icons) falls to the last branch.
        if (v.getTag() instanceof Integer) {
            pay((Integer) v.getTag());
        } else if (v.getId() == id("btn_paid")) {
            PayRequests.order(PayRequests.ORDER_STATE, order, new Callback<KSConsumeEntity>() {
                @Override
                public void onSuccess(JsonResult<KSConsumeEntity> result) {
                    // Status 1 ends with code 0 and the returned order. Any other status, for
                    // example 0, ends with CODE_UNPAID (1510), still with the order as data.
                    finish(result.getData().getStatus() == 1 ? 0 : CODE_UNPAID, result.getData(), null);
                }
            });
        } else {
            // Plain finish keeps the preset CODE_CANCEL result.
            activity.finish();
        }
    }

    private void pay(int payType) {
        // Builds a new request from the goods fields plus the pay type, so goods itself stays
        // unchanged and a later pay tap starts from the same data.
        KSConsumeEntity request = new KSConsumeEntity();
        request.setGoodsTitle(goods.getGoodsTitle());
        request.setGoodsOrderId(goods.getGoodsOrderId());
        request.setPrivateInfo(goods.getPrivateInfo());
        request.setOrderCoin(goods.getOrderCoin());
        request.setNotifyUrl(goods.getNotifyUrl());
        request.setPayType(payType);
        // Only the first chosen position is sent. Because each list's listener clears the other
        // list, a request made through the lists carries a coupon id or a voucher id.
        if (!couponChoice.isEmpty()) {
            request.setCouponId(coupons.get(couponChoice.get(0)).getId());
        }
        if (!voucherChoice.isEmpty()) {
            request.setVoucherId(vouchers.get(voucherChoice.get(0)).getId());
        }
        PayRequests.order(PayRequests.ORDER_CREATE, request, new Callback<KSConsumeEntity>() {
            @Override
            public void onSuccess(JsonResult<KSConsumeEntity> result) {
                // Keeps the order for the state query, hides the pay group so no second order is
                // made from this screen, and shows the order id and btn_paid.
                order = result.getData();
                root.findViewById(id("pay_group")).setVisibility(View.GONE);
                TextView text = (TextView) root.findViewById(id("tv_order"));
                text.setText(activity.getString(ResourceUtils.getStringId(activity, "nox_order_created"), order.getOrderId()));
                text.setVisibility(View.VISIBLE);
                root.findViewById(id("btn_paid")).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Replaces the preset result. message is null on the paid and unpaid paths and holds the
     * service's message on failure.
     */
    private void finish(int code, Object data, String message) {
        activity.setCallbackResult(new CallbackResult(code, data).setMessage(message));
        activity.finish();
    }

    /**
     * Empties the given choice list and redraws its adapter so no row still shows as selected.
     */
    private void clear(ArrayList<Integer> choice, RecyclerView.Adapter<?> adapter) {
        choice.clear();
        adapter.notifyDataSetChanged();
    }

    private void list(String name, RecyclerView.Adapter<?> adapter) {
        RecyclerView view = (RecyclerView) root.findViewById(id(name));
        // A span count of 1 lays the rows out as a single column.
        view.setLayoutManager(new GridLayoutManager(activity, 1));
        view.setAdapter(adapter);
    }

    /**
     * Resource ids are looked up by name at runtime through ResourceUtils.
     */
    private int id(String name) {
        return ResourceUtils.getId(activity, name);
    }

    /** A refused or failed call ends the screen with its code and message. */
    private class Callback<V> implements RequestCallback<V> {
        /**
         * Empty by default, because every call overrides it with its own success step.
         */
        @Override
        public void onSuccess(JsonResult<V> result) {
        }

        @Override
        public void onFailure(JsonResult<V> result) {
            // Data is null here, and the code and message come from the service's reply.
            finish(result.getCode(), null, result.getMessage());
        }
    }
}
