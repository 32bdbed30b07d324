/*
 * Checks the QuickMainActivity bridge under Robolectric. Before each test, the static Unity
 * message list is cleared and a fresh activity is built. The bridge methods are then called with
 * JSON strings. Results are checked through the last message sent to Unity, values the SDK classes
 * expose (User role info, QuickSDK notifiers, UnityPlayer.events) or the return value of the
 * method itself. The PAY and ROLE templates supply the full key sets that pay and role reports
 * need, and the tests also check the error message a short key set produces.
 */
package com.beltavo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.notifier.ExitNotifier;
import com.solrofen.zuiecity.wxapi.WXEntryActivity;
import com.solrofen.zuiecity.wxapi.WXPayEntryActivity;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * A format string: %d fills paytype, which selects the kind of purchase the success answer
     * names (2 leads to the month-card answer below).
     */
    private static final String PAY = "{\"serverId\":\"12\",\"appUserId\":\"345\",\"payExt\":\"x\",\"paytype\":%d,"
            + "\"serverName\":\"s1\",\"appUserName\":\"hero\",\"appUserLevel\":\"9\",\"viplevel\":\"1\",\"moneyAmount\":\"0\","
            + "\"roleCreateTime\":\"1\",\"goodsName_android\":\"gems\",\"count\":1,\"unitPrice\":6,\"productId\":\"p1\",\"desc\":\"d\"}";
    /**
     * isCreate 1 is expected to reach the SDK as isCreateRole "true".
     */
    private static final String ROLE = "{\"isCreate\":1,\"serverId\":\"12\",\"appUserName\":\"hero\",\"appUserId\":\"345\","
            + "\"moneyAmount\":\"0\",\"viplevel\":\"1\",\"serverName\":\"s1\",\"appUserLevel\":\"9\",\"roleCreateTime\":\"1\"}";
    private ActivityController<QuickMainActivity> controller;
    private QuickMainActivity main;

    @Before
    public void start() {
        // messages is static and outlives each activity, so without clearing it last() could
        // return a message from an earlier test.
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(QuickMainActivity.class).setup();
        main = controller.get();
    }

    /**
     * Needs at least one message; on an empty list the index is -1 and get throws.
     */
    private String last() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void splashStartsMainActivityWithUnityPlayer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of simulated time lets the splash's delayed start of the next activity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(QuickMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(Robolectric.buildActivity(QuickMainActivity.class, next).setup().get().mUnityPlayer.hasFocus());
    }

    @Test
    public void initLoginSwitchAndLogoutAnswerWithTheirCodes() throws Exception {
        main.quickInit("{}");
        assertTrue(last().contains("\"code\":0,\"message\":\"INIT_SUCCESS\""));
        main.quickLogin("");
        // The regex strips the GameEntry.CallLua( ... ) wrapper:
        // "GameEntry.CallLua({\"param\":{...}})" becomes "{\"param\":{...}}", whose "param" object
        // holds code, userId and channel.
        JSONObject login = new JSONObject(last().replaceAll("^GameEntry.CallLua\\((.*)\\)$", "$1")).getJSONObject("param");
        assertEquals(1, login.getInt("code"));
        assertTrue(login.getString("userId").startsWith("guest_"));
        assertEquals("8", login.getString("channel"));
        // Switching to a named account answers code 18 with that user id; switching with an empty
        // id answers code 20.
        User.getInstance().switchAccount(main, "other");
        assertTrue(last().contains("\"code\":18") && last().contains("\"userId\":\"other\""));
        User.getInstance().switchAccount(main, "");
        assertTrue(last().contains("\"code\":20"));
        main.quickLogout("");
        assertTrue(last().contains("\"code\":4"));
        // A second logout in a row answers code 5 rather than 4.
        main.quickLogout("");
        assertTrue(last().contains("\"code\":5"));
    }

    @Test
    public void exitAsksFirstAndBackKeyOpensTheSameDialog() {
        main.quickInit("{}");
        List<String> exits = new ArrayList<>();
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                exits.add("exit");
            }

            public void onFailed(String code, String msg) {
                exits.add("failed");
            }
        });
        main.quickExitGame("");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing the negative button must not call the exit notifier; idle() runs anything the
        // click posted before exits is checked.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exits.isEmpty());
        // The back key opens the same confirmation and is also forwarded to the Unity player,
        // which records it as "key 4 0" (KEYCODE_BACK 4, ACTION_DOWN 0).
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("exit"), exits);
        assertTrue(main.mUnityPlayer.events.contains("key 4 0"));
    }

    @Test
    public void unpaidPayHidesLoadingAndPaidCallsTheTypesSuccess() {
        main.quickInit("{}");
        main.quickLogin("");
        // Starting a pay answers first with exactly the HideLoading call; the success reply only
        // comes when the notifier fires.
        main.quickPay(String.format(PAY, 2));
        assertEquals("GameEntry.CallLua({\"func_name\":\"HideLoading\",\"param\":{}})", last());
        // Fires the pay notifier quickPay registered, so the answer depends on the paytype of the
        // last pay (2 here).
        QuickSDK.getInstance().getPayNotifier().onSuccess("0", "paid", "");
        assertTrue(last().contains("QUICKMonthCardSuccess"));
        // JSON lacking the other PAY keys is answered with a CatchError whose type names quickPay.
        main.quickPay("{\"serverId\":\"1\"}");
        assertTrue(last().startsWith("GameEntry.CatchError({\"type\":\"quickPay\""));
    }

    @Test
    public void roleReportReachesTheSdkAndAMissingKeyIsReported() {
        main.quickSubmitExtendData(ROLE);
        Map<String, String> role = User.getInstance().getGameRoleInfo().values;
        assertEquals("hero", role.get("GameRoleName"));
        assertEquals("true", role.get("isCreateRole"));
        // A role report with only isCreate is missing keys, and the error message names
        // quickSubmitExtendData.
        main.quickSubmitExtendData("{\"isCreate\":2}");
        assertTrue(last().contains("quickSubmitExtendData"));
    }

    @Test
    public void clipboardBatteryEchoAndFlags() throws Exception {
        main.SetClipboard("{\"str\":\"copied\"}");
        assertEquals("{\"str\":\"copied\"}", main.GetClipboard(""));
        // JSON without "str" does not set the clipboard and answers with a SetClipboardResult
        // message.
        main.SetClipboard("{}");
        assertTrue(last().contains("SetClipboardResult"));
        // The new sticky broadcast replaces the earlier battery state, so GetBatteryState reads
        // level 45.
        main.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        assertEquals(45, new JSONObject(main.GetBatteryState("")).getInt("level"));
        assertEquals("{\"a\":1}", main.EchoTest("{\"a\":1}"));
        // Input that is not JSON echoes back as "".
        assertEquals("", main.EchoTest("not json"));
        assertEquals("{\"is_show\":true}", main.quickIsShowUserCenter(""));
        int before = UnityPlayer.messages.size();
        // These two calls send nothing to Unity, while GataSetCollectAndroidID with non-JSON input
        // does send a message naming itself.
        main.GataInitGATA("{}");
        main.GataSetCanLocation("{}");
        assertEquals(before, UnityPlayer.messages.size());
        main.GataSetCollectAndroidID("x");
        assertTrue(last().contains("GataSetCollectAndroidID"));
    }

    @Test
    public void staticJsonHelpers() throws Exception {
        JSONObject jo = new JSONObject("{\"n\":5,\"a\":[1,[2],{\"b\":3}]}");
        assertEquals("5", QuickMainActivity.JsonToStringHashMap(jo).get("n"));
        // Nested arrays and objects are converted recursively, so "a" prints as a List holding a
        // List and a Map: [1, [2], {b=3}].
        assertEquals("[1, [2], {b=3}]", QuickMainActivity.jsonToMap(jo).get("a").toString());
        assertEquals(3, QuickMainActivity.toList(new JSONArray("[1,2,3]")).size());
        // The query is split on "&" and then at the first "=": "y=a=b" keeps "a=b", while "=z"
        // (empty key) and "w" (no "=") are dropped.
        assertEquals(Map.of("x", "1", "y", "a=b"), QuickMainActivity.AnalysisCall("x=1&y=a=b&=z&w"));
    }

    @Test
    public void inputAndLifecycleReachTheUnityPlayer() {
        UnityPlayer player = main.mUnityPlayer;
        main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        main.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        main.onWindowFocusChanged(false);
        Configuration config = new Configuration(main.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A landscape change (orientation 2) must reach the same activity instance, so the player
        // logs "configurationChanged 2" and the activity is not recreated.
        controller.configurationChange(config);
        assertSame(main, controller.get());
        // quit must only come from destroying the activity, not from the configuration change.
        assertFalse(player.events.contains("quit"));
        controller.pause().stop().destroy();
        assertTrue(player.events.containsAll(List.of("motion 0", "lowMemory", "windowFocusChanged false",
                "configurationChanged 2", "pause", "quit")));
    }

    @Test
    public void weChatEntryActivitiesOpen() {
        assertNotNull(Robolectric.buildActivity(WXEntryActivity.class).setup().get());
        assertNotNull(Robolectric.buildActivity(WXPayEntryActivity.class).setup().get());
    }
}
