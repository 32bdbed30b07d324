/*
 * Stand-in for the QuickSDK sign-in and billing service, which cannot be had here: only the members
 * this project calls.
 */
package com.quicksdk;

import android.app.Activity;
import android.provider.Settings;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** Login gives a guest built from the device; each sign-in gets a fresh token. */
public class User {
    private static final User INSTANCE = new User();
    private UserInfo current;
    private GameRoleInfo roleInfo;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        if (!Sdk.getInstance().initialized) {
            QuickSDK.getInstance().loginNotifier.onFailed("-1", "not initialized");
            return;
        }
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = "guest_" + Integer.toHexString((device + activity.getPackageName()).hashCode());
        current = new UserInfo(uid, UUID.randomUUID().toString(), "guest");
        QuickSDK.getInstance().loginNotifier.onSuccess(current);
    }

    /** What the channel's own account menu does: an empty account name cancels the switch. */
    public void switchAccount(Activity activity, String uid) {
        if (current == null) {
            QuickSDK.getInstance().switchAccountNotifier.onFailed("-1", "not logged in");
        } else if (uid == null || uid.isEmpty()) {
            QuickSDK.getInstance().switchAccountNotifier.onCancel();
        } else {
            current = new UserInfo(uid, UUID.randomUUID().toString(), "switched");
            QuickSDK.getInstance().switchAccountNotifier.onSuccess(current);
        }
    }

    public void logout(Activity activity) {
        if (current == null) {
            QuickSDK.getInstance().logoutNotifier.onFailed("-1", "not logged in");
        } else {
            current = null;
            QuickSDK.getInstance().logoutNotifier.onSuccess();
        }
    }

    public boolean isLoggedIn() {
        return current != null;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreateRole) {
        info.values.put("isCreateRole", String.valueOf(isCreateRole));
        roleInfo = info;
    }

    public GameRoleInfo getGameRoleInfo() {
        return roleInfo;
    }
}
