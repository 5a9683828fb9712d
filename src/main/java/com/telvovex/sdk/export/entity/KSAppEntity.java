/*
 * Carries the game's app identity and what the init reply added to it. appId and appKey come in
 * through setters, and config, notice and upgrade stay null until they are set.
 */
package com.telvovex.sdk.export.entity;

import com.nox.client.entity.KSAppActiveLaunchEntity;
import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.nox.client.entity.KSBaseEntity;
import com.telvovex.sdk.config.entity.NoxConfigEntity;

/**
 * The game's app: appId and appKey from the game, and the app init reply (pay config, and a
 * notice and a force upgrade when the service has them).
 */
public class KSAppEntity extends KSBaseEntity {
    private String appId;
    private String appKey;
    /**
     * Null until the init reply's config is set; callers reach its pay maps through getConfig.
     */
    private NoxConfigEntity config;
    /**
     * Either of these stays null when the service sent none.
     */
    private KSAppActiveLaunchEntity notice;
    private KSAppForceUpgradeEntity upgrade;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public NoxConfigEntity getConfig() {
        return config;
    }

    public void setConfig(NoxConfigEntity config) {
        this.config = config;
    }

    public KSAppActiveLaunchEntity getNotice() {
        return notice;
    }

    public void setNotice(KSAppActiveLaunchEntity notice) {
        this.notice = notice;
    }

    public KSAppForceUpgradeEntity getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(KSAppForceUpgradeEntity upgrade) {
        this.upgrade = upgrade;
    }
}
