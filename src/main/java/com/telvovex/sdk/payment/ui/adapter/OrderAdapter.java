/*
 * Lists the user's orders, one row each with game icon, name, time, goods, price, order ID and
 * status, followed by one footer row that shows the load state. Positions inside the order list
 * are type 1, and the one extra last position is the type 2 footer. Here selectedPositions is not
 * a set of chosen rows. Binding reads the entry at each row's index and uses it as that row's
 * bottom margin, so the list needs at least as many entries as there are orders. The Context is
 * captured in onCreateViewHolder and used by binding and by the holder constructor.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovex.sdk.common.ui.util.MoneyFormatter;
import com.telvovex.sdk.share.ui.util.TimeFormatter;
import com.telvovex.sdk.share.ui.widget.DownloadImageView;
import com.telvovex.sdk.share.ui.widget.ImageDownloader;
import com.telvovex.sdk.utils.Logger;
import com.telvovex.sdk.utils.ResourceUtils;
import com.nox.client.entity.KSMyOrderEntity;

import java.util.List;

/**
 * 订单列表适配器
 * Desc: 订单列表适配器
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = OrderAdapter.class.getName();
    /**
     * Has no default value, so setOrders must run before the first getItemCount, or size() throws
     * NullPointerException.
     */
    private List<KSMyOrderEntity> orders;
    /**
     * Read by index during binding: entry i is the bottom margin, in pixels, of order row i.
     */
    private List<Integer> selectedPositions;
    private boolean loading;
    /**
     * One downloader shared by every row this adapter binds.
     */
    private ImageDownloader imageDownloader = new ImageDownloader();
    private Context context;

    /**
     * 校验position是不是有内容的item的position
     */
    private boolean isValidPosition(int position) {
        return position < orders.size() && position >= 0;
    }

    /**
     * 获取订单的数目
     *
     * @return 返回当前订单的数目，不包括底部加载更多的item
     */
    public int getOrderCount() {
        // Counts orders only, leaving out the footer row that getItemCount adds.
        return orders.size();
    }

    public void setOrders(List<KSMyOrderEntity> orders) {
        this.orders = orders;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setSelectedPositions(List<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

    /**
     * Example: with 2 orders the count is 3, and position 2 is the footer.
     */
    @Override
    public int getItemCount() {
        // item类型1：订单列表item
        // item类型2：列表最下边是否显示加载更多的item
        return orders.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to orders.size() - 1 are order rows, and the last position gives type 2.
        if (isValidPosition(position)) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isValidPosition(position)) {
            Logger.log(TAG, "nox_order item show!");
            KSMyOrderEntity order = orders.get(position);
            // Resources is fetched once for the price and order-ID format strings. The row's
            // bottom margin is then taken from selectedPositions at this same index: an entry of
            // 12 at position 2 gives row 2 a 12-pixel margin.
            Resources resources = context.getResources();
            ((OrderViewHolder) holder).getIcon().setImageResource(ResourceUtils.getDrawableId(context, "nox_icon_game_default"));
            // The default icon is set just above, so an image left from this holder's previous
            // binding is replaced before this order's icon is requested.
            imageDownloader.download(order.getAppIcon(), ((OrderViewHolder) holder).getIcon());
            ((OrderViewHolder) holder).getGameName().setText(order.getAppName());
            ((OrderViewHolder) holder).getTime().setText(TimeFormatter.format(order.getOrderTime()));
            ((OrderViewHolder) holder).getGoods().setText(order.getGoodsTitle());
            ((OrderViewHolder) holder).getPrice().setText(resources.getString(ResourceUtils.getStringId(context, "nox_money_of"), MoneyFormatter.format(order.getGoodsPrice())));
            ((OrderViewHolder) holder).getOrderId().setText(resources.getString(ResourceUtils.getStringId(context, "nox_order_of"), order.getOrderId()));
            ((OrderViewHolder) holder).getStatus().setText(order.getOrderNote());
            ((OrderViewHolder) holder).setBottomMargin(selectedPositions.get(position));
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
        // Type 1 gets an order holder, and every other type gets the footer holder.
        if (viewType == 1) {
            return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(context, "nox_recycler_order_item"), parent, false));
        }
        return new FooterViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(context, "nox_recycler_footer"), parent, false));
    }

    /**
     * An inner class, so its constructor resolves IDs with the context the adapter stored just
     * before building it.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private DownloadImageView icon;
        private TextView gameName;
        private TextView time;
        private TextView goods;
        private TextView price;
        private TextView orderId;
        private TextView status;

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = (DownloadImageView) itemView.findViewById(ResourceUtils.getId(context, "iv_game"));
            gameName = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_game"));
            time = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_time"));
            goods = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_goods"));
            price = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_price"));
            orderId = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_order_id"));
            status = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_status"));
        }

        public DownloadImageView getIcon() {
            return icon;
        }

        /**
         * Casts to the base RecyclerView.LayoutParams, which the layout params of RecyclerView
         * rows extend, so it needs no particular layout manager.
         */
        public void setBottomMargin(int bottomMargin) {
            ((RecyclerView.LayoutParams) itemView.getLayoutParams()).bottomMargin = bottomMargin;
        }

        public TextView getGameName() {
            return gameName;
        }

        public TextView getTime() {
            return time;
        }

        public TextView getGoods() {
            return goods;
        }

        public TextView getPrice() {
            return price;
        }

        public TextView getOrderId() {
            return orderId;
        }

        public TextView getStatus() {
            return status;
        }
    }
}
