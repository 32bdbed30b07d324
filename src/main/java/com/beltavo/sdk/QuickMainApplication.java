/*
 * Application class that inherits QuickSDK's application setup and adds nothing to its startup.
 */
package com.beltavo.sdk;

import com.quicksdk.QuickSdkApplication;

public class QuickMainApplication  extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
