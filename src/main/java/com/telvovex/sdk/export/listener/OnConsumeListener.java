/*
 * Gets the NoxEvent of a consume call, carrying a KSConsumeEntity.
 */
package com.telvovex.sdk.export.listener;

import com.nox.client.entity.KSConsumeEntity;

public interface OnConsumeListener {
    void finish(NoxEvent<KSConsumeEntity> event);
}
