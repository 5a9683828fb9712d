/*
 * Gets the NoxEvent of a logout, carrying a KSUserEntity.
 */
package com.telvovex.sdk.export.listener;

import com.nox.client.entity.KSUserEntity;

public interface OnLogoutListener {
    void finish(NoxEvent<KSUserEntity> event);
}
