/*
 * Shows a user's vouchers in a RecyclerView grid, with an empty-state view and an unread dot on
 * the action bar. Either newInstance or initComponents supplies the title bar, VoucherData,
 * Loader, helper and action bar. onCreateView then inflates the layout, builds the views, binds
 * listeners and calls refreshData. The first display shows cached vouchers and dots and asks the
 * Loader to load; later displays only reread the cached dots. Loaded pages come back through
 * appendPage, which merges the new items into VoucherData and notifies the adapter. Scrolling to
 * the footer asks the Loader for the next page, guarded by the public loading flag.
 */
package com.telvovex.sdk.payment.ui.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovex.sdk.common.cache.CacheManager;
import com.telvovex.sdk.common.ui.helper.InputValidator;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.payment.ui.adapter.VoucherAdapter;
import com.telvovex.sdk.payment.ui.controller.TitleBar;
import com.telvovex.sdk.payment.ui.model.VoucherData;
import com.telvovex.sdk.payment.ui.presenter.Loader;
import com.telvovex.sdk.share.ui.util.UserValidator;
import com.telvovex.sdk.utils.ResourceUtils;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;
import com.nox.client.entity.KSAppMsgUcEntity;

import java.util.List;

public class VoucherListFragment extends CommonFragment implements View.OnClickListener, ActionBar.ActionListener {

    private View rootView;

    /**
     * Set to true by the scroll listener right after it asks for another page, and checked there
     * so no further page is requested while it stays true.
     */
    public boolean loading;

    private VoucherData voucherData;
    private Loader loader;

    private TitleBar titleBar;
    private InputValidator actionBarHelper;
    private ActionBar actionBar;

    private ImageView couponDot;

    /**
     * True until the first refreshData call, which decides whether that call reads the whole cache
     * and starts a load or only refreshes the unread dot.
     */
    private boolean firstLoad = true;

    // View
    private View emptyView;
    private RecyclerView recyclerView;
    private VoucherAdapter voucherAdapter;
    private GridLayoutManager layoutManager;

    /**
     * Wires the fragment to the given title bar, fresh VoucherData and a Loader that reports back
     * to this fragment. The helper is built from the title bar's context, so titleBar must not be
     * null here.
     */
    public static VoucherListFragment newInstance(TitleBar titleBar) {
        VoucherListFragment voucherListFragment = new VoucherListFragment();

        voucherListFragment.setTitleBar(titleBar);
        VoucherData voucherData = new VoucherData();
        Loader loader = new Loader(voucherListFragment);

        voucherListFragment.setVoucherData(voucherData);
        voucherListFragment.setLoader(loader);
        voucherListFragment.setActionBarHelper(InputValidator.create(titleBar.getContext()));

        return voucherListFragment;
    }

    /**
     * Needs initComponents to have run first, because it dereferences titleBar, actionBar and
     * voucherData. It sets the two action bar titles, shows the help icon, hides the title bar's
     * extra view, then builds the adapter, grid and empty view.
     */
    private void initViews(View root) {
        Resources res = titleBar.getContext().getResources();

        // init actionbar
        actionBar.clear();
        actionBar.setTitles(res.getString(ResourceUtils.getStringId(context, "nox_voucher")), res.getString(ResourceUtils.getStringId(context, "nox_discount_coupon")));
        actionBar.commit();
        // The dot sits in the action bar's view tree, not in this fragment's layout, so it is
        // looked up from actionBar.getRoot().
        couponDot = (ImageView) actionBar.getRoot().findViewById(ResourceUtils.getId(context, "iv_coupon_dot"));

        titleBar.getRightIcon().setVisibility(View.VISIBLE);
        titleBar.getRightIcon().setImageResource(ResourceUtils.getDrawableId(context, "nox_selector_icon_help"));

        titleBar.getExtraView().setVisibility(View.GONE);

        voucherAdapter = new VoucherAdapter();
        voucherAdapter.setItems(voucherData.getVouchers());

        voucherAdapter.setItems(voucherData.getDisplayItems());

        // init span count
        boolean isLand = res.getBoolean(ResourceUtils.getBoolId(context, "nox_is_land"));
        // Landscape uses two spans and portrait one. The lookup below gives header rows and the
        // footer spanCount spans and every voucher a single span. With two spans, vouchers stand
        // two to a row.
        int spanCount = 1;

        if (isLand) {
            spanCount = 2;
            layoutManager = new GridLayoutManager(titleBar.getContext(), spanCount);
        }
        else {
            spanCount = 1;
            layoutManager = new GridLayoutManager(titleBar.getContext(), spanCount);
        }

        // The lookup is set before the RecyclerView receives the layout manager, so the first
        // layout pass already uses these span sizes.
        layoutManager.setSpanSizeLookup(createSpanSizeLookup(spanCount));

        FrameLayout recyclerFl = (FrameLayout) root.findViewById(ResourceUtils.getId(context, "recycler_root"));
        // The RecyclerView is created in code with the title bar's context and added to the
        // recycler_root frame, not inflated from the layout.
        recyclerView = new RecyclerView(titleBar.getContext());
        recyclerFl.addView(recyclerView);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(voucherAdapter);

        // init empty view
        emptyView = root.findViewById(ResourceUtils.getId(context, "records_none"));
        // The empty view's hint text is replaced here with the no-voucher message.
        TextView emptyHintTv = (TextView) emptyView.findViewById(ResourceUtils.getId(context, "tv_hint"));

        emptyHintTv.setText(res.getString(ResourceUtils.getStringId(context, "nox_now_voucher_none")));
    }

