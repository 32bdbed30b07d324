package com.beltavo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    @Before
    public void clear() {
        UnityPlayer.messages.clear();
    }

    @Test
    public void splashStartsMainActivityWithUnityPlayer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(QuickMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        QuickMainActivity main = Robolectric.buildActivity(QuickMainActivity.class, next).setup().get();
        assertTrue(main.mUnityPlayer.hasFocus());
    }
}
