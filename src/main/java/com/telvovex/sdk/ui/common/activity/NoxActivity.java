/*
 * Hosts one SDK screen per launch: onCreate reads a view type and callback keys from the launching
 * intent, picks enter and exit animators, and inflates a shared layout with a toolbar and progress
 * bar. showView then hands the activity to the launcher or controller for that type. Screens
 * report back through setCallbackResult. Finishing runs the exit animation first when one exists.
 * A finish listener fetched from NoxUiManager by the intent's hash gets onFinish() when the
 * activity closes and onFinish(result) from onStop. Back presses and activity results go to the
 * fragment in the fragment_root container.
 */
package com.telvovex.sdk.ui.common.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telvovex.sdk.common.result.CallbackResult;
import com.telvovex.sdk.common.ui.anim.AnimatorProvider;
import com.telvovex.sdk.common.ui.listener.ActivityFinishListener;
import com.telvovex.sdk.common.ui.listener.DialogCallback;
import com.telvovex.sdk.common.ui.listener.WebViewListener;
import com.telvovex.sdk.common.ui.helper.DisplayInfo;
import com.telvovex.sdk.common.ui.launcher.NoxUiManager;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.event.EventTracker;
import com.telvovex.sdk.noxpay.ui.launcher.ExitLauncher;
import com.telvovex.sdk.noxpay.ui.launcher.UserCenterLauncher;
import com.telvovex.sdk.payment.ui.launcher.ConsumeLauncher;
import com.telvovex.sdk.payment.ui.view.PaymentUiHelper;
import com.telvovex.sdk.share.ui.model.ShareUi;
import com.telvovex.sdk.share.ui.view.ShareFragment;
import com.telvovex.sdk.share.ui.webpage.BindTelLauncher;
import com.telvovex.sdk.share.ui.webpage.NoticeDialogLauncher;
import com.telvovex.sdk.share.ui.webpage.WebPageController;
import com.telvovex.sdk.upgrade.ui.launcher.UpgradeLauncher;
import com.telvovex.sdk.user.ui.launcher.AntiIndulgenceLauncher;
import com.telvovex.sdk.user.ui.launcher.AutoLoginLauncher;
import com.telvovex.sdk.user.ui.launcher.LoginLauncher;
import com.telvovex.sdk.utils.Logger;
import com.telvovex.sdk.utils.ResourceUtils;
import com.nox.client.entity.KSAppActiveLaunchEntity;
import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;

public class NoxActivity extends Activity {
    private static final String TAG = NoxActivity.class.getName();
    /**
     * Screen chosen by the launching intent; it decides toolbar visibility, the animators and
     * which launcher showView calls.
     */
    private ShareUi.ViewType viewType;
    /**
     * Callback taken from NoxUiManager under the intent's PROCESS_HASH; when it is null, finish
     * and onStop skip the notification.
     */
    private ActivityFinishListener finishListener;

    /**
     * Both stay null for view types without animation, which makes finish close at once instead of
     * waiting for an animation end.
     */
    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitAnimator;

    private RelativeLayout toolbar;
    private ProgressBar progressBar;
    /**
     * Set by the shown screen through setCallbackResult and passed to the finish listener from
     * onStop; stays null if no screen set one.
     */
    private CallbackResult result;
    /**
     * The activity_root view, target of both the enter and the exit animation.
     */
    private View rootView;

    /**
     * Only the web view, consume and user center screens animate, and these are also the only
     * types for which showView leaves the toolbar visible. Each animator comes from its own
     * AnimatorProvider.create call.
     */
    private void updateAnimators(ShareUi.ViewType viewType) {
        if (viewType == ShareUi.ViewType.VIEW_TYPE_COMMON_WEB_VIEW
                || viewType == ShareUi.ViewType.VIEW_TYPE_CONSUME
                || viewType == ShareUi.ViewType.VIEW_TYPE_USER_CENTER) {
            enterAnimator = AnimatorProvider.create(this).getEnterAnimator();
            exitAnimator = AnimatorProvider.create(this).getExitAnimator();
        } else {
            enterAnimator = null;
            // Use default exit animation here.
            exitAnimator = null;
        }
    }