    /**
     * Fills in each collaborator that is still null, so the fragment also works when it was
     * created without newInstance. The title bar comes first because the helper is built from its
     * context. The action bar is only ever created here.
     */
    private void initComponents() {
        if (titleBar == null) {
            titleBar = TitleBar.create(activity);
            setTitleBar(titleBar);
        }

        if (getVoucherData() == null) {
            setVoucherData(new VoucherData());
        }
        if (getLoader() == null) {
            setLoader(new Loader(this));
        }

        if (getActionBarHelper() == null) {
            setActionBarHelper(InputValidator.create(titleBar.getContext()));
        }

        if (actionBar == null) {
            actionBar = ActionBar.create(activity);
        }
    }

    /**
     * Replaces VoucherData's voucher and dot lists with what CacheManager returns for the two
     * keys, passing the current lists along. noMore is set to true, so the cached list counts as
     * complete until a loaded page says otherwise.
     */
    private void loadCachedData() {
        List<KSAppActiveVoucherUserEntity> cacheVouchers;
        List<KSAppMsgUcEntity> cacheDots;

        cacheVouchers = CacheManager
                .getInstance().get("CACHE_KEY_VOUCHER", KSAppActiveVoucherUserEntity.class, voucherData.getVouchers());
        voucherData.setVouchers(cacheVouchers);
        voucherData.setNoMore(true);

        cacheDots = CacheManager
                .getInstance().get("CACHE_KEY_DOT", KSAppMsgUcEntity.class, voucherData.getDots());
        voucherData.setDots(cacheDots);
    }

