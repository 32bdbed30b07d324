/*
 * Holds the single pending file-chooser callback between the WebView's request and the Activity
 * result, and completes it once.
 */
package com.soltaza.wrapper.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 论坛页面选择文件的回调：选择结果经由Activity的onActivityResult交给等待中的网页
 */
public class GaeaGameBBSDialog {
    public static final int FILE_CHOOSER_REQUEST = 0x4242;
    static ValueCallback<Uri[]> filePathCallback;

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
            return;
        }
        // parseResult gives null for a cancelled chooser, which the page reads as no file chosen.
        // Clearing the field afterwards lets the next request start fresh.
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }
}
