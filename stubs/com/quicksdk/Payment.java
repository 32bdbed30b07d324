/*
 * Stand-in for the QuickSDK sign-in and billing service, which cannot be had here: only the members
 * this project calls.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** Billing can't be reached here: every payment answers unpaid. */
public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        if (!User.getInstance().isLoggedIn()) {
            QuickSDK.getInstance().payNotifier.onFailed("-1", "not logged in", orderInfo.getCpOrderID());
        } else {
            QuickSDK.getInstance().payNotifier.onCancel("unpaid: " + orderInfo.getCpOrderID());
        }
    }
}