    /**
     * Redraws from VoucherData. With at least one voucher, the list is shown and the adapter is
     * refreshed with noMore true; with none, the empty view is shown instead. The dot is shown
     * when countUnread gives more than zero, and otherwise made INVISIBLE rather than GONE, so it
     * keeps its space in the action bar.
     */
    private void updateViews() {
        if (voucherData.getVouchers().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            voucherAdapter.setItems(voucherData.getVouchers());
            voucherAdapter.setItems(voucherData.getDisplayItems());
            voucherAdapter.setNoMore(true);
            voucherAdapter.notifyDataSetChanged();
        }
        else {
            voucherAdapter.setItems(voucherData.getVouchers());

            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // dots
        int unread = UserValidator.countUnread(voucherData.getDots(), 1);

        if (unread > 0) {
            couponDot.setVisibility(View.VISIBLE);
        }
        else {
            couponDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The first call shows cached data at once and then starts loader.load(). Later calls reread
     * only the cached dots, redraw and call onLoadFinished, without calling the loader.
     */
    private void refreshData() {
        List<KSAppMsgUcEntity> cacheDots;

        if (firstLoad) {
            firstLoad = false;

            loadCachedData();
            updateViews();
            loader.load();
        }
        else {
            cacheDots = CacheManager
                    .getInstance().get("CACHE_KEY_DOT", KSAppMsgUcEntity.class, voucherData.getDots());

            voucherData.setDots(cacheDots);
            updateViews();
            onLoadFinished();
        }

    }

    /**
     * Empty public hook that refreshData calls after a redraw from cache.
     */
    public void onLoadFinished() {

    }

    /**
     * A header or the footer takes spanCount spans and every voucher takes one. spanCount is
     * captured once, so a new lookup is needed if the span count changes.
     */
    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup(final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Example with two spans: a header at position 0 and the footer both return 2 and
                // fill a row, while vouchers at positions 1 and 2 return 1 each and share a row.
                if (voucherAdapter.isHeader(position) || position == voucherAdapter.getFooterPosition()) {
                    return spanCount;
                }

                return 1;
            }
        };
    }

    @Override
    public void onBackPressed() {
        // When isDoubleClick reports true, the press is dropped and the base back handling does
        // not run.
        if (isDoubleClick()) {
            return;
        }

        super.onBackPressed();

        // After the base handling, this fragment's action bar is handed back to the title bar.
        titleBar.setActionBar(actionBar);
    }

    public void setActionBarHelper(InputValidator actionBarHelper) {
        this.actionBarHelper = actionBarHelper;
    }

    public void setVoucherData(VoucherData voucherData) {
        this.voucherData = voucherData;
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * Merges the page the Loader placed in VoucherData's new items. reset runs first; offset then
     * takes the list size before the append, so offset and count mark the inserted range. Example
     * with nox_page_size 20: 20 vouchers plus 8 new items give offset 20, count 8, 28 vouchers and
     * noMore true.
     */
    public void appendPage() {
        Resources res = titleBar.getContext().getResources();

        voucherData.reset();
        voucherData.setOffset(voucherData.getVouchers().size());

        voucherData.getVouchers().addAll(voucherData.getNewItems());
        voucherData.setCount(voucherData.getNewItems().size());

        // A page shorter than nox_page_size is taken as the last one. A full page leaves noMore
        // false, so scrolling to the footer can request another.
        if (voucherData.getNewItems().size() < res.getInteger(ResourceUtils.getIntegerId(context, "nox_page_size"))) {
            voucherData.setNoMore(true);
        }
        else {
            voucherData.setNoMore(false);
        }

        // In reload mode the whole list is redrawn, and visibility depends only on this batch: an
        // empty batch shows the empty view.
        if (voucherData.getMode() == VoucherData.MODE_RELOAD) {
            if (voucherData.getNewItems().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                voucherAdapter.setNoMore(voucherData.isNoMore());
                voucherAdapter.notifyDataSetChanged();
            }
            else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        else {
            // In append mode only the new range is announced, starting at the old list size. The
            // footer is then redrawn so it reflects the new noMore value.
            voucherAdapter.setNoMore(voucherData.isNoMore());

            voucherAdapter.notifyItemRangeInserted(voucherData.getOffset(), voucherData.getCount());
            voucherAdapter.notifyItemChanged(voucherAdapter.getFooterPosition());
        }
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public VoucherData getVoucherData() {
        return voucherData;
    }

    public Loader getLoader() {
        return loader;
    }

    public InputValidator getActionBarHelper() {
        return actionBarHelper;
    }

    /**
     * Asks for the next page when the last visible position is the footer, more pages exist and
     * loading is false. It reads the fragment's layoutManager field, not the RecyclerView
     * argument.
     */
    public RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int last = layoutManager.findLastVisibleItemPosition();

                if (last == voucherAdapter.getFooterPosition()) {
                    if (!voucherData.isNoMore() && !loading) {
                        loader.loadMore();
                        loading = true;
                    }
                }
            }
        };
    }

    /**
     * Needs initViews to have run, since recyclerView is created there. The back and right icons
     * share onClick, and each call adds a new scroll listener.
     */
    @Override
    protected void bindTouchListener() {
        titleBar.getBackView().setOnClickListener(this);
        titleBar.getRightIcon().setOnClickListener(this);

        recyclerView.addOnScrollListener(createScrollListener());

        actionBar.setListener(this);
    }

    @Override
    public void onCloseClick() {

    }

    /**
     * When the dot is showing, this hides it, marks the dots read and stores markRead's return
     * value as VoucherData's offset. The unread count is zeroed and loader.markRead called only
     * when getUnread is not null. The title bar is hidden in every case.
     */
    @Override
    public void onHelpClick() {

        if (couponDot.getVisibility() == View.VISIBLE) {
            couponDot.setVisibility(View.INVISIBLE);

            int offset = UserValidator.markRead(voucherData.getDots(), 1);
            voucherData.setOffset(offset);

            if (voucherData.getUnread() != null) {
                voucherData.getUnread().setMsgCount(0);
                loader.markRead();
            }
        }

        titleBar.hide();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Ids are looked up by name through ResourceUtils at runtime, so they are compared with
        // if-else rather than a switch; any other id is ignored.
        if (id == ResourceUtils.getId(context, "icon_right")) {
            titleBar.onRightClick();
        }
        else if (id == ResourceUtils.getId(context, "icon_back")) {
            onBackPressed();
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_recycler_grid"), container, false);

        // The order matters: initComponents supplies what initViews uses, initViews creates the
        // views that bindTouchListener attaches to, and refreshData needs the adapter and the
        // empty view.
        initComponents();
        initViews(rootView);
        bindTouchListener();

        refreshData();

        return rootView;
    }
}
