/*
 * Test helpers that start a local NoxService, point the SDK at it, and wait for asynchronous
 * replies. start() sets the ServiceConfig.KEY system property to the service URL and initialises
 * ServiceLocator with the app id and key; stop() clears the property again. run() attaches a
 * callback that records the reply in an Outcome and turns the main looper through await() until a
 * result arrives, so callers can assert on it as if the request were synchronous.
 */
package com.telvovex.sdk.foundation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nox.client.entity.KSBaseEntity;
import com.telvovex.lib.common.JsonResult;
import com.telvovex.lib.common.callback.RequestCallback;
import com.telvovex.lib.common.task.AsyncRequestTask;
import com.telvovex.lib.common.task.http.HttpRequest;
import com.telvovex.sdk.config.ServiceConfig;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.export.entity.KSAppEntity;
import com.telvovex.stub.service.NoxService;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Shared test helper: the service stand-in, the SDK pointed at it, and waiting for replies. */
public class TestService {
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "key1001";

    /** Starts the stand-in on a free port with app APP_ID/APP_KEY and initialises the SDK for it. */
    public static NoxService start() throws IOException {
        // Tests that use this overload get an app configured with pay("21", 1, 1) unless they
        // build their own App.
        return start(new NoxService.App(APP_ID, APP_KEY).pay("21", 1, 1));
    }

    public static NoxService start(NoxService.App app) throws IOException {
        // Port 0 lets the system pick a free port; getUrl then reports the one actually bound.
        NoxService service = new NoxService(0, app);
        // While this property is set, the SDK's ServiceConfig URLs lead to this service; stop()
        // removes it.
        System.setProperty(ServiceConfig.KEY, service.getUrl());
        KSAppEntity entity = new KSAppEntity();
        entity.setAppId(app.appId);
        entity.setAppKey(app.appKey);
        ServiceLocator.init(RuntimeEnvironment.getApplication(), entity);
        return service;
    }

    /** Stops the stand-in and drops the setting, so later tests read the manifest's again. */
    public static void stop(NoxService service) {
        service.stop();
        System.clearProperty(ServiceConfig.KEY);
    }

    /** Runs the main looper until done (30 s at most). */
    public static void await(BooleanSupplier done) {
        // The deadline is 30000 ms from now; a condition still false after that fails the test.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs what has been posted to the main looper, then sleeps 5 ms so background work
            // can progress before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test error and is not swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** A finished request: which callback ran, and its result. */
    public static class Outcome<V> {
        /**
         * Only onSuccess sets success; both callbacks set result, so a non-null result marks
         * completion.
         */
        public boolean success;
        public JsonResult<V> result;
    }

    /** Executes the task with this body and waits for its callback. */
    public static <V extends KSBaseEntity> Outcome<V> run(AsyncRequestTask<?, V> task, KSBaseEntity body) {
        final Outcome<V> out = new Outcome<>();
        task.setCallback(new RequestCallback<V>() {
            @Override
            public void onSuccess(JsonResult<V> result) {
                out.success = true;
                out.result = result;
            }

            @Override
            public void onFailure(JsonResult<V> result) {
                out.result = result;
            }
        });
        task.execute(new HttpRequest(body));
        // Waits on result rather than on success, because a failed request leaves success false.
        await(() -> out.result != null);
        return out;
    }
}
