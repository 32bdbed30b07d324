/*
 * Stand-in for the Unity engine's player view: the engine can't be had here. It is a plain View;
 * UnitySendMessage prints "object.method(text)" and keeps each call, and the forwarded input and
 * lifecycle calls are kept as text so they can be read back.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    public static final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<String> events = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        currentActivity = (Activity) context;
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String text) {
        String line = gameObject + "." + method + "(" + text + ")";
        messages.add(line);
        System.out.println(line);
    }

    public boolean injectEvent(InputEvent event) {
        if (event instanceof KeyEvent) {
            events.add("key " + ((KeyEvent) event).getKeyCode() + " " + ((KeyEvent) event).getAction());
        } else {
            events.add("motion " + ((MotionEvent) event).getAction());
        }
        return true;
    }

    public void pause() {
        events.add("pause");
    }

    public void resume() {
        events.add("resume");
    }

    public void quit() {
        events.add("quit");
    }

    public void lowMemory() {
        events.add("lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        events.add("configurationChanged " + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        events.add("windowFocusChanged " + hasFocus);
    }
}
