/*
 * Application proxy hook for this channel: onProxyCreate passes the created Application to
 * ChannelSDK.appInit, while the attach-base-context, configuration-change and terminate callbacks
 * are left empty.
 */
package com.zenrotor.huounion.yeshen;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zenrotor.huounion.sdk.plugin.IApplicationPlusListener;

public class ChannelProxyApplication implements IApplicationPlusListener {
    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyCreate(Application application) {
        ChannelSDK.getInstance().appInit(application);
    }

    @Override
    public void onProxyTerminate() {

    }
}
