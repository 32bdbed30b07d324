/*
 * Exercises the HJ channel wrapper and its base class against StubServer under Robolectric. Every
 * SDK callback goes through record, which turns it into a "code message value" string in results.
 * awaitResult then polls that list by prefix while await keeps the main looper turning, so handler
 * messages and dialogs posted from background requests get to run. setUp resets the stub's static
 * settings and the shared HJUserInfo singleton so each test starts logged out. TestChannel wraps
 * the base handler to log every message code.
 */
package com.soltaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.base.dao.HJBaseWrapper;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.imp.HJWrapper;
import com.soltaza.wrapper.util.GaeaGameBBSActivity;
import com.soltaza.wrapper.util.HJGameUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
    /**
     * Callbacks add to this list while awaitResult iterates it; a copy-on-write list never throws
     * ConcurrentModificationException on that.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void start() throws Exception {
        StubServer.start();
        // Static stub settings persist between tests; version 2 with no notice is the plain case,
        // which one test changes to force the notice and update path.
        StubServer.latestVersion = 2;
        StubServer.notice = null;
        HJApi.hideLoading();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // HJUserInfo is a singleton, so clearing the id and token keeps a login from an earlier
        // test from counting.
        HJUserInfo.getInstance().setUserId("");
        HJUserInfo.getInstance().setToken("");
    }

    /**
     * Unlike a plain sleep loop, each round idles the main looper so work posted by background
     * threads runs; 200 rounds at 50 ms give about 10 s.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Generic so it fits callbacks of any value type; code 1, "LOGIN_SUCCESS" and a null value
     * give "1 LOGIN_SUCCESS".
     */
    private <T> void record(int code, String str, T value) {
        results.add(code + " " + str + (value == null ? "" : " " + value));
    }

    /**
     * Matches by prefix, so the appended value is ignored unless included in expected.
     */
    private void awaitResult(String expected) throws InterruptedException {
        await(() -> results.stream().anyMatch(r -> r.startsWith(expected)));
    }

    /**
     * init must come first; login then shows the account dialog, which is filled and confirmed,
     * and the method returns once success is recorded.
     */
    private HJWrapper loggedIn(String account) throws InterruptedException {
        HJWrapper wrapper = HJWrapper.getInstance();
        wrapper.init(activity, this::record);
        wrapper.login();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.solrofen.zuiecity.R.id.hj_AccountEditText)).setText(account);
        ((EditText) dialog.findViewById(com.solrofen.zuiecity.R.id.hj_PasswordEidtText)).setText("secret");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitResult("1 LOGIN_SUCCESS");
        return wrapper;
    }

    @Test
    public void wrapperInitLoginAndBbsSwitch() throws Exception {
        HJWrapper wrapper = loggedIn("alice");
        assertTrue(results.get(0).startsWith("0 INIT_SUCCESS"));
        // The stored user id is the account prefixed with "test|", while the "user" preferences
        // keep the bare account under "uid".
        assertEquals("test|alice", HJUserInfo.getInstance().getUserId());
        assertEquals("alice", activity.getSharedPreferences("user", 0).getString("uid", null));
        await(wrapper::CanOpenBBS);
    }

    @Test
    public void switchCancelAndFloatViewLogout() throws Exception {
        HJWrapper wrapper = loggedIn("bob");
        wrapper.switchAccount();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        awaitResult("20 SWITCHLOGIN_CANCEL");
        wrapper.createFlowView(activity);
        // The float view is the last view in the window manager; removeFlowView keeps it there but
        // makes it invisible.
        List<android.view.View> floats = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Activity.WINDOW_SERVICE))).getViews();
        assertEquals(android.view.View.VISIBLE, floats.get(floats.size() - 1).getVisibility());
        wrapper.removeFlowView(activity);
        assertEquals(android.view.View.INVISIBLE, floats.get(floats.size() - 1).getVisibility());
        wrapper.logout();
        awaitResult("4 LOGOUT_SUCCESS");
        assertEquals("", HJUserInfo.getInstance().getUserId());
    }

    @Test
    public void payGetsOrderIdFromServerAndRefusesWithoutLogin() throws Exception {
        HJPayInfo pay = new HJPayInfo();
        pay.setProductId("gem60");
        pay.setProductName("60 gems");
        pay.setMoneyAmount(new BigDecimal("6"));
        HJWrapper wrapper = HJWrapper.getInstance();
        wrapper.init(activity, this::record);
        // An empty pay info fails with PAY_FAILURE; a filled one without a login fails with
        // HJ_NOT_LOGIN, both with code -2.
        wrapper.pay(activity, new HJPayInfo(), this::record);
        awaitResult("-2 PAY_FAILURE");
        wrapper.pay(activity, pay, this::record);
        awaitResult("-2 HJ_NOT_LOGIN");
        loggedIn("carol");
        List<HJOrderInfo> orders = new CopyOnWriteArrayList<>();
        // Once logged in, the server's order id arrives as digits only, and the amount carries
        // over from money 6 as 6.0.
        wrapper.pay(activity, pay, (code, str, order) -> orders.add(order));
        await(() -> !orders.isEmpty());
        assertTrue(orders.get(0).getOrderId().matches("\\d+"));
        assertEquals(6.0f, orders.get(0).getOrderAmount(), 0);
    }

    @Test
    public void exitDialogAnswersExitOrContinue() throws Exception {
        HJWrapper wrapper = HJWrapper.getInstance();
        wrapper.init(activity, this::record);
        wrapper.exitGame();
        // Cancel answers 8 CONTINUE_GAME; OK answers 7 EXIT_GAME.
        ShadowDialog.getLatestDialog().findViewById(com.solrofen.zuiecity.R.id.hj_btn_cancel).performClick();
        awaitResult("8 CONTINUE_GAME");
        wrapper.exitGame();
        ShadowDialog.getLatestDialog().findViewById(com.solrofen.zuiecity.R.id.hj_btn_ok).performClick();
        awaitResult("7 EXIT_GAME");
    }

    @Test
    public void roleReportOpensBbsCustomServiceAndFeedback() throws Exception {
        HJWrapper wrapper = loggedIn("dave");
        wrapper.showBBS(activity);
        new TestChannel().showBBS(activity);
        // getNextStartedActivity consumes what it returns, so null here shows that neither showBBS
        // call started anything before a role was reported.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        // After a loginRole report with zone, role id and name, the BBS, customer service and
        // feedback calls each start GaeaGameBBSActivity with a signed url_bbs.
        wrapper.gaeaSubmitExtendData(activity, "loginRole", new JSONObject("{\"zoneId\":\"s1\",\"roleId\":\"r9\",\"roleName\":\"hero\"}"));
        wrapper.showBBS(activity);
        wrapper.gaeaCostomService();
        wrapper.showFeedback();
        StringBuilder urls = new StringBuilder();
        // Drains every started intent, checking each one's target and sign and collecting its URL.
        for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            assertEquals(GaeaGameBBSActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getStringExtra("url_bbs").contains("sign="));
            urls.append(intent.getStringExtra("url_bbs")).append(' ');
        }
        // Each of the three pages must show up among the collected URLs; the message shows all of
        // them on failure.
        for (String page : new String[]{"//forum.sdkvendor.example", "//gkf.sdkvendor.example", "//kf.sdkvendor.example"}) {
            assertTrue(urls.toString(), urls.toString().contains(page));
        }
        assertNotNull(Robolectric.buildActivity(GaeaGameBBSActivity.class, new Intent().putExtra("url_bbs", "https://forum.sdkvendor.example/")).setup().get());
        // The user center, called with a null second argument, still shows a dialog.
        wrapper.enterUserCenter(activity, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gaeaConfigChecksForbiddenPackage() throws Exception {
        HJWrapper wrapper = HJWrapper.getInstance();
        wrapper.init(activity, this::record);
        wrapper.initGAEAConfig(activity, this::record);
        awaitResult("0 SUCCESS {\"appId\":\"1001\"");
        // With this package on the stub's forbidden list, the config check shows an alert carrying
        // the forbid_login_msg string; the list is static and is cleared after.
        StubServer.forbiddenPackages.add(activity.getPackageName());
        wrapper.initGAEAConfig(activity, this::record);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(com.soltaza.wrapper.util.HJGameRhelperUtil.getStringResIDByName(activity, "forbid_login_msg")),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        StubServer.forbiddenPackages.clear();
    }

    /** A channel as a game's channel would write it. */
    static class TestChannel extends HJBaseWrapper {
        /**
         * Records every message code the wrapped handler sees, in order.
         */
        final List<Integer> messages = new CopyOnWriteArrayList<>();

        /**
         * Runs after the HJBaseWrapper constructor, so mHandler already holds the base handler,
         * which this replaces with one that records each message and then forwards it.
         */
        TestChannel() {
            Handler base = mHandler;
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    messages.add(msg.what);
                    if (msg.what != HJApi.UPDATE_DOWNLOAD_FINISH) { // installing ends the process
                        base.handleMessage(msg);
                    }
                }
            };
        }

        public String getChannel() {
            return "test";
        }

        public void login() {
            // The user id takes the count of messages so far, e.g. "ch_3", so each login gives a
            // different id; checkActive answers through mHandler.
            HJUserInfo.getInstance().setUserId("ch_" + messages.size());
            HJUserInfo.getInstance().setToken("t");
            HJApi.checkActive(mContext, mInitInfo, getChannel(), mHandler);
        }
    }

    @Test
    public void baseChainActivationAnd37WanUserId() throws Exception {
        TestChannel channel = new TestChannel();
        channel.init(activity, this::record);
        awaitResult("0 INIT_SUCCESS");
        channel.mInitInfo.setNeedActiveCode(true);
        channel.login();
        // With needActiveCode set, login stops at NEED_ACTIVE_CODE and shows the activation-code
        // dialog.
        await(() -> channel.messages.contains(HJApi.NEED_ACTIVE_CODE));
        AlertDialog ask = shownDialog("请输入您的激活码");
        // The dialog's own view is the code input, reused for both tries.
        EditText input = (EditText) shadowOf(ask).getView();
        input.setText("wrong-code");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A wrong code gives INVALID_ACTIVE_CODE and leaves the dialog usable; a code the stub
        // issues then completes the login.
        await(() -> channel.messages.contains(HJApi.INVALID_ACTIVE_CODE));
        input.setText(StubServer.issueCode());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitResult("1 LOGIN_SUCCESS");
        channel.mInitInfo.setNeedActiveCode(false);
        channel.mInitInfo.setGet37WanUid(true);
        // Clearing results makes awaitResult match only the success of the second login, whose id
        // must start with "37wan_".
        results.clear();
        channel.login();
        awaitResult("1 LOGIN_SUCCESS");
        assertTrue(HJUserInfo.getInstance().getUserId().startsWith("37wan_"));
    }

    /**
     * Looks at every dialog shown so far, showing or not, by exact title.
     */
    private static List<AlertDialog> dialogsTitled(String title) {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
                .map(d -> (AlertDialog) d).collect(Collectors.toList());
    }

    private static AlertDialog shownDialog(String title) {
        // Picks the latest matching dialog still showing; get() throws if there is none.
        return dialogsTitled(title).stream().filter(Dialog::isShowing).reduce((a, b) -> b).get();
    }

    @Test
    public void baseChainShowsNoticeThenDownloadsTheUpdate() throws Exception {
        // The update is downloaded under external storage, which must report as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A newer version on the server and a notice make init report NEED_NOTICE first, and then
        // offer the update once the notice is confirmed.
        StubServer.latestVersion = 3;
        StubServer.notice = "maintenance tonight";
        TestChannel channel = new TestChannel();
        channel.init(activity, this::record);
        await(() -> channel.messages.contains(HJApi.NEED_NOTICE));
        AlertDialog notice = shownDialog("公告");
        assertEquals("maintenance tonight", shadowOf(notice).getMessage().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one update dialog must follow the notice.
        assertEquals(1, dialogsTitled("游戏有更新，请重新下载安装包？").size());
        AlertDialog update = shownDialog("游戏有更新，请重新下载安装包？");
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // TestChannel records UPDATE_DOWNLOAD_FINISH without forwarding it, so the finished file
        // can be inspected here.
        await(() -> channel.messages.contains(HJApi.UPDATE_DOWNLOAD_FINISH));
        File dir = new File(Environment.getExternalStorageDirectory() + "/download");
        // The download is stored as a ".apkpart" file of exactly APK_SIZE bytes.
        File[] parts = dir.listFiles((d, name) -> name.endsWith(".apkpart"));
        assertEquals(StubServer.APK_SIZE, parts[0].length());
        // The file provider for authority package + ".fileprovider" maps the download folder to
        // path "download".
        Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", parts[0]);
        assertEquals("content://com.solrofen.zuiecity.fileprovider/download/" + parts[0].getName(), apkUri.toString());
        // Sending APP_INIT_SUCCESS with needUpdate 1 and an update URL straight to the handler
        // shows the update dialog again; this time the download is watched through
        // HJApi.mDownloadDialog until it reaches 100.
        Bundle appInit = new Bundle();
        appInit.putInt("needUpdate", 1);
        appInit.putString("updateURL", StubServer.apkUrl());
        Message message = channel.mHandler.obtainMessage(HJApi.APP_INIT_SUCCESS);
        message.setData(appInit);
        message.sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        shownDialog("游戏有更新，请重新下载安装包？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> HJApi.mDownloadDialog != null && HJApi.mDownloadDialog.getProgress() == 100);
        // notice is static; resetting it keeps later tests from getting the notice dialog.
        StubServer.notice = null;
    }

    @Test
    public void httpManagerGetAndPostAndServerRefusesBadSign() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("HJAppId", "1001");
        params.put("HJChannel", "test");
        // The sign is computed over HJAppId and HJChannel before HJSign is added, with the key the
        // stub checks against.
        params.put("HJSign", HJGameUtil.getHJSign(params, StubServer.HJ_KEY));
        String url = "http://hj0.gamesdk.example/extending_switch.php";
        assertEquals(0, new JSONObject(HJHttpManager.getInstance().get(url, params)).getInt("retCode"));
        assertEquals(0, new JSONObject(HJHttpManager.getInstance().post(url, params)).getInt("retCode"));
        // A wrong sign, or no parameters at all, is refused with retCode 1.
        params.put("HJSign", "bad");
        assertEquals(1, new JSONObject(HJHttpManager.getInstance().post(url, params)).getInt("retCode"));
        assertEquals(1, new JSONObject(HJHttpManager.getInstance().post(url, new HashMap<>())).getInt("retCode"));
    }
}
