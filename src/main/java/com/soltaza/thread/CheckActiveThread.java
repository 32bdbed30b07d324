/*
 * Asks the server whether the current user is already activated for this app and channel. The JSON
 * reply is turned into one of several HJApi messages on the handler. The reply can instead request
 * an alert, whose text is passed both as the message object and under "alertMsg" in its bundle.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.soltaza.HJApi;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckActiveThread implements Runnable {
	private static String TAG = CheckActiveThread.class.getName();
	private HJInitInfo initInfo = null;
	private String channel = null;
	private Handler handler = null;
	
	public CheckActiveThread(HJInitInfo initInfo, String channel, Handler handler) {
		this.initInfo = initInfo;
		this.channel = channel;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			Map<String, String> ht = checkActivePara(HJUserInfo.getInstance().getUserId(), initInfo.getAppId(), channel, initInfo.getHjPublicKey());

			this.handler.sendEmptyMessage(HJApi.SHOW_LOADING);
			
			String result=HJGameUtil.httpPost("http://api.sdk-host.example/check_active.php",ht,"utf-8");
			Log.i(TAG, "检查验证码返回值：" + result);
			
			this.handler.sendEmptyMessage(HJApi.HIDE_LOADING);
			
			// new JSONObject throws on a null or malformed result. That lands in the catch and
			// yields CHECK_ACTIVE_CODE_FAILED.
			JSONObject jsonresult = new JSONObject(result);
			// retCode 1: the server wants an alert message shown
			if (jsonresult.optInt("retCode") == 1) {
				HJLog.e("CHECK_ACTIVE_CODE_ALERT_MESSAGE");
				String alertMsg = jsonresult.optString("alertMsg");
				Message msg = Message.obtain();
				msg.what = HJApi.CHECK_ACTIVE_CODE_ALERT_MESSAGE;
				msg.obj = alertMsg;
				Bundle data = new Bundle();
				data.putString("alertMsg", alertMsg);
				msg.setData(data);
				handler.sendMessage(msg);
			} else {
				// "Y" or "N" in any letter case chooses success or the need for a code. A missing
				// or other value is treated as a failed check.
				String isActived = jsonresult.optString("isActived");
				if ("Y".equalsIgnoreCase(isActived))
					this.handler.sendEmptyMessage(HJApi.CHECK_ACTIVE_CODE_SUCCESS);
				else if ("N".equalsIgnoreCase(isActived)) {
					this.handler.sendEmptyMessage(HJApi.NEED_ACTIVE_CODE);
				} else {
					Log.e(TAG, "check active code error!");
					this.handler.sendEmptyMessage(HJApi.CHECK_ACTIVE_CODE_FAILED);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			// Same order as the normal path: hide loading first, then report the failure.
			this.handler.sendEmptyMessage(HJApi.HIDE_LOADING);
			this.handler.sendEmptyMessage(HJApi.CHECK_ACTIVE_CODE_FAILED);
		}
	}
	
	private Map<String, String>  checkActivePara(String uid, String appid,String channel,String privatekey)
	{
		Map<String, String> ht = new HashMap<String, String>();
		
		ht.put("HJAppId", appid);
		ht.put("HJChannel", channel);
		ht.put("HJUid", uid);
		// Unlike the activation request, only app id, channel and user id are signed here; no code
		// is included.
		String sign=HJGameUtil.getHJSign(ht,privatekey);
		if(sign==null){
			return null;
		}
		ht.put("HJSign", sign);
		
		return ht;
	}

}
