/*
 * Checks the server for a newer version or a notice for this app, version code and channel. When
 * either is flagged, it sends NEED_NOTICE with a bundle describing both. Every other outcome,
 * including errors, ends in CHECK_UPDATE_DONE, so the caller always gets one of the two.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.soltaza.HJApi;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.util.HJGameUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckUpdateThread implements Runnable {
	private static String TAG = CheckUpdateThread.class.getName();
	private HJInitInfo initInfo = null;
	private String channel = null;
	private Handler handler = null;
	
	public CheckUpdateThread(HJInitInfo initInfo, String channel, Handler handler) {
		this.initInfo = initInfo;
		this.channel = channel;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			Map<String, String> ht = checkUpdatePara(initInfo.getAppId(), initInfo.getVersionCode(), channel, initInfo.getHjPublicKey());
			handler.sendEmptyMessage(HJApi.SHOW_LOADING);
			
			String result = HJGameUtil.httpPost("https://api.sdk-host.example/check_update.php",ht,"utf-8");
			Log.i(TAG, "检查更新返回值："+result);
			
			handler.sendEmptyMessage(HJApi.HIDE_LOADING);
			
			// Null replies and replies that parseResult2Json rejects both just finish the check
			// without a notice.
			if (result == null){
				handler.sendEmptyMessage(HJApi.CHECK_UPDATE_DONE);
				return;
			}
			
			JSONObject jsonObject = HJGameUtil.parseResult2Json(result);
			if (jsonObject == null){
				handler.sendEmptyMessage(HJApi.CHECK_UPDATE_DONE);
				return;
			}

			//表示是否存在更新
			boolean needUpdate = "Y".equalsIgnoreCase(jsonObject.optString("needUpdate"));
			boolean hasNotice = "Y".equalsIgnoreCase(jsonObject.optString("hasNotice"));
			// For example, needUpdate "N" with hasNotice "y" still sends NEED_NOTICE, carrying
			// needUpdate false and hasNotice true.
			if(needUpdate || hasNotice){
				Bundle data = new Bundle();
				data.putBoolean("hasNotice",hasNotice);
				// A missing notice or updateURL becomes "". closable and isForceUpdate are false
				// unless the value is "Y" in any case.
				data.putString("notice", jsonObject.optString("notice", ""));
				data.putBoolean("closable", "Y".equalsIgnoreCase(jsonObject.optString("closable")));
				data.putBoolean("needUpdate", needUpdate);
				data.putString("url", jsonObject.optString("updateURL"));
				data.putBoolean("isForceUpdate", "Y".equalsIgnoreCase(jsonObject.optString("isForceUpdate")));
				Message msg = new Message();
				msg.what = HJApi.NEED_NOTICE;
				msg.setData(data);
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(HJApi.CHECK_UPDATE_DONE);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			handler.sendEmptyMessage(HJApi.HIDE_LOADING);
			handler.sendEmptyMessage(HJApi.CHECK_UPDATE_DONE);
		}
	}
	
	/**
	 * Signs app id, version code and channel. HJSign is added after signing, so it is not part of
	 * what was signed.
	 */
	private Map<String, String>  checkUpdatePara(String appid, String version,String channel,String privatekey)
	{
		Map<String, String> ht = new HashMap<String, String>();
		
		ht.put("HJAppId", appid);
		ht.put("HJVersionCode", version);
		ht.put("HJChannel", channel);
		String sign=HJGameUtil.getHJSign(ht,privatekey);
		if(sign==null){
			return null;
		}
		ht.put("HJSign", sign);
		
		return ht;
	}
}
