/*
 * Stand-in for the QuickSDK sign-in and billing service, which cannot be had here: only the members
 * this project calls.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

/** Init checks its product code and key; exit needs a finished init. Lifecycle calls are no-ops. */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();
    boolean initialized;

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        initialized = activity != null && productCode != null && !productCode.isEmpty()
                && productKey != null && !productKey.isEmpty();
        if (initialized) {
            QuickSDK.getInstance().initNotifier.onSuccess();
        } else {
            QuickSDK.getInstance().initNotifier.onFailed("-1", "product code and key are required");
        }
    }

    public void exit(Activity activity) {
        if (initialized) {
            QuickSDK.getInstance().exitNotifier.onSuccess();
        } else {
            QuickSDK.getInstance().exitNotifier.onFailed("-1", "not initialized");
        }
    }

    public void onCreate(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
