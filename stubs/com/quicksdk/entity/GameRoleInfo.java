/*
 * Stand-in for the QuickSDK sign-in and billing service, which cannot be had here: only the members
 * this project calls.
 */
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps every value it is given by name. */
public class GameRoleInfo {
    /**
     * A null argument is stored as the text "null", because String.valueOf resolves to its Object
     * overload here; QuickSDK's own GameRoleInfo keeps each value in its own field, read back
     * through getters rather than this public map.
     */
    public final Map<String, String> values = new LinkedHashMap<>();

    public void setServerID(String value) {
        values.put("ServerID", String.valueOf(value));
    }

    public void setGameRoleName(String value) {
        values.put("GameRoleName", String.valueOf(value));
    }

    public void setGameRoleID(String value) {
        values.put("GameRoleID", String.valueOf(value));
    }

    public void setGameBalance(String value) {
        values.put("GameBalance", String.valueOf(value));
    }

    public void setVipLevel(String value) {
        values.put("VipLevel", String.valueOf(value));
    }

    public void setServerName(String value) {
        values.put("ServerName", String.valueOf(value));
    }

    public void setGameRoleGender(String value) {
        values.put("GameRoleGender", String.valueOf(value));
    }

    public void setGameRolePower(String value) {
        values.put("GameRolePower", String.valueOf(value));
    }

    public void setPartyName(String value) {
        values.put("PartyName", String.valueOf(value));
    }

    public void setGameUserLevel(String value) {
        values.put("GameUserLevel", String.valueOf(value));
    }

    public void setPartyId(String value) {
        values.put("PartyId", String.valueOf(value));
    }

    public void setPartyRoleId(String value) {
        values.put("PartyRoleId", String.valueOf(value));
    }

    public void setPartyRoleName(String value) {
        values.put("PartyRoleName", String.valueOf(value));
    }

    public void setProfessionId(String value) {
        values.put("ProfessionId", String.valueOf(value));
    }

    public void setProfession(String value) {
        values.put("Profession", String.valueOf(value));
    }

    public void setFriendlist(String value) {
        values.put("Friendlist", String.valueOf(value));
    }

    public void setRoleCreateTime(String value) {
        values.put("RoleCreateTime", String.valueOf(value));
    }
}
