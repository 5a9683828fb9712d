package com.telvovex.sdk.payment.ui.view;

import android.content.pm.ActivityInfo;

import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.ResourceUtils;

/**
 * Sets NoxActivity up for the SDK screens: they follow the game's orientation (nox_is_land).
 */
public class PaymentUiHelper {

    public static void init(NoxActivity activity) {
        boolean isLand = activity.getResources().getBoolean(ResourceUtils.getBoolId(activity, "nox_is_land"));
        activity.setRequestedOrientation(isLand ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
