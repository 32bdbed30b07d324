/*
 * Registers the speech SDK with its app ID when the application process starts, before any
 * activity.
 */
package com.solvedex.soundtostring;

import android.app.Application;

import com.iflytek.cloud.SpeechUtility;

public class Sound2StrApp extends Application {
    @Override
    public void onCreate() {
        // 设置你申请的应用appid
        SpeechUtility.createUtility(Sound2StrApp.this, "appid=YOUR_APP_ID");
        super.onCreate();
    }
}
