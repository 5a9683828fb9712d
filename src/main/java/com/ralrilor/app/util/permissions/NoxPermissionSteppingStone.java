/*
 * An activity that only relays. On first creation it reads its intent and asks
 * NoxPermissionsHelper either for the float window permission or for the runtime permissions named
 * in the extras. It then forwards the permission result and any activity result back to that same
 * helper.
 */
package com.ralrilor.app.util.permissions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 透明中转页：NoxPermissions 启动它来发起权限申请，结果交给 NoxPermissionsHelper 处理。
 */
public class NoxPermissionSteppingStone extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the activity was recreated, for example after a configuration
        // change, and the request was already made, so it returns here to avoid asking a second
        // time.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        if (intent.getBooleanExtra("isFloatWindowPermission", false)) {
            NoxPermissionsHelper.requestFloatPermission(this);
        } else {
            // requestCode is 0 when the extra is missing, and permissions is then null, which is
            // handed to the helper as it is.
            NoxPermissionsHelper.requestPermissions(this, intent.getIntExtra("requestCode", 0),
                    intent.getStringArrayExtra("permissions"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NoxPermissionsHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NoxPermissionsHelper.handleActivityResult(this, requestCode, resultCode, data);
    }
}
