/*
 * Shows one of two lists, orders or the wallet log, chosen by open before the fragment is shown.
 * The chosen adapter becomes adapter, and both adapters share one loading state. Each loadPage
 * asks for the next page at an offset equal to the rows held, appends the reply and calls done,
 * which uses the page's length to decide whether more pages exist. busy stops the scroll listener
 * from starting a second call while one is pending, and more stops calls after a short page or a
 * failure. openVouchers instead shows the voucher list with a new TitleBar.
 */
package com.telvovex.sdk.payment.ui.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nox.client.entity.KSDealLogEntity;
import com.nox.client.entity.KSMyOrderEntity;
import com.telvovex.lib.common.JsonResult;
import com.telvovex.lib.common.callback.RequestCallback;
import com.telvovex.sdk.common.ui.navigation.FragmentNavigator;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.payment.ui.adapter.DealLogAdapter;
import com.telvovex.sdk.payment.ui.adapter.OrderAdapter;
import com.telvovex.sdk.payment.ui.controller.TitleBar;
import com.telvovex.sdk.payment.ui.model.PageData;
import com.telvovex.sdk.payment.ui.util.PayRequests;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user center's orders or wallet log: rows from the service page by page (nox_page_size); the
 * next page loads when the footer comes into view, and the footer shows loading until a short page.
 */
public class RecordListFragment extends CommonFragment {
    /**
     * Set by open before the fragment is shown. It picks the service path, the list that is
     * appended and the adapter that is shown.
     */
    private boolean orders;
    private final List<KSMyOrderEntity> orderList = new ArrayList<>();
    /**
     * One 0 entry per order row, kept the same length as orderList and passed to orderAdapter as
     * its selected positions.
     */
    private final List<Integer> margins = new ArrayList<>();
    private final List<KSDealLogEntity> deals = new ArrayList<>();
    private final OrderAdapter orderAdapter = new OrderAdapter();
    private final DealLogAdapter dealAdapter = new DealLogAdapter();
    private RecyclerView.Adapter<?> adapter;
    private LinearLayoutManager layoutManager;
    /**
     * True until a short page or a failure, and only while it is true does the scroll listener
     * load.
     */
    private boolean more = true;
    /**
     * True from the start of loadPage until done, so scrolling during a call starts no second one.
     */
    private boolean busy;

    public static void openVouchers(NoxActivity activity) {
        FragmentNavigator.show(activity, ResourceUtils.getId(activity, "fragment_root"), VoucherListFragment.newInstance(TitleBar.create(activity)));
    }

    public static void open(NoxActivity activity, boolean orders) {
        RecordListFragment fragment = new RecordListFragment();
        fragment.orders = orders;
        ((TextView) activity.getToolbar().findViewById(ResourceUtils.getId(activity, "title")))
                .setText(ResourceUtils.getStringId(activity, orders ? "nox_orders" : "nox_wallet_log"));
        FragmentNavigator.show(activity, ResourceUtils.getId(activity, "fragment_root"), fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_recycler_grid"), container, false);
        orderAdapter.setOrders(orderList);
        orderAdapter.setSelectedPositions(margins);
        dealAdapter.setDeals(deals);
        adapter = orders ? orderAdapter : dealAdapter;
        // The loading footer shows from the start, before the first page arrives.
        setLoading(true);
        RecyclerView list = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loads when the last adapter position becomes visible. With 20 rows plus a footer
                // the count is 21, so reaching position 20 asks for the page at offset 20.
                if (more && !busy && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });
        ((FrameLayout) root.findViewById(ResourceUtils.getId(context, "recycler_root"))).addView(list);
        // The first page is asked for at offset 0, since both lists are still empty.
        loadPage();
        return root;
    }

    private void loadPage() {
        busy = true;
        // Final so that the callback can compare the page's length against it.
        final int size = context.getResources().getInteger(ResourceUtils.getIntegerId(context, "nox_page_size"));
        int offset = orders ? orderList.size() : deals.size();
        PayRequests.send(orders ? PayRequests.ORDERS : PayRequests.DEALS, PageData.page(offset, size), new RequestCallback<PageData>() {
            @Override
            public void onSuccess(JsonResult<PageData> result) {
                List<KSMyOrderEntity> newOrders = result.getData().getOrders();
                List<KSDealLogEntity> newDeals = result.getData().getDeals();
                // The other kind's getter returns an empty list when the reply lacks it, so
                // appending both lists leaves the unused one unchanged.
                orderList.addAll(newOrders);
                margins.addAll(Collections.nCopies(newOrders.size(), 0));
                deals.addAll(newDeals);
                // A full page means more may follow. With size 20, a reply of 20 rows gives true
                // and a reply of 12 gives false, which stops loading.
                done((orders ? newOrders.size() : newDeals.size()) >= size);
            }

            @Override
            public void onFailure(JsonResult<PageData> result) {
                // A failure stops further loads and hides the loading footer. The rows already
                // shown stay.
                done(false);
            }
        });
    }

    private void done(boolean hasMore) {
        // Ends every page call: stores whether more pages exist, shows loading only in that case,
        // redraws, and then lets the scroll listener load again.
        more = hasMore;
        setLoading(hasMore);
        adapter.notifyDataSetChanged();
        busy = false;
    }

    private void setLoading(boolean loading) {
        // Both adapters are set, so whichever one is shown has the current state.
        orderAdapter.setLoading(loading);
        dealAdapter.setLoading(loading);
    }

    @Override
    public void onBackPressed() {
        // A double click is ignored. Otherwise the fragment's back step runs and the activity
        // closes as well.
        if (!isDoubleClick()) {
            super.onBackPressed();
            activity.finish();
        }
    }
}
