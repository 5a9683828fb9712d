package com.telvovex.sdk.hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.View;

import com.google.gson.JsonObject;
import com.nox.client.entity.KSUserEntity;
import com.ralrilor.app.util.permissions.NoxPermissionSteppingStone;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.foundation.TestService;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.stub.service.PayRoutes;
import com.zenrotor.huounion.sdk.HuoUnionHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The game-facing jobs, from ChannelUserAdapter (pay: Tsdk.paySDK) down to the channel SDK and back. */
@RunWith(RobolectricTestRunner.class)
public class HostsTest extends GameHost {

    /**
     * The user the SDK keeps after login, read from its service locator; null once logged out.
     */
    private static KSUserEntity loggedIn() {
        return ((UserManager) ServiceLocator.getService("user_context")).getUser();
    }

    /**
     * The stored user must carry the expected name, and the login JSON's openid and access_token
     * must equal that user's uid and token.
     */
    private static void assertLoginOf(String userName, String json) throws Exception {
        JSONObject login = new JSONObject(json);
        assertEquals(userName, loggedIn().getUserName());
        assertEquals(loggedIn().getUid(), login.getString("openid"));
        assertEquals(loggedIn().getAccessToken(), login.getString("access_token"));
    }

    @Test
    public void initGivesTheGame1() {
        startGame();
        // startGame already consumed the init result, so an empty list means init produced nothing
        // else.
        assertTrue(activity.received.isEmpty());
    }

    @Test
    public void loginGivesTheGameTheAccountsOpenidAndToken() throws Exception {
        startGame();
        assertLoginOf("alice", login("alice", "pw1"));
    }

    @Test
    public void initFailureGives2AndALoginAskedBeforeInitIsSentOnceInitSucceeds() throws Exception {
        // Stopping the service before the game starts makes init fail with code 2. A login asked
        // for next is expected to go on only after the new service lets init answer with code 1.
        service.stop();
        game = Robolectric.buildActivity(GameActivity.class).setup();
        activity = game.get();
        await("2 ");
        service = newService();
        activity.user.login();
        await("1 ");
        assertLoginOf("alice", typeLogin("alice", "pw1"));
    }

    @Test
    public void closedLoginFormOrNoNetworkGivesTheGame5() {
        startGame();
        activity.user.login();
        ActivityController<NoxActivity> screen = nextScreen();
        tap(screen, "btn_close");
        close(screen);
        await("5 ");
        // With no active network, login gives code 5 again and no login screen is started.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.user.login();
        await("5 ");
        assertNull(startedScreen());
    }

    @Test
    public void switchAccountShowsTheLoginFormAndTheNewAccountReachesTheGame() throws Exception {
        startGame();
        login("alice", "pw1");
        // The switch first reports code 8 to the game, then shows the form where the new account
        // logs in.
        HuoUnionHelper.getInstance().switchLogin();
        await("8 ");
        assertLoginOf("bob", typeLogin("bob", "pw2"));
    }

    @Test
    public void submitRoleReportsTypes2To5AndNothingForOtherTypes() throws Exception {
        startGame();
        login("alice", "pw1");
        // Type 9 goes first, so any report it caused would be counted. The sorted list expects
        // type 2 as create and types 3 to 5 as entry.
        for (int type : new int[] {9, 2, 3, 4, 5}) {
            submitRole(type);
        }
        TestService.await(() -> roleEvents().size() == 5);
        // The pause gives a late sixth report time to arrive, which the exact list would then
        // reject.
        Thread.sleep(100);
        assertEquals("[create, entry, entry, entry, entry]", roleEvents().toString());
    }

    private List<String> roleEvents() {
        List<String> events = new ArrayList<>();
        // The list is read under its own lock, since reports may still be arriving while the test
        // counts them.
        synchronized (service.reports) {
            for (JsonObject r : service.reports) {
                if (r.has("roleId")) {
                    events.add(r.get("event").getAsString());
                }
            }
        }
        // Sorted because reports need not arrive in the order the roles were sent.
        Collections.sort(events);
        return events;
    }

