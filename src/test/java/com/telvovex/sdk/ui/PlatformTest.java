package com.telvovex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.ui.launcher.NoxUiManager;
import com.telvovex.sdk.export.entity.KSUserRoleEntity;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.foundation.TestService;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.stub.service.NoxService;
import com.telvovex.stub.service.BindTelRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The game's calls on NoxSDKPlatform, each through its screens and the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest extends ScreensBase {

    @Test
    public void initChecksTheAppKey() throws Exception {
        // The first init uses the default app and key. The second passes the key "wrong" after the
        // service was stopped and expects INIT_APP_ERROR.
        assertEquals(NoxSDKPlatform.INIT_OK, init().getStatus());
        service.stop();
        assertEquals(NoxSDKPlatform.INIT_APP_ERROR, init(app(), "wrong").getStatus());
    }

    @Test
    public void loginCreatesTheAccountAndAutoLoginReusesIt() throws Exception {
        init();
        NoxEvent<KSUserEntity> first = loginNew("alice");
        assertEquals(0, first.getStatus());
        assertEquals("alice", first.getObject().getUserName());
        assertTrue(first.getObject().getAccessToken().length() > 0);
        // The second login shows a screen that finishes by itself, with no typing, and delivers
        // the same uid as the first login.
        NoxSDKPlatform.getInstance().noxLogin(events::add);
        ActivityController<NoxActivity> c = screen();
        until(() -> c.get().isFinishing());
        close(c);
        NoxEvent<?> auto = events.remove(0);
        assertEquals(0, auto.getStatus());
        assertEquals(first.getObject().getUid(), ((KSUserEntity) auto.getObject()).getUid());
    }

    @Test
    public void refusedPasswordKeepsTheFormAndItsErrorPromptGoes() throws Exception {
        init();
        loginNew("bob");
        // Clearing the stored users makes the next login show the form instead of logging in on
        // its own.
        users().clear();
        NoxSDKPlatform.getInstance().noxLogin(events::add);
        ActivityController<NoxActivity> c = screen();
        login(c, "bob", "bad");
        // A refused password leaves the form open with its error prompt, and the prompt then goes
        // away by itself while until polls.
        assertFalse(c.get().isFinishing());
        assertEquals("账号或密码错误", promptText(c.get()));
        until(() -> prompt(c.get()) == null);
        click(c.get(), "btn_close");
        close(c);
        // Closing the form after the error delivers LOGIN_CANCEL.
        assertEquals(NoxSDKPlatform.LOGIN_CANCEL, events.remove(0).getStatus());
    }

    @Test
    public void loginFormAskedWithoutCancelHidesItsCloseButton() throws Exception {
        init();
        // Passing false asks for a form that cannot be cancelled, so its close button is hidden.
        NoxUiManager.getInstance().showLogin(game, null, false);
        assertEquals(View.GONE, view(screen().get(), "btn_close").getVisibility());
    }

    @Test
    public void loginReplyAntiIndulgenceTextIsShown() throws Exception {
        init();
        loginNew("carol");
        // The text is set on the service after the first login, so only the second login's reply
        // carries it.
        service.setAntiIndulgence("carol", "每日限玩1.5小时");
        users().clear();
        loginNew("carol");
        ActivityController<NoxActivity> c = screen();
        assertEquals("每日限玩1.5小时", ((TextView) view(c.get(), "tv_message")).getText().toString());
        click(c.get(), "btn_ok");
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        init();
        loginNew("dave");
        NoxSDKPlatform.getInstance().noxLogout(events::add);
        assertEquals(0, events.remove(0).getStatus());
        assertNull(users().getUser());
    }

    @Test
    public void roleCreateAndEntryAreReported() throws Exception {
        init();
        loginNew("erin");
        KSUserRoleEntity role = new KSUserRoleEntity();
        role.setRoleId("r1");
        role.setServerId("s1");
        NoxSDKPlatform.getInstance().noxCreateRole(role, events::add);
        NoxSDKPlatform.getInstance().noxEntryGame(role, events::add);
        until(() -> events.size() == 2);
        // Both events arrive asynchronously, and their statuses are expected to add up to 0. The
        // newest stored report must carry the role id.
        assertEquals(0, events.get(0).getStatus() + events.get(1).getStatus());
        JsonObject last = service.reports.get(service.reports.size() - 1);
        assertEquals("r1", last.get("roleId").getAsString());
    }

    @Test
    public void exitConfirmGivesZeroAndCancelNothing() throws Exception {
        init();
        NoxSDKPlatform.getInstance().noxExit(events::add);
        ActivityController<NoxActivity> c = screen();
        click(c.get(), "btn_cancel");
        close(c);
        // Cancel delivers no event; only confirming delivers status 0.
        assertTrue(events.isEmpty());
        NoxSDKPlatform.getInstance().noxExit(events::add);
        c = screen();
        click(c.get(), "btn_ok");
        close(c);
        assertEquals(0, events.remove(0).getStatus());
    }

    @Test
    public void optionalUpgradeCanWaitThenTheNoticeFollows() throws Exception {
        init(app().upgrade("2.0", "http://127.0.0.1:1/none", false).notice("公告", "内容"), TestService.APP_KEY);
        ActivityController<NoxActivity> c = screen();
        click(c.get(), "btn_cancel");
        close(c);
        ActivityController<NoxActivity> notice = screen();
        assertEquals("内容", ((TextView) view(notice.get(), "tv_message")).getText().toString());
        click(notice.get(), "btn_ok");
        assertTrue(notice.get().isFinishing());
    }

    @Test
    public void forcedUpgradeDownloadsIntoTheInstaller() throws Exception {
        NoxService.App app = app();
        service = TestService.start(app);
        // The upgrade link is set after the service starts, because it needs the service's own
        // URL.
        app.upgrade("2.0", service.getUrl() + BindTelRoutes.PACKAGE_PATH, true);
        initSdk(app, TestService.APP_KEY);
        ActivityController<NoxActivity> c = screen();
        assertEquals(View.GONE, view(c.get(), "btn_cancel").getVisibility());
        // A forced upgrade hides cancel and ignores back, so the screen stays until ok starts the
        // download.
        c.get().onBackPressed();
        assertFalse(c.get().isFinishing());
        click(c.get(), "btn_ok");
        until(() -> c.get().isFinishing());
        List<PackageInstaller.SessionInfo> sessions = c.get().getPackageManager().getPackageInstaller().getAllSessions();
        // The download is expected to leave exactly one installer session.
        assertEquals(1, sessions.size());
        // The installer's answer through the committed PendingIntent: the user has to confirm.
        Context context = RuntimeEnvironment.getApplication();
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // FLAG_NO_CREATE only finds a PendingIntent that already exists for this session id and
        // UPGRADE_STATUS intent, so the test depends on the SDK having registered it. Sending it
        // with STATUS_PENDING_USER_ACTION carries the confirm intent as EXTRA_INTENT.
        PendingIntent.getBroadcast(context, sessions.get(0).getSessionId(),
                new Intent(context.getPackageName() + ".UPGRADE_STATUS").setPackage(context.getPackageName()),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE).send(context, 0,
                new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                        .putExtra(Intent.EXTRA_INTENT, confirm));
        idle();
        // After the looper runs, the confirm intent must be the next activity started.
        assertEquals(confirm.getAction(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
