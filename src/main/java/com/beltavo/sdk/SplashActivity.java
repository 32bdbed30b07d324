/*
 * Splash screen built on QuickSDK's splash activity, drawn on a white background; when the splash
 * stops it starts QuickMainActivity and finishes itself, so back cannot return to it.
 */
package com.beltavo.sdk;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public void onSplashStop() {
        // 闪屏结束后进入游戏主界面
        this.startActivity(new Intent(this, QuickMainActivity.class));
        this.finish();
    }

    /**
     * @return 闪屏背景颜色
     */
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
