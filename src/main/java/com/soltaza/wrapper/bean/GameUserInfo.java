/*
 * Exposes a role's zone id, role id and name through getters only; nothing in the class sets them.
 */
package com.soltaza.wrapper.bean;

/**
 * 游戏上报的角色信息，由上报的JSON解析而来
 */
public class GameUserInfo {
    private String zoneId;
    private String roleId;
    private String roleName;

    public String getZoneId() {
        return zoneId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }
}
