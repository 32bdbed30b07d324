/*
 * Hosts a JavaScript-enabled WebView that loads the page passed in and keeps link navigation
 * inside the view. It also lets the page pick files: the chooser is started here, its callback is
 * parked in GaeaGameBBSDialog, and the result comes back through onActivityResult.
 */
package com.soltaza.wrapper.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在WebView中打开论坛、客服与反馈页面，地址由extra "url_bbs"传入
 */
public class GaeaGameBBSActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up layout and view ids by name at runtime, so these names must exist in the host
        // package; a missing name yields 0.
        setContentView(HJGameRhelperUtil.getLayoutResIDByName(this, "com_gaeagame_bbs_dialog"));
        WebView webView = findViewById(HJGameRhelperUtil.getIdResIDByName(this, "wv_zixun"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open in this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Stores the callback statically so the result can reach the page after the
                // chooser Activity returns. Returning true tells the WebView that the callback
                // will be answered.
                GaeaGameBBSDialog.filePathCallback = callback;
                startActivityForResult(params.createIntent(), GaeaGameBBSDialog.FILE_CHOOSER_REQUEST);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url_bbs"));
        findViewById(HJGameRhelperUtil.getIdResIDByName(this, "close_bbs")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so GaeaGameBBSDialog can match the request code and complete the
        // pending callback.
        GaeaGameBBSDialog.onActivityResult(requestCode, resultCode, data);
    }
}
