/*
 * Robolectric tests for NoxPermissions. A request for permissions the app lacks starts
 * NoxPermissionSteppingStone, which asks the system and reports through
 * OnRequestPermissionCallback; the tests play the system's answer back into that activity. The
 * callback writes each report into events as text, so each test checks the exact order and content
 * of what was reported. The tests also check that the stepping stone finishes and which dialog, if
 * any, it shows.
 */
package com.ralrilor.app.util.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoxPermissionsTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * Each report adds "granted" or "denied", the request code and the list's toString, for
     * example granted 7 [android.permission.CAMERA].
     */
    private final List<String> events = new ArrayList<>();
    private Activity game;

    private final OnRequestPermissionCallback callback = new OnRequestPermissionCallback() {
        @Override
        public void onPermissionsGranted(int requestCode, List<String> permissions) {
            events.add("granted " + requestCode + " " + permissions);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> permissions) {
            events.add("denied " + requestCode + " " + permissions);
        }
    };

    @Before
    public void setUp() {
        // A plain Activity makes the requests; setup() takes it through to the resumed state.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the stepping stone the way the request did, and answers its permission request. */
    private NoxPermissionSteppingStone answer(int result) {
        // The request leaves its Intent on the game's shadow, and the assertion fails unless the
        // Intent targets the stepping stone.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(NoxPermissionSteppingStone.class.getName(), intent.getComponent().getClassName());
        NoxPermissionSteppingStone stone = Robolectric.buildActivity(NoxPermissionSteppingStone.class, intent)
                .setup().get();
        // The stone must pass the caller's request code 7 on to its own system request.
        assertEquals(7, shadowOf(stone).getLastRequestedPermission().requestCode);
        // Plays back the system's answer for the single CAMERA permission; idling the main looper
        // then runs whatever the stone posted.
        stone.onRequestPermissionsResult(7, new String[] { CAMERA }, new int[] { result });
        shadowOf(Looper.getMainLooper()).idle();
        return stone;
    }

    @Test
    public void permissionsAlreadyHeldAnswerAtOnce() {
        // With the permission already held, the callback runs inside requestPermissions itself and
        // no activity is started.
        shadowOf(game.getApplication()).grantPermissions(CAMERA);
        NoxPermissions.requestPermissions(callback, game, 7, CAMERA);
        assertEquals(Arrays.asList("granted 7 [" + CAMERA + "]"), events);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void grantedRequestReportsAndFinishes() {
        NoxPermissions.requestPermissions(callback, game, 7, CAMERA);
        NoxPermissionSteppingStone stone = answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList("granted 7 [" + CAMERA + "]"), events);
        // A grant leads to no dialog, so the stone finishes right after reporting.
        assertTrue(stone.isFinishing());
    }

    @Test
    public void deniedRequestReportsThenShowsRationale() {
        NoxPermissions.requestPermissions(callback, game, 7, CAMERA);
        NoxPermissionSteppingStone stone = answer(PackageManager.PERMISSION_DENIED);
        assertEquals(Arrays.asList("denied 7 [" + CAMERA + "]"), events);
        // After reporting the denial the stone shows an AlertDialog; pressing its negative button
        // is what finishes the stone.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stone.isFinishing());
    }

    @Test
    public void partlyGrantedRequestWithoutNeverAskAgainFinishesWithoutTheSettingsDialog() {
        String audio = Manifest.permission.RECORD_AUDIO;
        // RECORD_AUDIO is marked as one whose rationale should show, so its denial is not a
        // never-ask-again one.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(audio, true);
        NoxPermissions.requestPermissions(callback, game, 7, CAMERA, audio);
        NoxPermissionSteppingStone stone = Robolectric.buildActivity(NoxPermissionSteppingStone.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        stone.onRequestPermissionsResult(7, new String[] { CAMERA, audio },
                new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
        shadowOf(Looper.getMainLooper()).idle();
        // Only the denied permission is reported; the granted CAMERA gets no granted report when
        // another permission in the same request was denied.
        assertEquals(Arrays.asList("denied 7 [" + audio + "]"), events);
        // No AlertDialog was created at all, and the stone still finishes.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(stone.isFinishing());
    }

    @Test
    public void missingFloatPermissionShowsTipsAndRefusalIsDenied() {
        AppOpsManager ops = (AppOpsManager) game.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED for SYSTEM_ALERT_WINDOW means the app lacks the overlay permission, so the
        // request goes through the stepping stone.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), game.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        NoxPermissions.requestFloatPermission(game, new OnFloatWindowPermissionCallback() {
            @Override
            public void onPermissionGranted() {
                events.add("float granted");
            }

            @Override
            public void onPermissionDenied() {
                events.add("float denied");
            }
        });
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The request marks its Intent with isFloatWindowPermission set to true.
        assertTrue(intent.getBooleanExtra("isFloatWindowPermission", false));
        NoxPermissionSteppingStone stone = Robolectric.buildActivity(NoxPermissionSteppingStone.class, intent)
                .setup().get();
        // The stone shows a dialog as soon as it starts; its negative button reports
        // onPermissionDenied and finishes the stone.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("float denied"), events);
        assertTrue(stone.isFinishing());
    }
}
