/*
 * Stand-in for the QuickSDK sign-in and billing service, which cannot be had here: only the members
 * this project calls.
 */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String code, String msg, String extMsg);
    void onCancel(String msg);
    void onFailed(String code, String msg, String extMsg);
}
