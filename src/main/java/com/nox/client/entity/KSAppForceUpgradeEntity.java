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

    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getBackupUrl() { return backupUrl; }
    public void setBackupUrl(String backupUrl) { this.backupUrl = backupUrl; }
    public boolean isForce() { return force; }
    public void setForce(boolean force) { this.force = force; }
}
