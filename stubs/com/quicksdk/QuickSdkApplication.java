/*
 * Stand-in for the QuickSDK sign-in and billing service, which cannot be had here: only the members
 * this project calls.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
