/*
 * init is an empty hook, so calling it changes nothing on the activity.
 */
package com.telvovex.sdk.payment.ui.view;

import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * NoxActivity's hook for the payment screens. They read nothing from it, and the translucent
 * NoxActivity keeps the game's orientation (a fixed one throws on Android 8.0), so it sets nothing.
 */
public class PaymentUiHelper {

    public static void init(NoxActivity activity) {
    }
}
