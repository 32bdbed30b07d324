/*
 * Requests a payment order id from the server for the given pay info and sends the handler one
 * message. Its bundle holds the order fields when an order id was parsed, and a channel-closed
 * message when it was not. On a null reply or an exception the bundle is left empty.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import org.json.JSONObject;

public class GetOrderIdThread implements Runnable {
	private static String TAG = GetOrderIdThread.class.getName();
	private HJPayInfo pay = null;
	private HJInitInfo initInfo = null;
	private String channel = null;
	private Handler handler = null;
	
	public GetOrderIdThread(HJPayInfo pay, HJInitInfo initInfo, String channel, Handler handler) {
		this.pay = pay;
		this.initInfo = initInfo;
		this.channel = channel;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		Bundle data = new Bundle();
		try {
			String result=HJGameUtil.httpPost("http://api.sdk-host.example/orderid.php", HJGameUtil.getPayOrderPara(pay, initInfo.getAppId(), channel, initInfo.getHjPublicKey()), "utf-8");
			if (result != null) {
				String orderid = HJGameUtil.parseOrderIdFromPayResult(result);
			      String orderTime = HJGameUtil.parseOrderTimeFromPayResult(result);
			      String sign = HJGameUtil.parseOrderSignFromPayResult(result);
			      String payinfo = HJGameUtil.parseOrderInfoFromPayResult(result);
			      // newSign is null unless the reply's retCode is "0". In that case it is the
			      // HJSign_V4 field, or "" if that field is absent.
			      String newSign = parseOrderNewSign(result);
			      
			      // Only orderId decides the branch; the other order fields are stored even when
			      // they are null.
			      if (orderid != null) {
			        data.putString("orderId", orderid);
			        data.putString("orderTime", orderTime);
			        data.putString("orderSign", sign);
			        data.putString("orderNewSign", newSign);
			        data.putString("orderInfo", payinfo);
			      } else {
			        data.putString("payClosedMsg", HJGameUtil.parseChannelClosedFromPayResult(result));
			      }
			}
			
		} catch (Exception e) {
			Log.e(TAG,e.toString(),e);
		}
		msg.setData(data);
		//Handler把处理好的消息发送给它所对应的那个Thread
		handler.sendMessage(msg);

	}
	private String parseOrderNewSign(String rest) {
	    try {
	      JSONObject json = new JSONObject(rest);
	      if ("0".equals(json.optString("retCode"))) {
	        return json.optString("HJSign_V4");
	      }
	    } catch (Exception e) {
	      HJLog.exception(e);
	    }
	    return null;
	  }
}
