/*
 * Drives the app by hand from a terminal under the Robolectric Android environment. main runs the
 * nested Session through JUnit. Session fakes a battery state and starts the launcher activity. It
 * then lets the splash hand over to QuickMainActivity and loops over standard input. Each line
 * goes through call, and the main looper is idled after each call so posted work and its printed
 * answers appear before the next line is read.
 */
package com.beltavo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.solvedex.soundtostring.Sound2Str;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * Starts the app in Robolectric through its manifest's launcher, then reads calls from standard
 * input, one a line: a QuickMainActivity or Sound2Str method name, a space, and its argument
 * (ChangeSound2String takes the spoken text). UnitySendMessage prints every answer, and Android's
 * log prints too.
 */
public class AppConsole {
    public static void main(String[] args) {
        // Running Session through JUnitCore is what lets RobolectricTestRunner set up the Android
        // environment; any exception inside the session fails the run and gives exit code 1.
        System.exit(new JUnitCore().run(Session.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            StubServer.start();
            ShadowLog.stream = System.out;
            Application app = RuntimeEnvironment.getApplication();
            // A sticky broadcast stays registered, so any later reader of the battery state sees
            // level 80 of 100, discharging, good health, 3900 mV and 250 (tenths of a degree).
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                    .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                    .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                    .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_TEMPERATURE, 250));
            Looper looper = Looper.getMainLooper();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The activity class is taken from the launch intent's component, so whichever
            // activity the manifest marks as launcher is the one built.
            Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            System.out.println(splash.getClass().getSimpleName() + " shown");
            // Advances the main looper by 1.5 s of simulated time so work the splash posts with a
            // delay, including starting the next activity, gets to run.
            shadowOf(looper).idleFor(Duration.ofMillis(1500));
            // Robolectric only records the started intent; the next line builds that activity from
            // it.
            Intent next = shadowOf(splash).getNextStartedActivity();
            QuickMainActivity main = Robolectric.buildActivity(QuickMainActivity.class, next).setup().get();
            System.out.println(next.getComponent().getShortClassName() + " started; type calls, one a line");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                // Example: "quickPay {\"a\":1}" gives name "quickPay" and arg "{\"a\":1}"; a line
                // holding only a name gives arg "".
                String name = line.trim().split(" ", 2)[0];
                String arg = line.trim().length() > name.length() ? line.trim().substring(name.length() + 1) : "";
                try {
                    Object result = call(main, name, arg);
                    // Runs callbacks the call posted to the main thread before its result prints
                    // or the next line is read.
                    shadowOf(looper).idleFor(Duration.ofMillis(500));
                    // The four Sound2Str cases return null, as do void bridge methods, so only
                    // methods returning a value print "=>".
                    if (result != null) {
                        System.out.println("=> " + result);
                    }
                } catch (NoSuchMethodException e) {
                    System.out.println("no such call: " + name);
                }
            }
        }

        private static Object call(QuickMainActivity main, String name, String arg) throws Exception {
            switch (name) {
                case "DoInit":
                    Sound2Str.DoInit();
                    return null;
                case "DoDestroy":
                    Sound2Str.DoDestroy();
                    return null;
                case "SetParam":
                    Sound2Str.SetParam();
                    return null;
                case "ChangeSound2String":
                    Sound2Str.ChangeSound2String(arg.getBytes(StandardCharsets.UTF_8), "16000", "mandarin");
                    return null;
                default:
                    // getMethod finds only public methods taking exactly one String, so other
                    // methods of the activity cannot be reached this way.
                    Method method = QuickMainActivity.class.getMethod(name, String.class);
                    return method.invoke(main, arg);
            }
        }
    }
}
