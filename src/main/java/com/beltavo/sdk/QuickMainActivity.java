/*
 * Hosts the Unity player as the game's main screen and connects it to the QuickSDK channel SDK.
 * Public methods that take one JSON string either start an SDK action (login, logout, pay, exit,
 * role report) or return a JSON string (clipboard, battery, user-center flag). SDK outcomes come
 * back through the notifiers registered in init(). Most of them become a code/message object sent
 * as QuickResult, while pay outcomes call their own game functions. CallLua delivers every message
 * to the GameEntry object in Unity, and failures are reported there through CatchError.
 */
package com.beltavo.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns one UnityPlayer for the activity's whole life; lifecycle, focus, memory and input callbacks
 * below are forwarded to it, and lifecycle callbacks are also forwarded to the SDK.
 */
public class QuickMainActivity extends Activity {

    /**
     * Holds the user built by the last successful account switch; login success does not set it.
     */
    private HJUserInfo mHJUserInfo = null;

    /**
     * Shared sink for init, login, logout, switch-account and exit results. It always sends code
     * and message as QuickResult, and adds the user fields only for codes 1 and 18. The notifiers
     * below pass a non-null user only with those two codes, so the other codes can pass null
     * safely.
     */
    private HJResultDispatchListener<HJUserInfo> mHjResultDispatchListener = new HJResultDispatchListener<HJUserInfo>() {
        @Override
        public void dispatchResult(int resultCode, String resultStr, HJUserInfo value) {
            try {
                JSONObject param = new JSONObject();
                param.put("code", resultCode);
                param.put("message", resultStr);
                if ((resultCode == HJConstant.LOGIN_SUCCESS) || (resultCode == HJConstant.SWITCHLOGIN_SUCCESS)) {
                    param.put("userId", value.getUserId());
                    param.put("channel", value.getChannel());
                    param.put("token", value.getToken());
                    param.put("appId", value.getAppId());
                    param.put("ext", value.getExt());
                }
                QuickMainActivity.CallLua("QuickResult", param);
            } catch (Exception e) {
                QuickMainActivity.CatchError("QuickResult", e);
            }
        }
    };

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and before any content is set, or the window feature
        // cannot be applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Opaque 32-bit pixel format for the window that the Unity surface draws into.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        // The player becomes the entire content view and takes focus, so key events reach it from
        // the start.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The SDK sees onCreate before the notifiers are registered in init().
        Sdk.getInstance().onCreate(this);

