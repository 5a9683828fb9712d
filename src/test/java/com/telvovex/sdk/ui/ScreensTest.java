/*
 * Robolectric tests for screens that NoxUiManager opens on its own calls rather than on the
 * game's: binding a phone, a web page, an exit screen, and the float ball with its user center.
 * Each test calls init() against a fresh service, logs an account in where the screen needs one,
 * catches the launched NoxActivity with screen(), drives its views by resource name, and then
 * checks the callbacks, cookies or window views that result.
 */
package com.telvovex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewFragment;
import android.widget.TextView;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.result.CallbackResult;
import com.telvovex.sdk.common.ui.launcher.NoxUiManager;
import com.telvovex.sdk.common.ui.listener.ActivityFinishListener;
import com.telvovex.sdk.common.ui.listener.UiCallback;
import com.telvovex.sdk.share.ui.model.ShareUi;
import com.telvovex.sdk.share.ui.view.BindTelDialog;
import com.telvovex.sdk.share.ui.widget.prompt.WeakErrorPrompt;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.ResourceUtils;
import com.telvovex.stub.service.BindTelRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The screens that NoxUiManager opens beside the game's calls: bind phone, web page, float ball. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends ScreensBase {
    /**
     * Receives the bind-phone callback's results; the test reads the first one.
     */
    private final List<CallbackResult> results = new ArrayList<>();

    @Test
    public void bindPhoneRefusesAWrongCodeAndBindsTheRightOne() throws Exception {
        init();
        loginNew("frank");
        NoxUiManager.getInstance().showBindTel(game, "绑定手机领礼包", results::add);
        ActivityController<NoxActivity> c = screen();
        BindTelDialog dialog = (BindTelDialog) c.get().getFragmentManager().findFragmentByTag(BindTelDialog.class.getName());
        View form = dialog.getView();
        type(form, "et_tel", "13800138000");
        click(form, "btn_code");
        // Polls the service until it has issued a code for this number, which happens only after
        // the code request has gone through.
        until(() -> BindTelRoutes.smsCode(service, "13800138000") != null);
        // The code button stays disabled once a code has been requested.
        assertFalse(view(form, "btn_code").isEnabled());
        // Picks a code that surely differs from the issued one: if the issued code is "000000" it
        // types "111111", otherwise "000000".
        type(form, "et_code", "000000".equals(BindTelRoutes.smsCode(service, "13800138000")) ? "111111" : "000000");
        click(form, "btn_finish");
        until(() -> prompt(c.get()) instanceof WeakErrorPrompt);
        assertEquals("验证码错误", promptText(c.get()));
        type(form, "et_code", BindTelRoutes.smsCode(service, "13800138000"));
        click(form, "btn_finish");
        until(() -> c.get().isFinishing());
        close(c);
        // The bind callback reports code 0 once the right code has been accepted.
        assertEquals(0, results.get(0).getCode());
    }

    @Test
    public void webPageLoadsTheUrlWithTheLoginCookie() throws Exception {
        init();
        KSUserEntity user = loginNew("gina").getObject();
        // The page opens with the logged-in user, whose access token the SDK must put into a
        // cookie for the page to be served.
        NoxUiManager.getInstance().openWebView(game, service.getUrl() + "/web/user", "账号", user, null);
        ActivityController<NoxActivity> c = screen();
        Fragment page = c.get().getFragmentManager().findFragmentById(ResourceUtils.getId(c.get(), "fragment_root"));
        WebView web = ((WebViewFragment) page).getWebView();
        assertEquals(service.getUrl() + "/web/user", shadowOf(web).getLastLoadedUrl());
        // The cookie is read for the single-sign-on login address rather than for the page's own
        // host, so the SDK has to set it there.
        String cookie = CookieManager.getInstance().getCookie("https://passport.vendor.example/sso/login");
        assertTrue(cookie.contains("_bt=" + user.getAccessToken()));
        // a link that no installed app opens is dropped
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // true means the WebView does not load the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nothing-opens-this://x"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aClosedScreenTellsItsListenerOnceWhenDestroyed() throws Exception {
        init();
        // An array, so that the anonymous listener can change the count.
        int[] finishes = {0};
        // Registers a listener straight into the private callbacks map under key 42; the
        // PROCESS_HASH extra of 42 below ties the screen to it without a public open call.
        Field callbacks = NoxUiManager.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        ((SparseArray<UiCallback>) callbacks.get(NoxUiManager.getInstance())).put(42, new ActivityFinishListener() {
            @Override
            public void onFinish(CallbackResult result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                finishes[0]++;
            }
        });
        // Builds the exit screen directly from an intent instead of waiting for the SDK to start
        // one.
        ActivityController<NoxActivity> c = Robolectric.buildActivity(NoxActivity.class, new Intent(game, NoxActivity.class)
                .putExtra(ShareUi.ViewType.class.getSimpleName(), ShareUi.ViewType.VIEW_TYPE_EXIT)
                .putExtra("PROCESS_HASH", 42)).setup();
        click(c.get(), "btn_cancel");
        close(c);
        // The no-argument onFinish has run exactly once, after the screen was cancelled and
        // destroyed.
        assertEquals(1, finishes[0]);
    }

    @Test
    public void floatBallFollowsTheGameAndOpensTheUserCenter() throws Exception {
        init();
        List<Object> logouts = new ArrayList<>();
        NoxSDKPlatform.getInstance().registerLogoutListener(logouts::add);
        loginNew("hank");
        // as the channel plug-in's showFloatButton does after a login
        NoxUiManager.requestFloatPermission(game, true);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<FloatWindowService> ball = Robolectric.buildService(FloatWindowService.class, start).create().startCommand(0, 1);
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(game.getWindowManager())).getViews();
        // The ball is the last view added to the game's window manager.
        View view = windows.get(windows.size() - 1);
        assertEquals(View.VISIBLE, view.getVisibility());
        NoxSDKPlatform.getInstance().noxPause();
        // noxPause hides the ball and noxResume shows it again.
        assertEquals(View.GONE, view.getVisibility());
        NoxSDKPlatform.getInstance().noxResume();
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        ActivityController<NoxActivity> c = screen();
        assertEquals("hank", ((TextView) view(c.get(), "tv_account")).getText().toString());
        ViewGroup entries = (ViewGroup) view(c.get(), "ll_entries");
        // The last entry of the user center logs out: it calls the registered logout listener once
        // and stops the float service.
        entries.getChildAt(entries.getChildCount() - 1).performClick();
        assertEquals(1, logouts.size());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        // Destroys the service that the test built by hand.
        ball.destroy();
    }
}
