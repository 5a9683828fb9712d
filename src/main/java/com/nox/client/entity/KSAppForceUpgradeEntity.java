/*
 * Read-only details of an upgrade offer: the version name, the text to show, a download url with a
 * backupUrl beside it, and the force flag.
 */
package com.nox.client.entity;

/**
 * The upgrade that the app init reply may carry; force means the game cannot be played without it.
 */
public class KSAppForceUpgradeEntity extends KSBaseEntity {
    private String versionName;
    private String content;
    private String url;
    private String backupUrl;
    private boolean force;

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public boolean isForce() {
        return force;
    }
}