    /**
     * Must run after setContentView and updateAnimators, because hideToolbar reads the toolbar
     * field and the trailing enter animation targets rootView. A type with no case shows nothing
     * but still gets the enter animation if one was prepared.
     */
    private void showView(ShareUi.ViewType viewType) {
        switch (viewType) {
            case VIEW_TYPE_LOGIN:
                hideToolbar();
                LoginLauncher.create(this).show();
                break;
            case VIEW_TYPE_AUTO_LOGIN: {
                hideToolbar();
                // Each case reads its own intent extras; a missing serializable extra arrives as
                // null and is passed to the launcher as is.
                KSUserEntity user = (KSUserEntity) getIntent().getSerializableExtra(
                        "AUTO_LOGIN_USER");
                AutoLoginLauncher.create(this).startAutoLogin(user);
            }
                break;
            case VIEW_TYPE_COMMON_WEB_VIEW: {
                KSUserEntity user = (KSUserEntity) getIntent().getSerializableExtra(
                        "WEB_USER");
                String url = getIntent().getStringExtra("WEB_URL");
                String title = getIntent().getStringExtra("WEB_TITLE");
                // Looks up the listener stored in NoxUiManager under the hash carried by the
                // intent; the lookup uses -1 when the extra is missing.
                int hashCode = getIntent().getIntExtra("VIEW_LISTENER_HASH", -1);
                WebViewListener listener = (WebViewListener) NoxUiManager.getInstance().takeCallback(hashCode);
                WebPageController.create(this).showPageWithCallback(url, title, user, listener);
                View root = findViewById(ResourceUtils.getId(this, "activity_root"));
                // This local animator targets activity_root directly, the same view held in
                // rootView, and is a separate instance from the enterAnimator field started at the
                // end of showView.
                ObjectAnimator enterAnimator = AnimatorProvider.create(this).getEnterAnimator();
                enterAnimator.setTarget(root);
                enterAnimator.start();
            }
                break;
            case VIEW_TYPE_BIND_TEL: {
                hideToolbar();
                String text = getIntent().getStringExtra("BIND_ALERT_TEXT");
                // Only a result or an error closes the activity; cancel and dismiss leave it open.
                // An error stores CallbackResult(1145), so the finish listener still receives a
                // result object in onStop.
                BindTelLauncher.create(this).showBindTelDialog(text, new DialogCallback() {
                    @Override
                    public void onResult(CallbackResult result) {
                        NoxActivity.this.setCallbackResult(result);
                        NoxActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError() {
                        NoxActivity.this.setCallbackResult(new CallbackResult(1145));
                        NoxActivity.this.finish();
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }
                break;
            case VIEW_TYPE_CONSUME: {
                KSConsumeEntity data = (KSConsumeEntity) getIntent().getSerializableExtra(
                        "PARAM_DATA");
                ConsumeLauncher.create(this).startConsume(data);
            }
                break;
            case VIEW_TYPE_NOTICE: {
                hideToolbar();
                KSAppActiveLaunchEntity data = (KSAppActiveLaunchEntity) getIntent()
                        .getSerializableExtra("PARAM_DATA");
                NoticeDialogLauncher.create(this).showNotice(data);
            }
                break;
            case VIEW_TYPE_UPGRADE: {
                hideToolbar();
                KSAppForceUpgradeEntity data = (KSAppForceUpgradeEntity) getIntent()
                        .getSerializableExtra("PARAM_DATA");
                UpgradeLauncher.create(this).showUpgrade(data);
            }
                break;
            case VIEW_TYPE_USER_CENTER:
                // Records the entry_ball event each time the user center opens.
                EventTracker.getInstance().track("entry_ball");
                UserCenterLauncher.create(this).show();
                break;
            case VIEW_TYPE_EXIT:
                hideToolbar();
                ExitLauncher.create(this).show();
                break;
            case VIEW_TYPE_ANTI_INDULGENCE: {
                hideToolbar();
                String text = getIntent().getStringExtra("ANTI_INDULGENCE_TEXT");
                AntiIndulgenceLauncher.create(this).show(text);
            }
                break;
            default:
                break;
        }

        // Field animator prepared by updateAnimators; for non-animated types it is null and
        // nothing runs here.
        if (enterAnimator != null) {
            enterAnimator.setTarget(rootView);
            enterAnimator.start();
        }
    }

    private void configureOrientation() {
        // Called from onCreate before the layout is inflated, so DisplayInfo is refreshed ahead of
        // any screen launched by showView.
        DisplayInfo.refresh(this);
    }

    private void hideToolbar() {
        // The null check covers calls made before onCreate has looked up the toolbar.
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Public accessors; the returned views are null until onCreate has looked them up.
     */
    public RelativeLayout getToolbar() {
        return toolbar;
    }

    public void setCallbackResult(CallbackResult result) {
        this.result = result;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public CallbackResult getResult() {
        return result;
    }

    /**
     * With an exit animator, closing is deferred: super.finish runs in onAnimationEnd, so the
     * activity stays on screen until the animation ends. In both branches the no-argument onFinish
     * runs just before super.finish; the stored result reaches the listener later from onStop.
     */
    @Override
    public void finish() {
        if (exitAnimator != null) {
            exitAnimator.setTarget(rootView);
            exitAnimator.start();
            exitAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }

                    NoxActivity.super.finish();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            if (finishListener != null) {
                finishListener.onFinish();
            }

            super.finish();
        }
    }

    @Override
    public Resources getResources() {
        // Builds a new Resources on every call from this activity's assets but the application's
        // display metrics and configuration. Lookups therefore follow the application-level
        // configuration rather than this activity's own.
        AssetManager assetManager = this.getAssets();
        Context appContext = getApplicationContext();

        Resources applicationResources = appContext.getResources();
        DisplayMetrics displayMetrics = applicationResources.getDisplayMetrics();
        Configuration configuration = applicationResources.getConfiguration();
        return new Resources(assetManager, displayMetrics, configuration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult");
        // Only a CommonFragment in fragment_root receives the result; any other fragment, or none,
        // falls back to the default handling.
        Fragment fragment = getFragmentManager().findFragmentById(ResourceUtils.getId(this, "fragment_root"));
        if (fragment != null && fragment instanceof CommonFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Logger.d(TAG, "onBackPressed");
        // CommonFragment and ShareFragment handle the back press themselves; the default behaviour
        // applies only when neither sits in fragment_root.
        Fragment fragment = getFragmentManager().findFragmentById(ResourceUtils.getId(this, "fragment_root"));
        if (fragment != null) {
            if (fragment instanceof CommonFragment) {
                ((CommonFragment) fragment).onBackPressed();
                return;
            } else if (fragment instanceof ShareFragment) {
                ((ShareFragment) fragment).handleBack();
                return;
            }
            }

        super.onBackPressed();
        }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the view type and listener are read before updateAnimators, and the
        // layout is inflated before its views are looked up; showView needs both. The screen is
        // launched only on a fresh start, so a recreated activity with saved state does not launch
        // it again.
        Logger.d(TAG, "onCreate" + this.hashCode());
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate======savedInstance  not  null");

        configureOrientation();

        // Init payment ui helper.
        PaymentUiHelper.init(this);

        // parse intent to get data
        viewType = (ShareUi.ViewType) getIntent()
                .getSerializableExtra(ShareUi.ViewType.class.getSimpleName());
        int hashcode = getIntent().getIntExtra("PROCESS_HASH", -1);

        // Obtain finish listener.
        finishListener = (ActivityFinishListener) NoxUiManager.getInstance().takeCallback(hashcode);

        // Prepare animators
        updateAnimators(viewType);

        setContentView(ResourceUtils.getLayoutId(this, "nox_activity_nox"));

        rootView = findViewById(ResourceUtils.getId(this, "activity_root"));
        toolbar = (RelativeLayout) findViewById(ResourceUtils.getId(this, "my_toolbar"));
        progressBar = (ProgressBar) findViewById(ResourceUtils.getId(this, "progress_bar_top"));

        if (savedInstanceState == null) {
            showView(viewType);
        }
    }

    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy" + this);
        super.onDestroy();
        // An activity that already finished has told its listener; only one destroyed without
        // finishing still finishes here.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause" + this);
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.d(TAG, "onSaveInstanceState" + this);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        Logger.d(TAG, "onStop" + this);
        super.onStop();
        // Reports the stored result only once the activity is finishing, so stops caused by moving
        // to the background do not notify the listener.
        if (isFinishing()) {
            if (finishListener != null) {
                finishListener.onFinish(result);
            }
        }
    }
}
