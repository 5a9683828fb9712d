package com.telvovex.sdk.hosts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.eltator.game.sdk.TWActivityCallbackAdapter;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TWUserAdapter;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.huounion.bridge.ChannelUserAdapter;
import com.eltator.huounion.bridge.Tsdk;
import com.telvovex.sdk.foundation.TestService;
import com.telvovex.sdk.ui.ball.controller.FloatWindowManager;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.ResourceUtils;
import com.telvovex.stub.service.NoxService;
import com.zenrotor.huounion.sdk.HuoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, shared by the hosts tests and the example: a game activity that sets up the
 * game-side SDK stand-in and builds the bridge's ChannelUserAdapter, the service stand-in on
 * 127.0.0.1, and the player's part on the SDK's screens.
 */
public abstract class GameHost {

    /** The game: hands its lifecycle to TWSDK's activity callback and keeps what it receives. */
    public static class GameActivity extends Activity {
        /**
         * Results in arrival order, as "code msg" from onResult or "login data" from
         * onLoginResult. await finds and removes entries here, so the list only holds results no
         * test has taken yet.
         */
        public final List<String> received = new ArrayList<>();
        public TWUserAdapter user;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            // Init is called before the adapter below is built, so init's result reaches this
            // listener. The space after the code lets a prefix such as "1 " match code 1 without
            // also matching "10 ..." or "11 ...".
            TWSDK.getInstance().init(this, new TWSDKParams(), new TWSDK.GameListener() {
                @Override
                public void onResult(int code, String msg) {
                    received.add(code + " " + msg);
                }

                @Override
                public void onLoginResult(String data, String ext) {
                    received.add("login " + data);
                }
            });
            // The adapter every test drives for login, logout, roles, exit and the game center.
            user = new ChannelUserAdapter(this);
        }

        private static TWActivityCallbackAdapter callback() {
            return TWSDK.getInstance().getActivityCallback();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Each lifecycle forward runs after super, so the activity is already in its new state
            // when the SDK sees the call.
            callback().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            callback().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            callback().onRestart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            callback().onResume();
        }

