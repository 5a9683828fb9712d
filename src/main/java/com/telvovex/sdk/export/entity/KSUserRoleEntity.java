package com.telvovex.sdk.export.entity;

import com.nox.client.entity.KSBaseEntity;

/**
 * The game role that is reported (create, entry) and that pays. event is "create" or "entry".
 */
public class KSUserRoleEntity extends KSBaseEntity {
    private String roleId;
    private String roleName;
    private String roleGrade;
    private long roleCreateTime;
    private String serverId;
    private String serverName;
    private String zoneId;
    private String zoneName;
    private String vip;
    private String event;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleGrade() { return roleGrade; }
    public void setRoleGrade(String roleGrade) { this.roleGrade = roleGrade; }
    public long getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getZoneId() { return zoneId; }
    public void setZoneId(String zoneId) { this.zoneId = zoneId; }
    public String getZoneName() { return zoneName; }
    public void setZoneName(String zoneName) { this.zoneName = zoneName; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getEvent() { return event; }
    public void setEvent(String event) { this.event = event; }
}
