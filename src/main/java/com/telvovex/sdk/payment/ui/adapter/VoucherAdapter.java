/*
 * Drives a RecyclerView of vouchers in which one row at a time shows its rule text and one row at
 * a time carries a check icon, after the first tap on each. It also has a paged mode with a footer
 * row. setVouchers loads rows only, while setItems also turns on paged mode. That mode appends a
 * footer at position vouchers.size(), drawn as finished or loading from the noMore flag. The
 * expanded and selected lists are the owner's own objects, which taps rewrite in place. After a
 * tap on a row's body, the listener is called 250 ms later with no tracking events.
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
import com.telvovex.sdk.payment.ui.util.VoucherTextUtils;
import com.telvovex.sdk.utils.Logger;
import com.telvovex.sdk.utils.ResourceUtils;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券选择列表适配器
 * Desc: 代金券选择列表适配器
 */
public class VoucherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = VoucherAdapter.class.getName();
    /**
     * Starts as an empty list, so the adapter can report zero rows before any setter runs.
     */
    private List<KSAppActiveVoucherUserEntity> vouchers = new ArrayList<>();
    /**
     * Positions whose rule text is shown. The rule click handler leaves at most one entry after
     * each tap.
     */
    private ArrayList<Integer> expandedPositions = new ArrayList<>();
    /**
     * Positions drawn with the check icon. The body click handler leaves exactly one entry after
     * each tap.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();
    private WeakHandler<VoucherAdapter> handler = new WeakHandler<>(this);
    private OnVoucherSelectedListener listener;
    private Context context;
    /**
     * When true, the footer shows its finished state; when false, its loading state.
     */
    private boolean noMore;
    /**
     * Set only by setItems. setVouchers does not reset it, so once true it stays true for this
     * adapter.
     */
    private boolean paged;

    public void setListener(OnVoucherSelectedListener listener) {
        this.listener = listener;
    }

    public void setExpandedPositions(ArrayList<Integer> expandedPositions) {
        this.expandedPositions = expandedPositions;
    }

    public void setVouchers(List<KSAppActiveVoucherUserEntity> vouchers) {
        this.vouchers = vouchers;
    }

    public void setSelectedPositions(ArrayList<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

    /**
     * The paged list (VoucherListFragment) hands its rows in here and gets a footer row after them.
     */
    public void setItems(List<KSAppActiveVoucherUserEntity> items) {
        // Keeps the caller's list object, like setVouchers, and also turns on the footer row.
        this.vouchers = items;
        this.paged = true;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    /**
     * No position is ever a header in this adapter.
     */
    public boolean isHeader(int position) {
        return false;
    }

    /**
     * One past the last voucher: with 5 vouchers, the footer sits at position 5.
     */
    public int getFooterPosition() {
        return vouchers.size();
    }

    /**
     * Example: with 5 vouchers the count is 6 in paged mode and 5 otherwise.
     */
    @Override
    public int getItemCount() {
        // The voucher rows and, in the paged list only, the footer row one past the last voucher.
        return paged ? vouchers.size() + 1 : vouchers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 only occurs at positions at or past the list's size, which exist only in paged
        // mode.
        return position < vouchers.size() ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.log(TAG, "coupon item show!");
        Logger.log(TAG, "position=" + position);
        // This check runs before vouchers.get, because the footer position is outside the list.
        // Outside paged mode no bound position equals the footer position.
        if (position == getFooterPosition()) {
            if (noMore) {
                ((FooterViewHolder) holder).showLoadFinished();
            } else {
                ((FooterViewHolder) holder).showLoading();
            }
            // Returning here skips the voucher fields and the bottom-margin logic for the footer.
            return;
        }
        KSAppActiveVoucherUserEntity voucher = vouchers.get(position);
        ((VoucherViewHolder) holder).getVoucherValue().setText(VoucherTextUtils.getVoucherValue(voucher));
        ((VoucherViewHolder) holder).getTitle().setText(VoucherTextUtils.getTitle(voucher));
        ((VoucherViewHolder) holder).getMinRule().setText(VoucherTextUtils.getMinRule(voucher, context));
        ((VoucherViewHolder) holder).getTime().setText(VoucherTextUtils.getTime(voucher, context));
        ((VoucherViewHolder) holder).getRule().setText(VoucherTextUtils.getRule(voucher));
        // The toggle state and the rule's visibility change together; GONE takes the collapsed
        // rule out of the layout.
        if (expandedPositions.contains(position)) {
            ((VoucherViewHolder) holder).getRuleToggle().setChecked(true);
            ((VoucherViewHolder) holder).getRule().setVisibility(View.VISIBLE);
        } else {
            ((VoucherViewHolder) holder).getRuleToggle().setChecked(false);
            ((VoucherViewHolder) holder).getRule().setVisibility(View.GONE);
        }
        // INVISIBLE keeps the icon's space, so selecting a row does not change its size.
        if (selectedPositions.contains(position)) {
            ((VoucherViewHolder) holder).getCheckIcon().setVisibility(View.VISIBLE);
        } else {
            ((VoucherViewHolder) holder).getCheckIcon().setVisibility(View.INVISIBLE);
        }
        // 横屏时最后一行有两个item，都需要底部间距
        int lastIndex = context.getResources().getBoolean(ResourceUtils.getBoolId(context, "nox_is_land")) ? vouchers.size() - 2 + vouchers.size() % 2 : vouchers.size() - 1;
        // For 6 vouchers in landscape, lastIndex is 4, so positions 4 and 5 get nox_margin; for 5
        // it is 4, alone in the last row. For one voucher lastIndex is 0.
        if (position == lastIndex || position == vouchers.size() - 1) {
            ((VoucherViewHolder) holder).setBottomMargin((int) context.getResources().getDimension(ResourceUtils.getDimenId(context, "nox_margin")));
        } else {
            ((VoucherViewHolder) holder).setBottomMargin(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored context is used by binding and by both holder constructors.
        context = parent.getContext();
        // Type 2 gets the footer holder, and any other type gets a voucher holder.
        if (viewType == 2) {
            return new FooterViewHolder(context, LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "nox_recycler_footer"), parent, false));
        }
        return new VoucherViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(context, "nox_recycler_voucher_item"), parent, false));
    }

    /**
     * An inner class, so it reads the adapter's context, lists, listener and handler directly.
     */
    public class VoucherViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private LinearLayout voucherLayout;
        private TextView voucherValue;
        private TextView voucherLabel;
        private TextView title;
        private TextView minRule;
        private TextView time;
        private LinearLayout ruleLayout;
        private ToggleButton ruleToggle;
        private TextView rule;
        private ImageView checkIcon;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // IDs are resolved by name at runtime through ResourceUtils, using the context set
            // just before construction.
            voucherLayout = (LinearLayout) itemView.findViewById(ResourceUtils.getId(context, "ll_voucher"));
            voucherValue = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_voucher_1"));
            voucherLabel = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_voucher_2"));
            title = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_title"));
            minRule = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_min_rule"));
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
                    // Example: with [2] and a tap on row 2, row 2 collapses and is not re-added. A
                    // tap on row 4 collapses row 2 and expands row 4.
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
            voucherLayout.setClickable(true);
            voucherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = getLayoutPosition();
                    // A second tap on the selected row keeps it selected: it is cleared, re-added
                    // and redrawn.
                    if (selectedPositions.size() > 0) {
                        int prePos = selectedPositions.get(0);
                        selectedPositions.clear();
                        notifyItemChanged(prePos);
                    }
                    selectedPositions.add(pos);
                    notifyItemChanged(pos);
                    // With no listener set, a tap only moves the check icon.
                    if (listener != null) {
                        // pos is captured at tap time and passed unchanged when the callback runs
                        // 250 ms later.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVoucherSelected(pos);
                            }
                        }, 250);
                    }
                }
            });
        }

        public TextView getVoucherValue() {
            return voucherValue;
        }

        /**
         * The cast throws ClassCastException unless the rows are laid out with GridLayoutManager
         * parameters.
         */
        public void setBottomMargin(int bottomMargin) {
            ((GridLayoutManager.LayoutParams) itemView.getLayoutParams()).bottomMargin = bottomMargin;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getMinRule() {
            return minRule;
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
    public interface OnVoucherSelectedListener {
        void onVoucherSelected(int position);
    }
}
