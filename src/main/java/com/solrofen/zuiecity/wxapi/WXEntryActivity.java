/*
 * Empty subclass whose behavior is all inherited from QGWXEntryActivity, unchanged.
 */
package com.solrofen.zuiecity.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

public class WXEntryActivity extends QGWXEntryActivity {
}
