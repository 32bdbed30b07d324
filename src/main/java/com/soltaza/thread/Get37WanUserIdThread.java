/*
 * Swaps the logged-in channel user id for an id returned by the server. It signs a request with
 * the app id, channel and current user id, then posts it. On a non-empty uid it caches the uid in
 * shared preferences, replaces the id in HJUserInfo and notifies the handler. The handler gets
 * SHOW_LOADING before the post and HIDE_LOADING after it or on an exception, followed by a success
 * or failure message.
 */
package com.soltaza.thread;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.soltaza.HJApi;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;

import java.util.HashMap;
import java.util.Map;

public class Get37WanUserIdThread implements Runnable {
	private static String TAG = Get37WanUserIdThread.class.getName();
	private Context context = null;
	private HJInitInfo initInfo = null;
	private String channel = null;
	private Handler handler = null;

	public Get37WanUserIdThread(Context context, HJInitInfo initInfo, String channel, Handler handler) {
		this.context = context;
		this.initInfo = initInfo;
		this.channel = channel;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// Read before the request, this is the channel id. It serves as both the HJUid
			// parameter and the cache key suffix, so it must be read before setUserId overwrites
			// it.
			String channelUid = HJUserInfo.getInstance().getUserId();
			Map<String, String> ht = new HashMap<String, String>();
			ht.put("HJAppId", initInfo.getAppId());
			ht.put("HJChannel", channel);
			ht.put("HJUid", channelUid);
			// The sign covers the three fields already in the map; HJSign is added afterwards, so
			// it is not part of what it signs.
			ht.put("HJSign", HJGameUtil.getHJSign(ht, initInfo.getHjPublicKey()));

			this.handler.sendEmptyMessage(HJApi.SHOW_LOADING);
			String result = HJGameUtil.httpPost(HJConstant.get37WanUidUrl, ht, "utf-8");
			Log.i(TAG, "获取37wan uid返回值：" + result);
			this.handler.sendEmptyMessage(HJApi.HIDE_LOADING);

			// parseResult2Json returns null when retCode is not 0 or the reply is not JSON.
			// optString then throws, and the catch reports failure for those cases as well.
			String uid = HJGameUtil.parseResult2Json(result).optString("uid");
			if (uid.length() > 0) {
				// 缓存到渠道uid下，下次登录不再请求
				context.getSharedPreferences("uid_37wan", Context.MODE_PRIVATE).edit().putString("37uid_" + channelUid, uid).commit();
				// From here on, HJUserInfo.getUserId returns the new id instead of the channel id.
				HJUserInfo.getInstance().setUserId(uid);
				this.handler.sendEmptyMessage(HJApi.GET_37WAN_USER_ID_SUCCESS);
			} else {
				this.handler.sendEmptyMessage(HJApi.GET_37WAN_USER_ID_FAILED);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			this.handler.sendEmptyMessage(HJApi.HIDE_LOADING);
			this.handler.sendEmptyMessage(HJApi.GET_37WAN_USER_ID_FAILED);
		}
	}
}
