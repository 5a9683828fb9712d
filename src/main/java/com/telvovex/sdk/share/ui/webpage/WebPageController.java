/*
 * Drives one reusable web page fragment inside a NoxActivity. create binds the toolbar's back,
 * close and title views, shows the activity's progress bar and builds a CommonWebViewFragment that
 * holds this controller. Each show method writes the URL, and where given the user and the
 * listener, into the fragment's config, sets the toolbar title and shows the fragment in
 * fragment_root through FragmentNavigator. hide hides the progress bar and close button and clears
 * the navigator. The same fragment instance is reused, so config values from an earlier call stay
 * until they are overwritten.
 */
package com.telvovex.sdk.share.ui.webpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.common.ui.listener.WebViewListener;
import com.telvovex.sdk.common.ui.navigation.FragmentNavigator;
import com.telvovex.sdk.share.ui.view.CommonWebViewFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.Logger;
import com.telvovex.sdk.utils.ResourceUtils;
import com.nox.client.entity.KSUserEntity;

public class WebPageController {

    public static final String TAG = WebPageController.class.getName();

    private NoxActivity activity;
    private CommonWebViewFragment webFragment;
    private ProgressBar progressBar;
    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;

    private boolean fullscreen;

    /**
     * The activity must be set before bindViews and showLoading read its toolbar and progress bar,
     * and the fragment is created last, once the controller is ready.
     */
    public static WebPageController create(NoxActivity activity) {
        WebPageController controller = new WebPageController();

        controller.setActivity(activity);

        controller.bindViews();
        controller.showLoading();
        controller.setWebFragment(CommonWebViewFragment.newInstance(controller));

        return controller;
    }

    private void bindViews() {
        RelativeLayout toolbar = activity.getToolbar();
        backButton = (ImageView) toolbar.findViewById(ResourceUtils.getId(activity, "icon_back"));
        closeButton = (ImageView) toolbar.findViewById(ResourceUtils.getId(activity, "icon_close"));

        titleView = (TextView) toolbar.findViewById(ResourceUtils.getId(activity, "title"));
    }

    private void showLoading() {
        progressBar = activity.getProgressBar();
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Both rules pages use the nox_use_rule title and differ only in their fixed URL.
     */
    public void showExclusiveRules() {
        webFragment.getConfig().setUrl("http://events.sdk-vendor.example/sdk/rules/exclusive");
        titleView.setText(activity.getResources().getString(ResourceUtils.getStringId(activity, "nox_use_rule")));
        FragmentNavigator.show(activity, ResourceUtils.getId(activity, "fragment_root"), webFragment);
    }

    public void showTicketRules() {
        webFragment.getConfig().setUrl("http://events.sdk-vendor.example/sdk/rules/ticket");
        titleView.setText(activity.getResources().getString(ResourceUtils.getStringId(activity, "nox_use_rule")));
        FragmentNavigator.show(activity, ResourceUtils.getId(activity, "fragment_root"), webFragment);
    }

    public void setWebFragment(CommonWebViewFragment webFragment) {
        this.webFragment = webFragment;
    }

    /**
     * Unlike showWebPage, this also writes the user entity into the config.
     */
    public void showPage(KSUserEntity userEntity, String url, String titleString) {
        webFragment.getConfig().setUrl(url);
        webFragment.getConfig().setUserEntity(userEntity);
        titleView.setText(titleString);

        FragmentNavigator.show(activity, ResourceUtils.getId(activity, "fragment_root"), webFragment);

        Logger.d(TAG, "onShowNewView");
    }

    public void showWebPage(String url, String titleString) {
        webFragment.getConfig().setUrl(url);
        titleView.setText(titleString);

        FragmentNavigator.show(activity, ResourceUtils.getId(activity, "fragment_root"), webFragment);
    }

    /**
     * The listener is set on the fragment itself, not in its config.
     */
    public void showPageWithCallback(String url, String titleString, KSUserEntity userEntity, WebViewListener listener) {
        webFragment.setListener(listener);
        webFragment.getConfig().setUrl(url);
        webFragment.getConfig().setUserEntity(userEntity);
        titleView.setText(titleString);

        FragmentNavigator.show(activity, ResourceUtils.getId(activity, "fragment_root"), webFragment);
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * Makes the toolbar visible and sets fullscreen to true before showing the page. The third
     * argument is used as the toolbar title text.
     */
    public void showPageWithTitleBar(KSUserEntity user, String url, String fragId) {
        getActivity().getToolbar().setVisibility(View.VISIBLE);

        setFullscreen(true);
        showPage(user, url, fragId);
    }

    public void setActivity(NoxActivity activity) {
        this.activity = activity;
    }

    public void hide() {
        // Needs create to have run, since progressBar and closeButton are set there.
        progressBar.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        FragmentNavigator.clear(activity);
    }


    public NoxActivity getActivity() {
        return activity;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ImageView getBackButton() {
        return backButton;
    }


    public ImageView getCloseButton() {
        return closeButton;
    }
}
