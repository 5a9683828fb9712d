/*
 * Checks that DisplayInfo.refresh orders its sides by the nox_is_land boolean resource, not by the
 * raw width and height. It runs under a portrait and a landscape configuration.
 */
package com.telvovex.sdk.foundation;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telvovex.sdk.common.ui.helper.DisplayInfo;
import com.telvovex.sdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayInfoTest {
    private void check(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        Context context = RuntimeEnvironment.getApplication();
        boolean land = context.getResources().getBoolean(ResourceUtils.getBoolId(context, "nox_is_land"));
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        DisplayInfo info = DisplayInfo.refresh(context);
        // When nox_is_land is true, width takes the longer side; in the portrait w360dp-h640dp
        // case, width takes the shorter side and height the longer one.
        assertEquals(land ? Math.max(w, h) : Math.min(w, h), info.width);
        assertEquals(land ? Math.min(w, h) : Math.max(w, h), info.height);
        // Orientation is 2 when nox_is_land is true and 1 otherwise.
        assertEquals(land ? 2 : 1, info.orientation);
    }

    @Test
    public void sidesFollowNoxIsLandInBothOrientations() {
        check("w360dp-h640dp-port");
        check("w640dp-h360dp-land");
    }
}
