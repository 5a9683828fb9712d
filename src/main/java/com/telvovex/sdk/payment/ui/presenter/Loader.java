/*
 * Feeds the voucher list of VoucherListFragment. load asks for the first page and the unread dots,
 * and loadMore asks for the next page starting at the number of vouchers already held. Each page
 * reply is stored in the fragment's VoucherData with its mode and handed to appendPage. Every page
 * call, whether it succeeds or fails, ends by clearing the fragment's loading flag and calling
 * onLoadFinished. Only the first page and the dots are written to CacheManager, under
 * CACHE_KEY_VOUCHER and CACHE_KEY_DOT.
 */
package com.telvovex.sdk.payment.ui.presenter;

import com.nox.client.entity.KSAppMsgUcEntity;
import com.telvovex.lib.common.JsonResult;
import com.telvovex.lib.common.callback.RequestCallback;
import com.telvovex.sdk.common.cache.CacheManager;
import com.telvovex.sdk.payment.ui.model.PageData;
import com.telvovex.sdk.payment.ui.model.VoucherData;
import com.telvovex.sdk.payment.ui.util.PayRequests;
import com.telvovex.sdk.payment.ui.view.VoucherListFragment;
import com.telvovex.sdk.utils.ResourceUtils;

import java.util.List;

/**
 * Fetches the voucher list's pages and unread dots from the service, hands each page to the
 * fragment's appendPage and stores the first page and the dots for the next visit (CacheManager).
 */
public class Loader {
    private final VoucherListFragment fragment;

    public Loader(VoucherListFragment fragment) {
        this.fragment = fragment;
    }

    public void load() {
        loadPage(VoucherData.MODE_RELOAD, 0);
        PayRequests.send(PayRequests.DOTS, new PageData(), new Callback() {
            @Override
            public void onSuccess(JsonResult<PageData> result) {
                // getDots gives an empty list when the reply has none, so neither the cache nor
                // VoucherData receives null.
                List<KSAppMsgUcEntity> dots = result.getData().getDots();
                CacheManager.getInstance().put("CACHE_KEY_DOT", dots);
                fragment.getVoucherData().setDots(dots);
            }
        });
    }

    public void loadMore() {
        // The offset is the count of vouchers held. With 20 shown, the next call is page(20,
        // size).
        loadPage(VoucherData.MODE_APPEND, fragment.getVoucherData().getVouchers().size());
    }

    /** Tells the service that the vouchers' and coupons' news (dot type 1) were seen. */
    public void markRead() {
        // The cache is written with the dots held locally before the read call is sent. That call
        // uses the bare Callback, so its reply is ignored.
        CacheManager.getInstance().put("CACHE_KEY_DOT", fragment.getVoucherData().getDots());
        PayRequests.send(PayRequests.DOTS_READ, PageData.ofType(1), new Callback());
    }

    private void loadPage(final int mode, int offset) {
        // The page size comes from the nox_page_size integer resource, read through the title
        // bar's context.
        int size = fragment.getTitleBar().getContext().getResources().getInteger(
                ResourceUtils.getIntegerId(fragment.getTitleBar().getContext(), "nox_page_size"));
        PayRequests.send(PayRequests.VOUCHERS, PageData.page(offset, size), new Callback() {
            @Override
            public void onSuccess(JsonResult<PageData> result) {
                // A reply can arrive after the fragment has been removed, and then nothing is
                // written to it or to the cache.
                if (fragment.isAdded()) {
                    VoucherData data = fragment.getVoucherData();
                    data.setNewItems(result.getData().getVouchers(), mode);
                    fragment.appendPage();
                    // Only a first page is cached, and it is cached as the voucher list after
                    // appendPage has run.
                    if (mode == VoucherData.MODE_RELOAD) {
                        CacheManager.getInstance().put("CACHE_KEY_VOUCHER", data.getVouchers());
                    }
                }
                // A success then runs the same end step as a failure, so loading is cleared in
                // both cases, even when the fragment is no longer added.
                onFailure(result);
            }

            @Override
            public void onFailure(JsonResult<PageData> result) {
                fragment.loading = false;
                fragment.onLoadFinished();
            }
        });
    }

    /**
     * Does nothing on either outcome. The dots call overrides only onSuccess, and the read call
     * uses it as it is.
     */
    private static class Callback implements RequestCallback<PageData> {
        @Override
        public void onSuccess(JsonResult<PageData> result) {
        }

        @Override
        public void onFailure(JsonResult<PageData> result) {
        }
    }
}
