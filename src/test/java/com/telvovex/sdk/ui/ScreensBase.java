/*
 * Robolectric test base that starts a local service for an app, initialises the SDK against it
 * from a freshly built game activity, and collects every SDK event into one shared list that init
 * and loginNew pop from the front. idle advances the paused main looper by one second of shadow
 * time, and until repeats that until a condition holds or ten seconds of wall time pass. Screens
 * the SDK launches are taken from the application's started-activity queue and built by hand, so
 * screen must be called after the SDK call that starts one. stopService runs after each test to
 * stop what init started.
 */
package com.telvovex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.export.entity.KSAppEntity;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.foundation.TestService;
import com.telvovex.sdk.share.ui.widget.prompt.CommonPrompt;
import com.telvovex.sdk.share.ui.widget.prompt.WeakErrorPrompt;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.utils.ResourceUtils;
import com.telvovex.stub.service.NoxService;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game activity, the SDK initialised against the service stand-in, and the player's hands. */
abstract class ScreensBase {
    /**
     * Null until init runs; stopService checks it, so a test that never calls init tears down
     * without error.
     */
    NoxService service;
    Activity game;
    /**
     * Filled by both the init listener and noxLogin's listener in arrival order; callers always
     * remove index 0, so a test must read events in the order the SDK posts them.
     */
    final List<NoxEvent<?>> events = new ArrayList<>();

    /** Starts the stand-in for app and inits the SDK with key; returns the init event. */
    NoxEvent<?> init(NoxService.App app, String key) throws Exception {
        service = TestService.start(app);
        return initSdk(app, key);
    }

    /**
     * Clears state reached through the static ServiceLocator and the static FloatWindowService
     * flag, so an earlier test's login or ball does not carry over. It then builds a new game
     * activity and returns the first event the init listener posts. It can also be called alone to
     * init again against a service that is already running.
     */
    NoxEvent<?> initSdk(NoxService.App app, String key) {
        users().clear();
        FloatWindowService.isServiceRunning = false;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        KSAppEntity entity = new KSAppEntity();
        entity.setAppId(app.appId);
        entity.setAppKey(key);
        NoxSDKPlatform.init(entity, game, events::add);
        // Fails the test with "timed out" if init never reports within ten seconds.
        until(() -> !events.isEmpty());
        return events.remove(0);
    }

    /**
     * The default app with the service's fixed ids; init() pairs it with the matching key, while
     * init(app, key) lets a test pass any other key.
     */
    NoxService.App app() {
        return new NoxService.App(TestService.APP_ID, TestService.APP_KEY);
    }

    NoxEvent<?> init() throws Exception {
        return init(app(), TestService.APP_KEY);
    }

    @After
    public void stopService() {
        if (service != null) {
            TestService.stop(service);
        }
    }

    static UserManager users() {
        return (UserManager) ServiceLocator.getService("user_context");
    }

    /** The NoxActivity the SDK started last, created and shown. */
    ActivityController<NoxActivity> screen() {
        // Pops the oldest started intent; if nothing was started, intent is null and the next line
        // ends in a NullPointerException, not an assertion failure.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoxActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start, postCreate, resume and visible before
        // the looper is idled.
        ActivityController<NoxActivity> c = Robolectric.buildActivity(NoxActivity.class, intent).setup();
        idle();
        return c;
    }

    /** Lets the finishing screen end as Android would (exit animation, onStop reports). */
    static void close(ActivityController<NoxActivity> c) {
        idle();
        // Only a screen that is finishing is driven to destroy; a screen still open is left as it
        // is.
        if (c.get().isFinishing()) {
            c.pause().stop().destroy();
        }
    }

    static void idle() {
        // Runs every task due within the next second of looper time; longer delays need repeated
        // calls, which until makes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper, a second at a time, until done (10 s of real time at most). */
    static void until(BooleanSupplier done) {
        // The deadline is wall-clock time, not looper time: each pass advances the looper by one
        // second and then sleeps 5 ms so replies from other threads can be posted.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static View view(Activity a, String id) {
        // Ids are looked up by name at run time; a name with no view gives null, and callers then
        // fail on the cast or call.
        return a.findViewById(ResourceUtils.getId(a, id));
    }

    static View view(View root, String id) {
        return root.findViewById(ResourceUtils.getId(root.getContext(), id));
    }

    static void type(Activity a, String id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    static void type(View root, String id, String text) {
        ((TextView) view(root, id)).setText(text);
    }

    static void click(Activity a, String id) {
        click(a.getWindow().getDecorView(), id);
    }

    static void click(View root, String id) {
        // The idle after the click lets the work the click posts run before the caller checks
        // anything.
        view(root, id).performClick();
        idle();
    }

    /** The prompt showing in a, or null. */
    static CommonPrompt prompt(Activity a) {
        // Null when no prompt is shown, in which case promptText throws.
        return (CommonPrompt) a.getFragmentManager().findFragmentByTag(CommonPrompt.VIEW_TAG);
    }

    static String promptText(Activity a) {
        return ((TextView) prompt(a).getView()).getText().toString();
    }

    /** Fills the login form and waits for the service's answer. */
    void login(ActivityController<NoxActivity> c, String name, String password) {
        type(c.get(), "et_account", name);
        type(c.get(), "et_password", password);
        click(c.get(), "btn_login");
        // Returns on success (the screen finishing) or on an error prompt, so after a refused
        // login the screen is still open.
        until(() -> c.get().isFinishing() || prompt(c.get()) instanceof WeakErrorPrompt);
    }

    /** Logs a new account in through noxLogin; returns the login event. */
    @SuppressWarnings("unchecked")
    NoxEvent<KSUserEntity> loginNew(String name) {
        // The login event is appended after any earlier events still in the list.
        NoxSDKPlatform.getInstance().noxLogin(events::add);
        ActivityController<NoxActivity> c = screen();
        login(c, name, "pw");
        close(c);
        // Assumes the first pending event is the login result; the cast is unchecked.
        return (NoxEvent<KSUserEntity>) events.remove(0);
    }
}
