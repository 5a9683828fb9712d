/*
 * create() makes the activity's toolbar visible and finds its back and title views. showShare and
 * showQr swap the fragment in fragment_root, and handleBack picks the next step from whatever is
 * there now. One ShareFragment is kept for the controller's lifetime, while a new QR page is built
 * on each showQr. Only create() fills the fields, so a controller built any other way has nulls.
 */
package com.telvovex.sdk.share.ui.webpage;

import android.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.common.ui.navigation.FragmentNavigator;
import com.telvovex.sdk.share.ui.view.QrDownloadFragment;
import com.telvovex.sdk.share.ui.view.ShareFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.ResourceUtils;

/**
 * Drives NoxActivity's toolbar (back, title) for the share page and its QR page, both shown in
 * fragment_root. Back on the QR page returns to the share page; back on the share page closes.
 */
public class ShareController {
    private NoxActivity activity;
    private ImageView backButton;
    private TextView titleView;
    /**
     * Kept so that returning from the QR page reuses the same fragment, together with the url it
     * already loaded.
     */
    private ShareFragment shareFragment;

    public static ShareController create(NoxActivity activity) {
        ShareController controller = new ShareController();
        controller.activity = activity;
        RelativeLayout toolbar = activity.getToolbar();
        toolbar.setVisibility(View.VISIBLE);
        controller.backButton = (ImageView) toolbar.findViewById(ResourceUtils.getId(activity, "icon_back"));
        controller.titleView = (TextView) toolbar.findViewById(ResourceUtils.getId(activity, "title"));
        return controller;
    }

    public void showShare() {
        if (shareFragment == null) {
            shareFragment = ShareFragment.newInstance(this);
        }
        titleView.setText(ResourceUtils.getStringId(activity, "nox_share"));
        // Installed on each showShare; it stays in place while the QR page is shown, so toolbar
        // back there also goes through handleBack.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        FragmentNavigator.show(activity, ResourceUtils.getId(activity, "fragment_root"), shareFragment);
    }

    public void showQr(String url) {
        // A fresh QR page gets the url on its model before it is put on screen.
        QrDownloadFragment fragment = QrDownloadFragment.newInstance(this);
        fragment.getQrModel().setUrl(url);
        FragmentNavigator.show(activity, ResourceUtils.getId(activity, "fragment_root"), fragment);
    }

    public void handleBack() {
        // Decides by the fragment that is in the container now: the QR page goes back to share,
        // and anything else, including an empty container, closes the activity.
        Fragment current = activity.getFragmentManager().findFragmentById(ResourceUtils.getId(activity, "fragment_root"));
        if (current instanceof QrDownloadFragment) {
            showShare();
        } else {
            activity.finish();
        }
    }

    public NoxActivity getActivity() {
        return activity;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
