/*
 * Plays one scripted session of the game against the SDK under Robolectric, printing a "-- " line
 * before each step so the output reads as a transcript. The steps run in a fixed order: start,
 * login, the two role reports, a purchase, the float ball, an account switch, logout and exit.
 * Each step relies on the state the previous one left, so reordering or dropping one changes what
 * the later steps see.
 */
package com.telvovex.example;

import android.view.View;
import android.widget.TextView;

import com.telvovex.sdk.hosts.GameHost;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.zenrotor.huounion.sdk.HuoUnionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part: a game (GameHost.GameActivity sets up the game-side SDK stand-in and builds the
 * bridge's ChannelUserAdapter) played by one player, with the service stand-in on 127.0.0.1.
 * Lines starting with [game] are what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun extends GameHost {

    /**
     * The leading "-- " sets each step apart from the [game] lines the game prints between steps.
     */
    private static void step(String text) {
        System.out.println("-- " + text);
    }

    @Test
    public void play() {
        step("start the game: the SDK is initialised (service " + System.getProperty("nox.service.url") + ")");
        startGame();
        step("login: the player types alice / secret1 into the login screen");
        login("alice", "secret1");
        step("submit role: create (2) and enter game (3)");
        submitRole(2);
        submitRole(3);
        step("pay: 60 gems for 6 yuan");
        buyGems();
        // This is the screen that buyGems opened; the same controller is used to read the price,
        // tap and close, so all three act on one activity.
        ActivityController<NoxActivity> screen = nextScreen();
        TextView price = view(screen.get(), "tv_goods_price");
        step("consume screen shows " + price.getText() + "; the player taps a pay method, then 'paid' (unpaid)");
        pickPayMethod(screen);
        tap(screen, "btn_paid");
        close(screen);
        await("11 ");
        step("game center: the float ball");
        activity.user.startGameCenter("center");
        step("float ball " + (runBall().getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        step("switch account: logout, then the login form; the player types bob / secret2");
        HuoUnionHelper.getInstance().switchLogin();
        typeLogin("bob", "secret2");
        step("logout");
        activity.user.logout();
        await("8 ");
        step("exit: the player confirms");
        // trapExit comes before exit so that the System.exit the confirmation leads to ends up as
        // the RuntimeException caught below, not as the end of the run.
        trapExit();
        activity.user.exit();
        screen = nextScreen();
        tap(screen, "btn_ok");
        try {
            close(screen);
        } catch (RuntimeException exit) {
            // the trapped System.exit
        }
        // exitStatus holds the code that the trapped System.exit was called with.
        step("the game process ends with System.exit(" + exitStatus + ")");
    }
}
