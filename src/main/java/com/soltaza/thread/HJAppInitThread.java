/*
 * Performs the signed app-init request on a worker thread and reports only through Handler
 * messages: SHOW_LOADING and HIDE_LOADING around the POST to HJ_appInit_URL, then either
 * APP_INIT_SUCCESS with the reply's fields in a Bundle or APP_INIT_FAILED.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.HJApi;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HJAppInitThread implements Runnable {
	private HJInitInfo mHjInitInfo;
	private String hj_udid;
	private Handler mHandler;
	
	public HJAppInitThread(HJInitInfo hjInitInfo,String hjUdid,Handler handler){
		this.mHjInitInfo = hjInitInfo;
		this.hj_udid = hjUdid;
		this.mHandler = handler;
	}
	
	@Override
	public void run() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("hj_package_id", mHjInitInfo.getHjPackageId());
		param.put("hj_timestamp", String.valueOf(System.currentTimeMillis()));
		param.put("hj_udid", hj_udid);
		param.put("hj_version_code", mHjInitInfo.getVersionCode());
		// The argument to put is evaluated before hj_sign is inserted, so getHJSign sees only the
		// four fields above; any new request field must be added before this line to be passed to
		// it.
		param.put("hj_sign", HJGameUtil.getHJSign(param, mHjInitInfo.getHjPublicKey()));
		
		mHandler.sendEmptyMessage(HJApi.SHOW_LOADING);
		String result = HJGameUtil.httpPost(HJConstant.HJ_appInit_URL, param, "UTF-8");
		mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);
		if(TextUtils.isEmpty(result)){
			//请求失败
			mHandler.sendEmptyMessage(HJApi.APP_INIT_FAILED);
			return;
		}
		try {
			JSONObject dataJSON = new JSONObject(result);
			// optInt returns 0 for a missing or non-numeric retCode, so such a reply counts as
			// success; any other value fails.
			if(dataJSON.optInt("retCode") != 0){
				//返回码非0
				mHandler.sendEmptyMessage(HJApi.APP_INIT_FAILED);
				return;
			}
			//成功
			String hj_auth_token = dataJSON.optString("preid");
			// Absent fields become 0 or an empty string instead of causing a failure.
			int isCheckActive = dataJSON.optInt("isCheckActive");
			int getUserInfo = dataJSON.optInt("getUserInfo");
			int isOpenForum = dataJSON.optInt("isOpenForum");
			int needUpdate = dataJSON.optInt("needUpdate");
			int isForceUpdate = dataJSON.optInt("isForceUpdate");
			String updateURL = dataJSON.optString("updateURL");
			Message msg = Message.obtain();
			msg.what = HJApi.APP_INIT_SUCCESS;
			Bundle data = new Bundle();
			// The reply's preid is passed on under the key hj_auth_token; the other keys keep
			// their JSON names.
			data.putString("hj_auth_token", hj_auth_token);
			data.putInt("isCheckActive", isCheckActive);
			data.putInt("getUserInfo", getUserInfo);
			data.putInt("isOpenForum", isOpenForum);
			data.putInt("needUpdate", needUpdate);
			data.putInt("isForceUpdate", isForceUpdate);
			data.putString("updateURL", updateURL);
			msg.setData(data);
			mHandler.sendMessage(msg);
		} catch (JSONException e) {
			// A body that is not a JSON object ends here and is reported like any other init
			// failure.
			HJLog.e(e.toString());
			mHandler.sendEmptyMessage(HJApi.APP_INIT_FAILED);
		}
	}

}