        init();
    }

    /**
     * Registers one notifier per SDK event. Each outcome is mapped to a fixed numeric code paired
     * with the matching result-code name, and the SDK's own code and msg arguments are dropped.
     * Init: 0/-1; login: 1/3/2; logout: 4/5; switch: 18/19/20; exit: 7/8.
     */
    private void init() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                mHjResultDispatchListener.dispatchResult(HJConstant.INIT_SUCCESS, HJResultCode.INIT_SUCCESS.toString(), null);
            }

            @Override
            public void onFailed(String code, String msg) {
                mHjResultDispatchListener.dispatchResult(HJConstant.INIT_FAILED, HJResultCode.INIT_FAILED.toString(), null);
            }
        });

        // 登录回调 (可使用匿名内部类)
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Channel is the SDK's channel type turned into text by string concatenation, for
                // example 8 becomes "8"; appId is always empty.
                HJUserInfo user = new HJUserInfo();
                user.setUserId(userInfo.getUID());
                user.setToken(userInfo.getToken());
                user.setChannel(Extend.getInstance().getChannelType() + "");
                user.setExt(userInfo.getExtra());
                user.setAppId("");
                mHjResultDispatchListener.dispatchResult(HJConstant.LOGIN_SUCCESS, HJResultCode.LOGIN_SUCCESS.toString(), user);
            }

            @Override
            public void onCancel() {
                mHjResultDispatchListener.dispatchResult(HJConstant.LOGIN_CANCEL, HJResultCode.LOGIN_CANCEL.toString(), null);
            }

            @Override
            public void onFailed(String code, String msg) {
                mHjResultDispatchListener.dispatchResult(HJConstant.LOGIN_FAILED, HJResultCode.LOGIN_FAILED.toString(), null);
            }
        });

        // 注销回调 (可使用匿名内部类)
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                mHjResultDispatchListener.dispatchResult(HJConstant.LOGOUT_SUCCESS, HJResultCode.LOGOUT_SUCCESS.toString(), null);
            }

            @Override
            public void onFailed(String code, String msg) {
                mHjResultDispatchListener.dispatchResult(HJConstant.LOGOUT_FAILED, HJResultCode.LOGOUT_FAILED.toString(), null);
            }
        });

        // 切换账号回调 (可使用匿名内部类)
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                HJUserInfo userOwn = new HJUserInfo();
                userOwn.setUserId(userInfo.getUID());
                userOwn.setToken(userInfo.getToken());
                userOwn.setChannel(Extend.getInstance().getChannelType() + "");
                userOwn.setExt(userInfo.getExtra());
                userOwn.setAppId("");
                // Kept as the current user before the game is told about the switch.
                mHJUserInfo = userOwn;
                mHjResultDispatchListener.dispatchResult(HJConstant.SWITCHLOGIN_SUCCESS, HJResultCode.SWITCHLOGIN_SUCCESS.toString(), userOwn);
            }

            @Override
            public void onFailed(String code, String msg) {
                mHjResultDispatchListener.dispatchResult(HJConstant.SWITCHLOGIN_FAILED, HJResultCode.SWITCHLOGIN_FAILED.toString(), null);
            }

            @Override
            public void onCancel() {
                mHjResultDispatchListener.dispatchResult(HJConstant.SWITCHLOGIN_CANCEL, HJResultCode.SWITCHLOGIN_CANCEL.toString(), null);
            }
        });

        // 支付回调 (可使用匿名内部类)
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String code, String msg, String extMsg) {
                JSONObject param = new JSONObject();
                System.out.println("-------------------> QuickSDK.getInstance().setPayNotifier() 支付回调");
                // Selects the success function from the paytype set by the most recent quickPay: 1
                // ordinary pay, 2 month card, 3, 4 and 5 their named purchases. Any other value
                // sends nothing. The object sent is always empty, so the SDK's code, msg and
                // extMsg are not passed on.
                if (QuickMainActivity.paytype == 1) {
                    QuickMainActivity.CallLua("QUICKPaySuccess", param);
                } else if (QuickMainActivity.paytype == 2) {
                    QuickMainActivity.CallLua("QUICKMonthCardSuccess", param);
                } else if (QuickMainActivity.paytype == 3) {
                    QuickMainActivity.CallLua("QUICKLoverPaySuccess", param);
                } else if (QuickMainActivity.paytype == 4) {
                    QuickMainActivity.CallLua("QUICKHeroPaySuccess", param);
                } else if (QuickMainActivity.paytype == 5) {
                    QuickMainActivity.CallLua("QUICK_DailyGift_PaySuccess", param);
                }
            }

            @Override
            public void onCancel(String msg) {
                // Cancel and failure both send HideLoading with an empty object, whatever paytype
                // is.
                QuickMainActivity.CallLua("HideLoading", new JSONObject());
            }

            @Override
            public void onFailed(String code, String msg, String extMsg) {
                QuickMainActivity.CallLua("HideLoading", new JSONObject());
            }
        });

        // 退出游戏
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // The game is told before the activity finishes and System.exit(0) ends the whole
                // process, so nothing after this line runs.
                mHjResultDispatchListener.dispatchResult(HJConstant.EXIT_SUCCESS, HJResultCode.EXIT_GAME.toString(), null);
                finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String code, String msg) {
                // Exit declined or failed: code 8 tells the game to keep running.
                mHjResultDispatchListener.dispatchResult(HJConstant.EXIT_FAILED, HJResultCode.CONTINUE_GAME.toString(), null);
            }
        });

    }

    /**
     * Asks for the phone-state and storage permissions together, with request code 1, when either
     * is missing. It stops early if onRequestPermissionsResult has stored "refuse" under
     * "permissions" in sp_name, so a refusal is never asked again. Exceptions are swallowed and
     * the argument is ignored.
     */
    private void checkPermission(String s) {
        try {

            SharedPreferences preferences = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
            String permissionState = preferences.getString("permissions", "defaultValue");

            if ("refuse".equals(permissionState)) {
                return;
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(QuickMainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Initialises the SDK with the product code and key; the argument is ignored. The init
     * notifier reports the outcome.
     */
    private void initQuick(String s) {
        Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent() calls see the new one, then forwards it
        // to the SDK.
        setIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The Unity player is shut down first, and the SDK's onDestroy runs after the activity's
        // own teardown.
        mUnityPlayer.quit();
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player pauses and resumes with the activity; onStart, onRestart and onStop below
        // repeat the same calls, so a normal start resumes the player more than once.
        mUnityPlayer.pause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mUnityPlayer.resume();
        Sdk.getInstance().onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mUnityPlayer.pause();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mUnityPlayer.resume();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities the SDK started reach it through this forward.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // remember a refusal so the permissions are not requested again
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            SharedPreferences preferences = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("permissions", "refuse");
            editor.apply();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Of the trim levels, only RUNNING_CRITICAL is passed on to the player as low memory.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE key events go straight to Unity. All other keys take the normal path,
        // which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release goes to Unity and its return value is used as the result.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; it goes through the same exit flow the game
        // can request.
        quickExitGame("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("TAG", "onKeyDown: " + keyCode);
        // Only the first press of back or menu starts the exit flow, so holding the key does not
        // open it repeatedly. The event is still injected into Unity afterwards, so the game sees
        // the key as well.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch and generic motion events are handed to Unity unfiltered.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Wraps a call as {"func_name": name, "param": object} and sends its text to the CallLua
     * method of the GameEntry object. For example, CallLua("HideLoading", {}) sends
     * {"func_name":"HideLoading","param":{}}. A JSON error is reported through CatchError instead.
     */
    public static void CallLua(String funcName, JSONObject param) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("func_name", funcName);
            jo.put("param", param);
            UnityPlayer.UnitySendMessage("GameEntry", "CallLua", jo.toString());
        } catch (JSONException e) {
            QuickMainActivity.CatchError("CallLua", e);
        }
    }

    /**
     * Logs the stack trace, then sends {"type": type, "err": full stack trace text} to
     * GameEntry.CatchError. Failures while building or closing are only logged, so this method
     * never throws a checked exception back to its caller.
     */
    public static void CatchError(String type, Exception exception) {
        try {
            exception.printStackTrace();

            JSONObject param = new JSONObject();
            param.put("type", type);

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            exception.printStackTrace(pw);
            param.put("err", sw.toString());
            sw.close();
            pw.close();

            UnityPlayer.UnitySendMessage("GameEntry", "CatchError", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flat, one-level copy of the object. Values are read with getString, so non-string values
     * become text; for example, a number 5 is stored as "5".
     */
    public static HashMap<String, String> JsonToStringHashMap(JSONObject jo) throws JSONException {
        HashMap<String, String> map = new HashMap<String, String>();
        Iterator<String> iter = jo.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = jo.getString(key);
            map.put(key, value);
        }
        return map;
    }

    /**
     * Gives an empty map when passed JSONObject.NULL; otherwise returns the deep conversion from
     * toMap.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> retMap = new HashMap<String, Object>();

        if (json != JSONObject.NULL) {
            retMap = toMap(json);
        }
        return retMap;
    }

    /**
     * Deep conversion: nested arrays become Lists and nested objects become Maps, recursively.
     * Strings, numbers, booleans and JSONObject.NULL are kept as returned by get.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Keeps array order; for example [1,[2],{"a":3}] becomes [1, [2], {a=3}].
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }


    /**
     * Parses and re-serialises its argument. Invalid JSON is reported under the label
     * SetClipboardResult and gives "".
     */
    public String EchoTest(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            return jo.toString();
        } catch (Exception e) {
            QuickMainActivity.CatchError("SetClipboardResult", e);
        }
        return "";
    }

    /**
     * Expects {"str": text}. The text is placed on the clipboard as plain text labelled "data". A
     * missing str or a bad argument is reported through CatchError and leaves the clipboard
     * unchanged.
     */
    public void SetClipboard(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            String str = jo.getString("str");
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("data", str);
            clip.setPrimaryClip(clipData);
        } catch (Exception e) {
            QuickMainActivity.CatchError("SetClipboardResult", e);
        }
    }

    /**
     * Returns {"str": text} using the first clip item when the primary clip is plain text.
     * Otherwise str is "". If anything throws, for example an item without text, it reports
     * through CatchError and returns "".
     */
    public String GetClipboard(String json) {
        try {
            String text = "";

            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip != null && clip.hasPrimaryClip() && clip.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                text = clip.getPrimaryClip().getItemAt(0).getText().toString();
            }

            JSONObject jo = new JSONObject();
            jo.put("str", text);
            return jo.toString();

        } catch (Exception e) {
            QuickMainActivity.CatchError("GetClipboard", e);
        }
        return "";
    }

    /**
     * Registering a null receiver for the sticky battery intent returns its last value without
     * registering anything. Missing extras default to 0. Values are raw, so the charge fraction is
     * level/scale: level 45 with scale 100 gives 45%.
     */
    public String GetBatteryState(String json) {
        try {
            JSONObject jo = new JSONObject();

            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = this.registerReceiver(null, ifilter);

            jo.put("level", batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
            jo.put("scale", batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0));
            jo.put("status", batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
            jo.put("health", batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));
            jo.put("batteryV", batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));
            jo.put("temperature", batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
            return jo.toString();

        } catch (Exception e) {
            QuickMainActivity.CatchError("GetBatteryState", e);
        }
        return "";
    }

    public void quickInit(String json) {
        checkPermission(json);
        initQuick(json);
    }

    /**
     * Opens the SDK login; the outcome returns later through the login notifier as QuickResult
     * code 1, 2 or 3.
     */
    public void quickLogin(String json) {
        try {
            User.getInstance().login(QuickMainActivity.this);
        } catch (Exception e) {
            QuickMainActivity.CatchError("quickLogin", e);
        }
    }

    // 切换账号
    public void quickSwitchAccount(String json) {
    }

    // 注销
    public void quickLogout(String json) {
        // The outcome returns later through the logout notifier as QuickResult code 4 or 5.
        try {
            User.getInstance().logout(QuickMainActivity.this);
        } catch (Exception e) {
            QuickMainActivity.CatchError("quickLogout", e);
        }
    }

    // 退出游戏
    public void quickExitGame(String json) {
        // When the SDK reports that the channel shows its own exit dialog, exit is called at once.
        // Otherwise a local confirm dialog is shown first, and its cancel button only closes the
        // dialog. In both paths the exit notifier then reports code 7 or 8.
        boolean isShow = QuickSDK.getInstance().isShowExitDialog();
        if (isShow) {
            Sdk.getInstance().exit(QuickMainActivity.this);
        } else {
            new AlertDialog.Builder(QuickMainActivity.this)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(QuickMainActivity.this);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    // 是否显示用户中心按钮,接入渠道是否含有用户中心按钮
    public String quickIsShowUserCenter(String json) {
        // Always answers {"is_show":true}; the argument is not read.
        try {
            JSONObject jo = new JSONObject();
            jo.put("is_show", true);
            return jo.toString();
        } catch (Exception e) {
            QuickMainActivity.CatchError("quickIsShowUserCenter", e);
        }

        return "";
    }

    public void quickUserCenter(String json) {
    }

    /**
     * isCreate equal to 1 reports role creation; any other integer reports a role login. Every key
     * read here is required, so a missing one throws before setGameRoleInfo and nothing is
     * submitted. Gender, power, party and profession fields are sent empty, and the party name is
     * fixed.
     */
    public void quickSubmitExtendData(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            int event = jo.getInt("isCreate");

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            //区服ID
            gameRoleInfo.setServerID(jo.getString("serverId"));
            //角色名称
            gameRoleInfo.setGameRoleName(jo.getString("appUserName"));
            //角色ID
            gameRoleInfo.setGameRoleID(jo.getString("appUserId"));
            //余额
            gameRoleInfo.setGameBalance(jo.getString("moneyAmount"));
            //VIP等级
            gameRoleInfo.setVipLevel(jo.getString("viplevel"));
            //区服名
            gameRoleInfo.setServerName(jo.getString("serverName"));
            gameRoleInfo.setGameRoleGender("");
            //战力
            gameRoleInfo.setGameRolePower("");
            //工会
            gameRoleInfo.setPartyName("无名");
            //角色等级
            gameRoleInfo.setGameUserLevel(jo.getString("appUserLevel"));
            gameRoleInfo.setPartyId("");
            gameRoleInfo.setPartyRoleId("");
            gameRoleInfo.setPartyRoleName("");
            gameRoleInfo.setProfessionId("");
            gameRoleInfo.setProfession("");
            gameRoleInfo.setFriendlist("");
            gameRoleInfo.setRoleCreateTime(jo.getString("roleCreateTime"));

            if (event == 1) {//角色创建 接口
                User.getInstance().setGameRoleInfo(this, gameRoleInfo, true);
            } else {//角色登录 接口
                User.getInstance().setGameRoleInfo(this, gameRoleInfo, false);
            }
        } catch (Exception e) {
            QuickMainActivity.CatchError("quickSubmitExtendData", e);
        }
    }

    /**
     * Shared by quickPay and the pay notifier. Each quickPay overwrites it before paying, and the
     * notifier reads it only when a result arrives, so a second pay started before the first
     * result changes which success function fires.
     */
    private static int paytype;

    public void quickPay(String json) {

        try {
            JSONObject jo = new JSONObject(json);

            String serverId = jo.getString("serverId");
            String appUserId = jo.getString("appUserId");
            String payExt = jo.getString("payExt");

            // Set before the remaining keys are read, so a later missing key still leaves paytype
            // changed even though no payment starts.
            paytype = jo.getInt("paytype");

            GameRoleInfo gameRoleInfo = new GameRoleInfo();

            //区服ID
            gameRoleInfo.setServerID(serverId);
            //区服名
            gameRoleInfo.setServerName(jo.getString("serverName"));
            //角色名称
            gameRoleInfo.setGameRoleName(jo.getString("appUserName"));
            //角色ID
            gameRoleInfo.setGameRoleID(appUserId);
            //角色等级
            gameRoleInfo.setGameUserLevel(jo.getString("appUserLevel"));
            //VIP等级
            gameRoleInfo.setVipLevel(jo.getString("viplevel"));
            //余额
            gameRoleInfo.setGameBalance(jo.getString("moneyAmount"));
            //工会
            gameRoleInfo.setPartyName("无名");
            gameRoleInfo.setRoleCreateTime(jo.getString("roleCreateTime"));

            // Order id is serverId-appUserId-current milliseconds; for example, server "12" and
            // user "345" give "12-345-" followed by the millisecond count.
            String CPOrderID = serverId + "-" + appUserId + "-" + System.currentTimeMillis();//订单号
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(CPOrderID);
            //商品名称
            orderInfo.setGoodsName(jo.getString("goodsName_android"));
            //购买数量
            orderInfo.setCount(jo.getInt("count"));
            //支付金额
            orderInfo.setAmount(jo.getDouble("unitPrice"));
            //商品ID
            orderInfo.setGoodsID(jo.getString("productId"));
            //商品描述
            orderInfo.setGoodsDesc(jo.getString("desc"));
            //商品单价（元）
            orderInfo.setPrice(jo.getDouble("unitPrice"));
            //透传参数
            orderInfo.setExtrasParams(payExt);
            // The pay result arrives later through the pay notifier registered in init().
            Payment.getInstance().pay(QuickMainActivity.this, orderInfo, gameRoleInfo);
        } catch (Exception e) {
            QuickMainActivity.CatchError("quickPay", e);
        }
    }

    /**
     * Trims and lowercases the whole string, then returns the text between the first and second
     * '?'. For example, "Page?Key=1&b=2" gives "key=1&b=2" and "a?b?c" gives "b". It returns null
     * when there is no '?' or the string is empty.
     */
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;

        strURL = strURL.trim().toLowerCase();

        arrSplit = strURL.split("[?]");
        if (strURL.length() > 0 && arrSplit.length > 1) {
            if (arrSplit[1] != null) {
                strAllParam = arrSplit[1];
            }
        }

        return strAllParam;
    }

    /**
     * Splits on '&' and keeps each piece whose first '=' is after position 0, mapping the text
     * before it to everything after it. For example, "x=1&y=a=b&=z&w" gives {x=1, y=a=b}. A
     * repeated key keeps its last value.
     */
    public static Map<String, Object> AnalysisCall(String qsp) {
        String[] params = qsp.split("&");
        Map<String, Object> map = new HashMap<String, Object>();
        for (String param : params) {
            if (param.indexOf("=") > 0)
                map.put(param.substring(0, param.indexOf("=")), param.substring(param.indexOf("=") + 1, param.length()));
        }
        return map;
    }

    /**
     * Like GataSetCanLocation and GataInitGATA below, it only parses its argument and reports
     * invalid JSON through CatchError; nothing else is done with the parsed value.
     */
    public void GataSetCollectAndroidID(String json) {
        try {
            JSONObject jo = new JSONObject(json);
        } catch (Exception e) {
            QuickMainActivity.CatchError("GataSetCollectAndroidID", e);
        }
    }

    public void GataSetCollectDeviceInfo(String json) {
    }

    public void GataSetCanLocation(String json) {
        try {
            JSONObject jo = new JSONObject(json);
        } catch (Exception e) {
            QuickMainActivity.CatchError("GataSetCanLocation", e);
        }
    }


    public void GataInitGATA(String json) {
        try {
            JSONObject jo = new JSONObject(json);
        } catch (Exception e) {
            QuickMainActivity.CatchError("GataInitGATA", e);
        }
    }
}
