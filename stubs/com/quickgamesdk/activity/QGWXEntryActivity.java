/*
 * Stand-in for the channel SDK's WeChat entry activity: a plain Activity.
 */
package com.quickgamesdk.activity;

import android.app.Activity;

public class QGWXEntryActivity extends Activity {
}
