/*
 * Runs on a worker thread to submit an activation code to the server and reports the result to the
 * UI as HJApi message codes on the handler. The request parameters are signed with the init info's
 * key, and SHOW_LOADING and HIDE_LOADING bracket the network call.
 */
package com.soltaza.thread;

import android.os.Handler;
import android.util.Log;

import com.soltaza.HJApi;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;

import java.util.HashMap;
import java.util.Map;

public class ActiveThread implements Runnable {
    private static String TAG = ActiveThread.class.getName();
    private String activeCode = null;
    private HJInitInfo initInfo = null;
    private String channel = null;
    private Handler handler = null;

    public ActiveThread(String activeCode, HJInitInfo initInfo, String channel, Handler handler) {
        this.activeCode = activeCode;
        this.initInfo = initInfo;
        this.channel = channel;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // The signed map is built before the loading indicator is shown. A failure here goes
            // to the catch path, which still sends HIDE_LOADING.
            Map<String, String> ht = activeCodePara(this.activeCode, HJUserInfo.getInstance().getUserId(), this.initInfo.getAppId(), this.channel, this.initInfo.getHjPublicKey());
            this.handler.sendEmptyMessage(HJApi.SHOW_LOADING);

            String result = HJGameUtil.httpPost("https://api.sdk-host.example/active.php", ht, "utf-8");
            Log.i(TAG, new StringBuilder("激活验证码返回值：").append(result).toString());

            this.handler.sendEmptyMessage(HJApi.HIDE_LOADING);

            // A null reply, or one that parseResult2Json cannot turn into a JSON object, counts as
            // an invalid code. Any reply it accepts counts as success.
            if ((result == null) || (HJGameUtil.parseResult2Json(result) == null)) {
                this.handler.sendEmptyMessage(HJApi.INVALID_ACTIVE_CODE);
            } else {
                this.handler.sendEmptyMessage(HJApi.CHECK_ACTIVE_CODE_SUCCESS);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            // HIDE_LOADING is sent before the failure message, so the indicator is closed even
            // when the exception came mid-request.
            this.handler.sendEmptyMessage(HJApi.HIDE_LOADING);
            this.handler.sendEmptyMessage(HJApi.INVALID_ACTIVE_CODE);
        }
    }

    private Map<String, String> activeCodePara(String code, String uid, String appid, String channel, String privatekey)
    {
        Map<String, String> ht = new HashMap<String, String>();

        ht.put("HJAppId", appid);
        ht.put("HJChannel", channel);
        ht.put("HJUid", uid);
        ht.put("HJCode", code);

        // The signature is computed over the four entries above, and HJSign is added only
        // afterwards. If signing yields null, the whole map is null.
        String sign = HJGameUtil.getHJSign(ht, privatekey);
        if (sign == null) {
            return null;
        }
        ht.put("HJSign", sign);

        return ht;
    }
}