        @Override
        protected void onStop() {
            super.onStop();
            callback().onStop();
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            callback().onNewIntent(intent);
        }
    }

    protected NoxService service;
    protected ActivityController<GameActivity> game;
    protected GameActivity activity;
    protected Integer exitStatus;

    @Before
    public void startService() throws Exception {
        // Static state lives on between tests in one sandbox: the bridge's state, the union layer's
        // role and a float ball left running would carry over.
        for (Class<?> c : new Class<?>[] {Tsdk.class, HuoUnionSDK.class, FloatWindowManager.class}) {
            // Only fields whose type is the class itself are cleared, so the held instance goes
            // away while other static fields keep their values. The null target passed to set
            // requires these fields to be static.
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Marks no float-ball service as running and makes Settings.canDrawOverlays report true,
        // so every test starts with the overlay permission granted.
        // loginWithoutTheOverlayPermissionAsksForItOnce withdraws it through app ops.
        FloatWindowService.isServiceRunning = false;
        ShadowSettings.setCanDrawOverlays(true);
        service = newService();
    }

    /** The service stand-in on a free port of 127.0.0.1, knowing the game's app; the SDK is pointed at it. */
    protected static NoxService newService() throws Exception {
        // The app id and key come from the manifest meta-data, so the service knows the same app
        // the SDK reads. The two pay entries are passed through as they are.
        return TestService.start(new NoxService.App(setting("HUO_APP_ID"), setting("HUO_APP_KEY"))
                .pay("21", 1, 1).pay("22", 1, 2));
    }

    @After
    public void stopService() {
        TestService.stop(service);
        // Removes the manager trapExit installed; this call is allowed because that manager's
        // checkPermission accepts everything.
        System.setSecurityManager(null);
    }

    private static String setting(String key) throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // String.valueOf turns a numeric meta-data value into text, and an absent key into the
        // text "null".
        return String.valueOf(app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key));
    }

    /** Starts the game; returns once it got its init result. */
    protected void startGame() {
        // setup runs create, start and resume, so onCreate has already called init when await
        // starts polling.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        activity = game.get();
        await("1 ");
    }

    /** The next result the game receives that starts with prefix. */
    protected String await(String prefix) {
        // Waits until some result has the prefix, then takes the earliest such result and removes
        // it. Two awaits for "8 " therefore need two separate results with code 8.
        TestService.await(() -> activity.received.stream().anyMatch(r -> r.startsWith(prefix)));
        String r = activity.received.stream().filter(s -> s.startsWith(prefix)).findFirst().get();
        activity.received.remove(r);
        return r;
    }

    /** The SDK screen started next, running. */
    protected static ActivityController<NoxActivity> nextScreen() {
        // A one-element array lets the lambda hand the found intent back out.
        Intent[] next = new Intent[1];
        TestService.await(() -> (next[0] = startedScreen()) != null);
        return Robolectric.buildActivity(NoxActivity.class, next[0]).setup();
    }

    /** The SDK screen started since the last look, null if none. */
    protected static Intent startedScreen() {
        Intent i;
        do {
            // Drains started activities until one targets NoxActivity. Any other started activity
            // taken on the way is dropped, and an empty queue ends the loop with null.
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && !NoxActivity.class.getName().equals(i.getComponent().getClassName()));
        return i;
    }

    protected static <T extends View> T view(Activity screen, String id) {
        // Ids are looked up by name at run time; a missing view fails the test at once instead of
        // returning null.
        T v = screen.findViewById(ResourceUtils.getId(screen, id));
        if (v == null) {
            throw new AssertionError("no view " + id);
        }
        return v;
    }

    protected static void tap(ActivityController<NoxActivity> screen, String id) {
        view(screen.get(), id).performClick();
        // Running the main looper lets whatever the click posted to the main thread run before the
        // caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a screen that finished end as the system would, so its result is delivered. */
    protected static void close(ActivityController<NoxActivity> screen) {
        // A screen only finishes itself. Driving it through pause, stop and destroy afterwards is
        // what delivers its result, and without that the next await would wait in vain.
        TestService.await(() -> screen.get().isFinishing());
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The player types account and password into the login screen; returns the game's login JSON. */
    protected String login(String account, String password) {
        // The adapter starts the login screen, which typeLogin then picks up as the next started
        // screen.
        activity.user.login();
        return typeLogin(account, password);
    }

    /** The player fills in the login form that is showing; returns the game's login JSON. */
    protected String typeLogin(String account, String password) {
        ActivityController<NoxActivity> screen = nextScreen();
        ((EditText) view(screen.get(), "et_account")).setText(account);
        ((EditText) view(screen.get(), "et_password")).setText(password);
        tap(screen, "btn_login");
        close(screen);
        // "login " is six characters, so substring(6) leaves only the JSON from onLoginResult.
        return await("login ").substring(6);
    }

    /** The game submits a role event of this data type. */
    protected void submitRole(int type) {
        // The same server and role values are sent every time; only the data type changes.
        activity.user.submitExtraData(new TWUserExtraData(type, "s1", "Server 1", "r42", "Hero", "12", "3"));
    }

    /** The game buys 60 gems for 6 yuan, as it does through the bridge. */
    protected static void buyGems() {
        // System.nanoTime keeps the game's order id different between calls. The price 6f and the
        // product are the same every time.
        Tsdk.getInstance().paySDK(new TWPayParams("cp-" + System.nanoTime(), 6f, "gem60", 1, "60 gems", "a bag of gems"));
    }

    /** The player picks the first pay method on the consume screen; the service creates the order. */
    protected static void pickPayMethod(ActivityController<NoxActivity> screen) {
        tap(screen, "ll_pay_1");
        // btn_paid turns visible only once the order exists, so waiting on it keeps the next tap
        // from running ahead of the order.
        TestService.await(() -> view(screen.get(), "btn_paid").getVisibility() == View.VISIBLE);
    }

    /** The float-ball service the SDK started last, run as the system would; returns its ball. */
    protected static View runBall() {
        Intent start = null;
        // Every queued service start is drained and only the last is kept, so earlier starts do
        // not linger for later checks. If none was queued, start stays null.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            start = i;
        }
        // Create plus one start command runs the service as the system would. The last view added
        // through its window manager is taken as the ball.
        FloatWindowService ball = Robolectric.buildService(FloatWindowService.class, start).create().startCommand(0, 1).get();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(ball.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.get(views.size() - 1);
    }

    /** From now on System.exit is trapped: it throws SecurityException and sets exitStatus. */
    protected void trapExit() {
        // A SecurityManager turns System.exit into a SecurityException after recording the status.
        // The empty checkPermission accepts every other check, which stopService needs in order to
        // remove this manager again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }
}