    @Test
    public void payUnpaidGivesTheGame11() {
        startGame();
        login("alice", "pw1");
        submitRole(2);
        buyGems();
        ActivityController<NoxActivity> screen = nextScreen();
        pickPayMethod(screen);
        tap(screen, "btn_paid");
        close(screen);
        await("11 ");
    }

    @Test
    public void payPaidByTheServiceGivesTheGame10() {
        startGame();
        login("alice", "pw1");
        submitRole(2);
        buyGems();
        ActivityController<NoxActivity> screen = nextScreen();
        pickPayMethod(screen);
        // The service marks the just-created order paid before the player taps paid, which turns
        // the game's result from 11 into 10.
        PayRoutes.of(service).markPaid(PayRoutes.of(service).lastOrder().get("orderId").getAsString());
        tap(screen, "btn_paid");
        close(screen);
        await("10 ");
    }

    @Test
    public void payBeforeAnyRoleGivesTheGame11WithoutTheScreen() {
        startGame();
        login("alice", "pw1");
        buyGems();
        await("11 ");
        // With no role submitted, pay fails at once with 11 and no consume screen is started.
        assertNull(startedScreen());
    }

    @Test
    public void isSupportMethodFollowsTheConfiguredList() {
        startGame();
        assertTrue(activity.user.isSupportMethod("startGameCenter"));
        assertFalse(activity.user.isSupportMethod("pay"));
        assertFalse(activity.user.isSupportMethod("log"));
    }

    @Test
    public void gameCenterShowsTheFloatBallOnlyWhileLoggedIn() {
        startGame();
        activity.user.startGameCenter("center");
        // Before login, the game center starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        login("alice", "pw1");
        // Drains the services started during login, so the next one read belongs to the game
        // center call.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the ball login started; the system has not run it
        }
        activity.user.startGameCenter("center");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), start.getComponent().getClassName());
        assertEquals(1, start.getIntExtra("FLOAT_WINDOW_STATUS", 0));
    }

    @Test
    public void loginWithoutTheOverlayPermissionAsksForItOnce() {
        startGame();
        // Setting the overlay app op to errored withdraws the permission startService granted.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        login("alice", "pw1");
        int stones = 0;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Counts every stepping stone started, so a second permission request during one login
            // fails the test.
            stones += NoxPermissionSteppingStone.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, stones);
    }

    @Test
    public void logoutGivesTheGame8() {
        startGame();
        login("alice", "pw1");
        activity.user.logout();
        await("8 ");
        assertNull(loggedIn());
    }

    @Test
    public void exitConfirmEndsTheProcessThroughExitResult1AndCancelDoesNot() {
        startGame();
        trapExit();
        activity.user.exit();
        ActivityController<NoxActivity> screen = nextScreen();
        tap(screen, "btn_cancel");
        close(screen);
        // Cancel leaves the exit status unset and the game activity running.
        assertNull(exitStatus);
        assertFalse(activity.isFinishing());
        activity.user.exit();
        screen = nextScreen();
        tap(screen, "btn_ok");
        // Closing the confirmed screen runs the exit, and the trapped SecurityException escapes
        // close as a RuntimeException. The status recorded is 0.
        try {
            close(screen);
        } catch (RuntimeException exited) {
            // System.exit was trapped
        }
        assertEquals(Integer.valueOf(0), exitStatus);
    }

    @Test
    public void activityResultsAndResumeStopReachTheChannelSdk() {
        startGame();
        login("alice", "pw1");
        View ball = runBall();
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Stopping the game hides the ball and resuming shows it again, which proves stop and
        // resume reach the SDK through the callback.
        game.pause().stop();
        assertEquals(View.GONE, ball.getVisibility());
        game.restart().start().resume();
        assertEquals(View.VISIBLE, ball.getVisibility());
        // An activity result with request code 7 is checked through the log entries under the
        // platform class's tag.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(ShadowLog.getLogsForTag(NoxSDKPlatform.class.getName()).stream()
                .anyMatch(l -> l.msg.contains("requestCode=7")));
    }
}
