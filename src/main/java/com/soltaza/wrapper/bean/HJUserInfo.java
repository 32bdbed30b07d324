/*
 * One lazily created, process-wide record of the logged-in user. Login code fills the id and
 * token, and other code reads them back; Get37WanUserIdThread, for example, replaces the id.
 */
package com.soltaza.wrapper.bean;

import android.text.TextUtils;

/**
 * 登录用户信息；getInstance返回当前登录的用户
 */
public class HJUserInfo {
    private static HJUserInfo instance;
    private String userId;
    private String token;
    private String channel;
    private String appId;
    private String ext;

    public static HJUserInfo getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (HJUserInfo.class) {
                if (instance == null) {
                    instance = new HJUserInfo();
                }
            }
        }
        return instance;
    }

    /**
     * 有用户ID和token时为已登录
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike. A user with id "42" but a null or "" token
        // counts as not logged in.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters do no checks, so setting the id or token to null or "" makes isValid return false.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
