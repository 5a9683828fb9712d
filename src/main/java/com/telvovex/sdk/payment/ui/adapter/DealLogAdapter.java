/*
 * Shows a wallet's transaction records, followed by one footer row that reports whether more
 * records are loading. Positions inside the record list are type 1 and are bound as records. The
 * one extra last position is type 2 and is bound as the footer, whose state comes from the loading
 * flag. The caller supplies records and the flag through setters, which send no change
 * notification. The Context is captured in onCreateViewHolder and reused by binding and by the
 * holder constructor.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovex.sdk.common.ui.util.MoneyFormatter;
import com.telvovex.sdk.payment.ui.util.DealLogTextUtils;
import com.telvovex.sdk.share.ui.util.TimeFormatter;
import com.telvovex.sdk.utils.Logger;
import com.telvovex.sdk.utils.ResourceUtils;
import com.nox.client.entity.KSDealLogEntity;

import java.util.List;

/**
 * 钱包交易记录适配器
 * Desc: 钱包list列表记录list适配器
 */
public class DealLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = DealLogAdapter.class.getName();
    /**
     * Has no default value, so setDeals must run before RecyclerView asks for getItemCount, or
     * size() throws NullPointerException.
     */
    private List<KSDealLogEntity> deals;
    private boolean loading;
    private Context context;

    /**
     * 校验position是不是有内容的item的position
     */
    private boolean isValidPosition(int position) {
        // With 4 records, positions 0 to 3 pass, and position 4 is the footer.
        return position < deals.size() && position >= 0;
    }

    /**
     * 获取交易记录的数目
     *
     * @return 返回当前交易记录的数目，不包括底部加载更多的item
     */
    public int getDealCount() {
        return deals.size();
    }

    public void setDeals(List<KSDealLogEntity> deals) {
        this.deals = deals;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getItemCount() {
        // item类型1：交易记录列表item
        // item类型2：列表最下边是否显示加载更多的item
        return deals.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 records the count is 4, so positions 0 to 2 give type 1 and position 3
        // gives type 2.
        if (isValidPosition(position)) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isValidPosition(position)) {
            Logger.log(TAG, "log item show!");
            KSDealLogEntity deal = deals.get(position);
            // 两种类型的item
            // 1：交易记录中的item
            // 2：加载更多或到底端显示的item
            ((DealLogViewHolder) holder).getLeftTop().setText(DealLogTextUtils.getDealDescription(deal, context));
            ((DealLogViewHolder) holder).getLeftBottom().setText(TimeFormatter.format(deal.getCreateTime()));
            String stringCoin;
            // Deal type 2 uses the minus format string, and every other value uses the plus one.
            // Both are filled with changeCoin as formatted by MoneyFormatter.
            if (deal.getDealType() == 2) {
                // The chosen string goes through Html.fromHtml before it is shown, so markup in
                // the resource is rendered as styled text.
                stringCoin = context.getResources().getString(ResourceUtils.getStringId(this.context, "nox_minus_yeshen_coin_of"), MoneyFormatter.format(deal.getChangeCoin()));
            } else {
                stringCoin = context.getResources().getString(ResourceUtils.getStringId(this.context, "nox_plus_yeshen_coin_of"), MoneyFormatter.format(deal.getChangeCoin()));
            }
            ((DealLogViewHolder) holder).getRight().setText(Html.fromHtml(stringCoin));
        } else {
            Logger.log(TAG, "footer item show!");
            // The footer shows its loading state while the flag is true, and its finished state
            // otherwise.
            if (!loading) {
                ((FooterViewHolder) holder).showLoadFinished();
            } else {
                ((FooterViewHolder) holder).showLoading();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Type 1 gets a record holder, and every other type gets the footer holder.
        if (viewType == 1) {
            return new DealLogViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(context, "nox_recycler_deal_item"), parent, false));
        }
        return new FooterViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(context, "nox_recycler_footer"), parent, false));
    }

    /**
     * An inner class, so its constructor resolves IDs with the context the adapter stored just
     * before building it.
     */
    public class DealLogViewHolder extends RecyclerView.ViewHolder {
        private TextView leftTop;
        private TextView leftBottom;
        private TextView right;
        private View separator;

        public DealLogViewHolder(View itemView) {
            super(itemView);
            leftTop = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_item_left_top"));
            leftBottom = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_item_left_bottom"));
            right = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_item_right"));
            separator = itemView.findViewById(ResourceUtils.getId(context, "v_sep"));
        }

        public TextView getLeftTop() {
            return leftTop;
        }

        public TextView getLeftBottom() {
            return leftBottom;
        }

        public TextView getRight() {
            return right;
        }
    }
}
