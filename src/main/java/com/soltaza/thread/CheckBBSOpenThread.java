/*
 * Asks the server whether the forum may be opened for this app and channel. It always posts one
 * CHECK_BBS_DONE message, whose bundle may carry a boolean "canOpen". The forum code sent is the
 * init info's version code, read once in the constructor.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.soltaza.HJApi;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.util.HJGameUtil;

import org.json.JSONObject;

public class CheckBBSOpenThread implements Runnable{
	
	private static String TAG=CheckBBSOpenThread.class.getName();
	private HJInitInfo initinfo=null;
	private String appId;
	private String channel;
	private String hjPublicKey;
	private Handler handler=null;
	private String forumCode=null;
	
	public CheckBBSOpenThread(HJInitInfo initInfo,String channel,Handler handler){
		this.appId=initInfo.getAppId();
		this.channel=channel;
		this.hjPublicKey=initInfo.getHjPublicKey();
		this.handler=handler;
		this.forumCode=initInfo.getVersionCode();
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = HJApi.CHECK_BBS_DONE;
		Bundle data = new Bundle();
		try {
			String result=HJGameUtil.httpPost("http://api.sdk-host.example/forum.php", HJGameUtil.CanOpenBBSPara(appId,channel,forumCode,hjPublicKey), "utf-8");
			// A null or empty reply is reported as canOpen false.
			if(result==null|| result.length()<=0){
				data.putBoolean("canOpen", false);
			} else{
				JSONObject json=new JSONObject(result);
				String retCode = json.optString("retCode");
				Log.d(TAG, "retCode:"+retCode);
				
				// Only retCode "0" sets canOpen, and it is true only for exactly "Y"
				// (case-sensitive). Any other retCode, or an exception, leaves the bundle without
				// the key.
				if ("0".equals(json.optString("retCode"))) {
					String isopen=json.optString("isOpenForum");
					Log.d(TAG, isopen);
					if ("Y".equals(isopen)) {
						data.putBoolean("canOpen", true);
					} else{
						data.putBoolean("canOpen", false);
					}
				}
			}
			
		} catch (Exception e) {
			Log.e(TAG,e.toString(),e);
		}
		msg.setData(data);
		//Handler把处理好的消息发送给它所对应的那个Thread
		handler.sendMessage(msg);
	}

}
