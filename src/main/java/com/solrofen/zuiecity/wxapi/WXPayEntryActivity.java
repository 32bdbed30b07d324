/*
 * Inherits QGWXEntryActivity unchanged, so it behaves exactly like WXEntryActivity.
 */
package com.solrofen.zuiecity.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

public class WXPayEntryActivity extends QGWXEntryActivity {
}
