/*
 * Fetches two switch values for an app and channel and always sends the handler one message, with
 * what left at 0. Its bundle holds "extendSwith" and "forbid_login" only when the parsed value is
 * non-empty. An exception leaves the bundle empty, but the message is still sent.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;

public class GAEAConfigExtendSwitchThread implements Runnable{
	
	private static String TAG=GAEAConfigExtendSwitchThread.class.getName();
	private HJUserInfo user = null;
	private String appId;
	private String channel;
	private String hjPublicKey;
	private Handler handler=null;
	
	public GAEAConfigExtendSwitchThread(String appId,String channel,String hjPublicKey,Handler handler){
		this.appId=appId;
		this.channel=channel;
		this.hjPublicKey=hjPublicKey;
		this.handler=handler;
	}

	@Override
	public void run() {
		Message msg = new Message();
		Bundle data = new Bundle();
		try {
			String result=HJGameUtil.httpPost("http://api.sdk-host.example/extending_switch.php", HJGameUtil.GAEAConfigExtendSwitchnPara(appId,channel,hjPublicKey), "utf-8");
			// Both values are parsed from the same reply string.
			String exSwith=HJGameUtil.parseExtendSwitchResult(result);
			String forbidlogin=HJGameUtil.parseForbidloginResult(result);
			
			// Null and empty strings are both treated as absent.
			if(exSwith!=null && !exSwith.equals("")){
				Log.d(TAG, "extendSwith:"+exSwith);
				data.putString("extendSwith", exSwith);
			}
			if(forbidlogin!=null && !forbidlogin.equals("")){
				Log.d(TAG, "forbid_login:"+forbidlogin);
				data.putString("forbid_login", forbidlogin);
				
			}
			
		} catch (Exception e) {
			Log.e(TAG,e.toString(),e);
		}
		msg.setData(data);
		//Handler把处理好的消息发送给它所对应的那个Thread
		handler.sendMessage(msg);
	}
	
}
