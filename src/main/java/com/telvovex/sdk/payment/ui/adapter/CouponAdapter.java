/*
 * Drives a RecyclerView of discount coupons in which one row at a time shows its rule text and one
 * row at a time carries a check icon, after the first tap on each. The owner hands in the coupon
 * list and both position lists through setters. The adapter keeps those same list objects and
 * rewrites them when rows are tapped, so the owner sees the taps in its own lists.
 * onCreateViewHolder stores the parent's Context, which binding and the view holder constructor
 * then use to look up resources by name. A tap on a row's body marks it, redraws the affected rows
 * and, if a listener is set, sends two tracking events and calls the listener 250 ms later.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvovex.sdk.common.ui.handler.WeakHandler;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.ui.util.CouponTextUtils;
import com.telvovex.sdk.stat.StatTracker;
import com.telvovex.sdk.analytics.Tracker;
import com.telvovex.sdk.utils.Logger;
import com.telvovex.sdk.utils.ResourceUtils;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 折扣券选择列表适配器
 * Desc: 折扣券选择列表适配器
 */
public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = CouponAdapter.class.getName();
    private List<KSAppActiveDiscountUserEntity> coupons = new ArrayList<>();
    /**
     * Positions whose rule text is shown. The rule click handler clears this list before adding,
     * so after any tap it holds at most one position.
     */
    private ArrayList<Integer> expandedPositions = new ArrayList<>();
    /**
     * Positions drawn with the check icon. The body click handler clears and refills it, so after
     * any tap it holds exactly one position.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Runs the delayed selection callback posted by the body click handler.
     */
    private WeakHandler<CouponAdapter> handler = new WeakHandler<>(this);
    private OnCouponSelectedListener listener;
    private Context context;
    /**
     * Obtained once, when the adapter is built, from the context held by ServiceLocator.
     */
    private StatTracker statistics = StatTracker.getInstance(ServiceLocator.getContext());
    /**
     * Dereferenced in the selection callback whenever a listener is set, so setTracker must be
     * called before the first tap in that case.
     */
    private Tracker tracker;


    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public void setListener(OnCouponSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list object itself, so rule taps change the caller's list in place.
     */
    public void setExpandedPositions(ArrayList<Integer> expandedPositions) {
        this.expandedPositions = expandedPositions;
    }

    /**
     * Sends no change notification, so rows already on screen keep their old content until the
     * adapter is notified.
     */
    public void setCoupons(List<KSAppActiveDiscountUserEntity> coupons) {
        this.coupons = coupons;
    }

    public void setSelectedPositions(ArrayList<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

    @Override
    public int getItemCount() {
        // One row per coupon; this adapter has no footer row.
        return coupons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type, so every holder is a CouponViewHolder and the casts in
        // onBindViewHolder hold.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.log(TAG, "coupon item show!");
        Logger.log(TAG, "position=" + position);
        KSAppActiveDiscountUserEntity coupon = coupons.get(position);
        ((CouponViewHolder) holder).getDiscountTop().setText(CouponTextUtils.getDiscountText(coupon));
        ((CouponViewHolder) holder).getDiscountBottom().setText(CouponTextUtils.getDiscountLabel(coupon, context));
        ((CouponViewHolder) holder).getTitle().setText(CouponTextUtils.getTitle(coupon));
        ((CouponViewHolder) holder).getTime().setText(CouponTextUtils.getTime(coupon, context));
        ((CouponViewHolder) holder).getRule().setText(CouponTextUtils.getRule(coupon));
        // The toggle state and the rule's visibility are set together; GONE removes the collapsed
        // rule from the layout entirely.
        if (expandedPositions.contains(position)) {
            ((CouponViewHolder) holder).getRuleToggle().setChecked(true);
            ((CouponViewHolder) holder).getRule().setVisibility(View.VISIBLE);
        } else {
            ((CouponViewHolder) holder).getRuleToggle().setChecked(false);
            ((CouponViewHolder) holder).getRule().setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the icon's space, so a row keeps its size when it gains
        // or loses the check.
        if (selectedPositions.contains(position)) {
            ((CouponViewHolder) holder).getCheckIcon().setVisibility(View.VISIBLE);
        } else {
            ((CouponViewHolder) holder).getCheckIcon().setVisibility(View.INVISIBLE);
        }
        // 横屏时最后一行有两个item，都需要底部间距
        int lastIndex = context.getResources().getBoolean(ResourceUtils.getBoolId(context, "nox_is_land")) ? coupons.size() - 2 + coupons.size() % 2 : coupons.size() - 1;
        // Take 4 coupons in landscape: lastIndex is 2, so positions 2 and 3 get nox_margin; with 3
        // it is 2, alone in the last row. In portrait both checks name the same position.
        if (position == lastIndex || position == coupons.size() - 1) {
            ((CouponViewHolder) holder).setBottomMargin((int) context.getResources().getDimension(ResourceUtils.getDimenId(context, "nox_margin")));
        } else {
            ((CouponViewHolder) holder).setBottomMargin(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binding and the view holder constructor both read this field. It is set here, before the
        // holder is built, and RecyclerView always creates a holder before binding it.
        context = parent.getContext();
        // With attachToRoot false, the parent's layout params apply to the row, while RecyclerView
        // itself attaches the view.
        return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(context, "nox_recycler_coupon_item"), parent, false));
    }

    /**
     * An inner class, so it reads the adapter's context, position lists, listener and handler
     * directly.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout couponLayout;
        private TextView discountTop;
        private TextView discountBottom;
        private TextView title;
        private TextView time;
        private LinearLayout ruleLayout;
        private ToggleButton ruleToggle;
        private TextView rule;
        private ImageView checkIcon;

        public CouponViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // View IDs are resolved by name at runtime through ResourceUtils, using the context
            // set just before this constructor runs.
            couponLayout = (LinearLayout) itemView.findViewById(ResourceUtils.getId(context, "ll_coupon"));
            discountTop = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_discount_1"));
            discountBottom = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_discount_2"));
            title = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_title"));
            time = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_time"));
            ruleLayout = (LinearLayout) itemView.findViewById(ResourceUtils.getId(context, "ll_rule"));
            ruleToggle = (ToggleButton) itemView.findViewById(ResourceUtils.getId(context, "tb_rule"));
            rule = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_rule"));
            checkIcon = (ImageView) itemView.findViewById(ResourceUtils.getId(context, "iv_check"));

            ruleLayout.setClickable(true);
            ruleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    Logger.log(TAG, "newExpanded=" + pos);
                    // -1 stands for no row expanded and never equals a laid-out position.
                    int prePos = -1;
                    // Example: with [3] and a tap on row 3, row 3 is redrawn collapsed and, since
                    // prePos equals pos, nothing is re-added. A tap on row 5 instead collapses row
                    // 3 and expands row 5.
                    if (expandedPositions.size() > 0) {
                        prePos = expandedPositions.get(0);
                        expandedPositions.clear();
                        notifyItemChanged(prePos);
                    }
                    if (prePos != pos) {
                        expandedPositions.add(pos);
                        notifyItemChanged(pos);
                    }
                }
            });
            couponLayout.setClickable(true);
            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = getLayoutPosition();
                    // Unlike the rule toggle, a second tap on the selected row leaves it selected:
                    // it is cleared, re-added and redrawn.
                    if (selectedPositions.size() > 0) {
                        int prePos = selectedPositions.get(0);
                        selectedPositions.clear();
                        notifyItemChanged(prePos);
                    }
                    selectedPositions.add(pos);
                    notifyItemChanged(pos);
                    // With no listener set, the tap only moves the check icon, and neither
                    // tracking event is sent.
                    if (listener != null) {
                        // pos is captured at tap time, and the callback uses that value 250 ms
                        // later even if the rows have moved since.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                statistics.track("90", "consume", "SelectCouponListAdapter", "select_coupon");
                                tracker.track("consume", "click", "SelectCouponListAdapter", "select_coupon");
                                listener.onCouponSelected(pos);
                            }
                        }, 250);
                    }
                }
            });
        }

        public TextView getDiscountTop() {
            return discountTop;
        }

        /**
         * The cast throws ClassCastException unless the RecyclerView lays out rows with
         * GridLayoutManager parameters.
         */
        public void setBottomMargin(int bottomMargin) {
            ((GridLayoutManager.LayoutParams) itemView.getLayoutParams()).bottomMargin = bottomMargin;
        }

        public TextView getDiscountBottom() {
            return discountBottom;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getTime() {
            return time;
        }

        public TextView getRule() {
            return rule;
        }

        public ToggleButton getRuleToggle() {
            return ruleToggle;
        }

        public ImageView getCheckIcon() {
            return checkIcon;
        }
    }

    /**
     * Receives the position the tapped row had at tap time.
     */
    public interface OnCouponSelectedListener {
        void onCouponSelected(int position);
    }
}
