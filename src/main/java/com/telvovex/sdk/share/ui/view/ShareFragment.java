/*
 * Shows the download link and a QR button. Each onCreateView asks the service for the download
 * page through PayRequests.DOWNLOAD and fills in the link on success, or shows the error message
 * on failure. The url field outlives the view, so when ShareController shows this same fragment
 * again after the QR page, the link and the button reflect the last known url at once while a
 * fresh request runs. Tapping QR hands the url to the controller.
 */
package com.telvovex.sdk.share.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovex.lib.common.JsonResult;
import com.telvovex.lib.common.callback.RequestCallback;
import com.telvovex.sdk.common.ui.view.BaseFragment;
import com.telvovex.sdk.payment.ui.model.PageData;
import com.telvovex.sdk.payment.ui.util.PayRequests;
import com.telvovex.sdk.share.ui.webpage.ShareController;
import com.telvovex.sdk.utils.ResourceUtils;

/** The share page: the game's download link from the service and a button to its QR code. */
public class ShareFragment extends BaseFragment {
    private ShareController controller;
    private String url;

    public static ShareFragment newInstance(ShareController controller) {
        ShareFragment fragment = new ShareFragment();
        fragment.controller = controller;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fallback when the fragment was not made through newInstance: it builds a controller for
        // the host activity.
        if (controller == null) {
            controller = ShareController.create(activity);
        }
        View root = inflater.inflate(ResourceUtils.getLayoutId(context, "nox_fragment_share"), container, false);
        final TextView link = (TextView) root.findViewById(ResourceUtils.getId(context, "tv_download_url"));
        final View qr = root.findViewById(ResourceUtils.getId(context, "btn_qr"));
        // The QR button stays disabled until a url is known, so on a first show showQr is never
        // reached with null.
        qr.setEnabled(url != null);
        link.setText(url);
        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showQr(url);
            }
        });
        // The callback writes into this view's link and button, which are captured as finals.
        PayRequests.send(PayRequests.DOWNLOAD, new PageData(), new RequestCallback<PageData>() {
            @Override
            public void onSuccess(JsonResult<PageData> result) {
                // Each success replaces the stored url, so a later QR tap uses the newest one.
                url = result.getData().getUrl();
                link.setText(url);
                qr.setEnabled(true);
            }

            @Override
            public void onFailure(JsonResult<PageData> result) {
                // On failure the url and the button state are left as they were, so a url loaded
                // earlier stays usable.
                link.setText(result.getMessage());
            }
        });
        return root;
    }

    /**
     * Toolbar back goes through the controller, which returns from the QR page or closes the
     * activity.
     */
    public void handleBack() {
        controller.handleBack();
    }
}
