/*
 * Gets the NoxEvent of a login, carrying a KSUserEntity.
 */
package com.telvovex.sdk.export.listener;

import com.nox.client.entity.KSUserEntity;

public interface OnLoginListener {
    void finish(NoxEvent<KSUserEntity> event);
}
