/*
 * Holds a game role's identity, level, server, zone and vip text; values go in only through
 * setters.
 */
package com.telvovex.sdk.export.entity;

import com.nox.client.entity.KSBaseEntity;

/**
 * The game role that is reported (create, entry) and that pays.
 */
public class KSUserRoleEntity extends KSBaseEntity {
    private String roleId;
    private String roleName;
    /**
     * Grade and vip are kept as strings, not numbers.
     */
    private String roleGrade;
    /**
     * Stays 0 when the game never sets it, while unset string fields stay null.
     */
    private long roleCreateTime;
    /**
     * Server and zone are separate pairs of id and name.
     */
    private String serverId;
    private String serverName;
    private String zoneId;
    private String zoneName;
    private String vip;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleGrade(String roleGrade) {
        this.roleGrade = roleGrade;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
