/*
 * Adapts one channel's login, payment, logout, exit and community features to the wrapper
 * interface through a single shared instance that reports every outcome to listeners. init must
 * run first: it stores the Activity, the global config and the listener that login, switch, logout
 * and exit later report to, starts a background check for whether the BBS can open, and builds the
 * floating view whose buttons call switchAccount and logout. Login shows a dialog, saves the
 * entered name and password in private shared preferences, waits on a worker thread, and lets a
 * main-thread handler build the user record locally. Payment posts an order request on a worker
 * thread, and when an order id comes back it reports success and starts a second callback request.
 * Role data sent through gaeaSubmitExtendData is stored and gates the user center, customer
 * service and BBS.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.soltaza.HJApi;
import com.google.gson.Gson;
import com.soltaza.thread.CheckBBSOpenThread;
import com.soltaza.thread.GAEAConfigExtendSwitchThread;
import com.soltaza.wrapper.HJChannel;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.base.dao.WrapperBaseInterface;
import com.soltaza.wrapper.bean.GameUserInfo;
import com.soltaza.wrapper.bean.HJChannelCtrl;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJShareParams;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.soltaza.wrapper.util.GaeaGameBBSDialog;
import com.soltaza.wrapper.util.HJGameRhelperUtil;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJInitUtil;
import com.soltaza.wrapper.util.HJLog;

import java.math.BigDecimal;
import java.util.Random;

import org.json.JSONObject;

/**
 * All state lives on the one process-wide instance, so each call to init or pay replaces the
 * listeners and handlers left by the previous call.
 */
public class HJWrapper implements WrapperBaseInterface {

	static {
		System.out.println("HJWrapper HJSDKVERSION:1.5.3");
	}

	protected static final String TAG = "HJWrapper";
	private static HJWrapper instance = null;
	private HJResultDispatchListener<HJUserInfo> hjResultDispatchListenerInit = null;
	private HJResultDispatchListener<HJOrderInfo> hjResultDispatchListenerPay = null;

	private GameUserInfo gUserInfo;

	/**
	 * Creates the instance lazily; the second null check inside the lock stops two threads that
	 * both saw null from each building an instance.
	 */
	public static HJWrapper getInstance() {
		if (instance == null) {
			synchronized (HJWrapper.class) {
				if (instance == null) {
					instance = new HJWrapper();
				}
			}
		}
		return instance;
	}

	/**
	 * Set by init and used for dialogs, preferences and toasts; it is null until init has run.
	 */
	private Activity context = null;
	/**
	 * Replaced on each logged-in pay call; GetOrderIdThread posts to whichever handler is current
	 * when its request finishes.
	 */
	private Handler payHandler = null;
	/**
	 * Assigned inside the order-id handler just before PayCallbackThread starts, so that thread
	 * finds it set.
	 */
	private Handler payCallHandler = null;
	private HJInitInfo initInfo = null;
	private HJUserInfo mHJUserInfo = null;
	/**
	 * 切换帐号 ，登录回调重写
	 */
	public Boolean IsFloatSwitchLogin = false;
	/**
	 * Built in init; while it is null, createFlowView and removeFlowView do nothing.
	 */
	HJFloatView mHJFloatView;

	@Override
	public void createFlowView(Activity activity) {
		// 显示悬浮窗按钮
		if (mHJFloatView != null) {
			mHJFloatView.showFloat();
		}
	}

	@Override
	public void removeFlowView(Activity activity) {
		// 关闭悬浮窗按钮
		if (mHJFloatView != null) {
			mHJFloatView.hideFloat();
		}
	}

	@Override
	public void init(Activity context,
			HJResultDispatchListener<HJUserInfo> hjResultDispatchListenerInit) {
		this.hjResultDispatchListenerInit = hjResultDispatchListenerInit;
		this.initInfo = HJInitUtil.getGlobalConfig(context);
		this.context = context;
		// The outcome depends only on whether the Activity is null, and it is reported before the
		// BBS check starts and before the floating view exists.
		if (this.context != null) {
			hjResultDispatchListenerInit.dispatchResult(
					HJConstant.INIT_SUCCESS,
					HJResultCode.INIT_SUCCESS.toString(), null);
		} else {
			hjResultDispatchListenerInit.dispatchResult(
					HJConstant.INIT_FAILED,
					HJResultCode.INIT_FAILED.toString(), null);
		}

		// Must follow the config load above, because the check thread receives initInfo.
		checkBBS();

		mHJFloatView = new HJFloatView(context,
				new HJFloatView.OnHJFloatViewListener() {

					@Override
					public void onSwitch() {
						switchAccount();

					}

					@Override
					public void onLogout() {
						logout();

					}
				});

	}

	@Override
	public void login() {
		// The flag decides whether the login handler reports LOGIN_* or SWITCHLOGIN_* codes; the
		// handler sets it back to false after each message.
		IsFloatSwitchLogin = false;
		this.showLoginDialog();
	}

	@Override
	public void switchAccount() {
		IsFloatSwitchLogin = true;
		this.showLoginDialog();
	}

	/**
	 * Runs off the main thread because it makes a blocking HTTP post. It always sends one message
	 * to payHandler, and the bundle holds orderId only when the response parsed to one. An
	 * exception or a null response therefore reaches the handler as a missing orderId, which the
	 * handler treats as a payment failure.
	 */
	private class GetOrderIdThread implements Runnable {
		private HJPayInfo pay = null;
		private String appId = null;

		public GetOrderIdThread(HJPayInfo pay, String appId) {
			this.pay = pay;
			this.appId = appId;
		}

		@Override
		public void run() {
			String orderId = null;
			Message message = new Message();
			Bundle bundle = new Bundle();
			try {
				// 请求参数获取
				String paraString = HJGameUtil.getPayOrderPara(pay, appId,
						getChannel(), initInfo.getHjPublicKey());
				// 支付基础入口
				String reqUrl = "http://pay.sdk.example/orderid.php";
				String ret = HJGameUtil.httpPost(reqUrl, paraString, "utf-8");
				if (ret != null) {
					orderId = HJGameUtil.parseOrderIdFromPayResult(ret);
					if (orderId != null) {
						bundle.putString("orderId", orderId);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString(), e);
			}
			message.setData(bundle);
			payHandler.sendMessage(message);
		}
	}

	/**
	 * 回调处理
	 *
	 */
	private class PayCallbackThread implements Runnable {
		private HJPayInfo pay = null;
		private String appId = null;
		private String orderId = null;

		/**
		 * Takes the order id that GetOrderIdThread produced. run puts the raw response under
		 * retCode, or sends an empty bundle when the post throws or returns null; payCallHandler
		 * only logs the outcome.
		 */
		public PayCallbackThread(HJPayInfo pay, String appId, String orderId) {
			this.pay = pay;
			this.appId = appId;
			this.orderId = orderId;
		}

		@Override
		public void run() {
			Message message = new Message();
			Bundle bundle = new Bundle();
			try {
				// 请求参数获取
				String paraString = HJGameUtil.getPayCallbackPara(pay, appId,
						getChannel(), orderId, initInfo.getHjPublicKey());
				// 支付回调入口
				String reqUrl = "http://pay.sdk.example/pay_test.php";
				String ret = HJGameUtil.httpPost(reqUrl, paraString, "utf-8");
				Log.d(TAG, "支付回调返回：" + ret);
				if (ret != null) {
					bundle.putString("retCode", ret);
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString(), e);
			}
			message.setData(bundle);
			payCallHandler.sendMessage(message);
		}
	}

	/**
	 * payInfo
	 */
	private HJPayInfo payInfo;

	@Override
	public void pay(Activity context, HJPayInfo pay,
			final HJResultDispatchListener<HJOrderInfo> hjResultDispatchListener) {
		this.hjResultDispatchListenerPay = hjResultDispatchListener;
		// While a loading indicator is showing, the method returns without calling the listener,
		// so a second pay request during a running one is dropped; the listener field has already
		// been replaced on the line above.
		if (HJApi.IsLoading()) {
			return;
		}
		payInfo = new HJPayInfo(pay);
		Log.e(TAG, "pay begin");
		HJApi.showLoading(context);
		BigDecimal moneyAmount = payInfo.getMoneyAmount();
		if (moneyAmount == null) {
			HJApi.hideLoading();
			if (hjResultDispatchListener != null) {
				hjResultDispatchListener.dispatchResult(
						HJConstant.ERROR,
						HJResultCode.PAY_FAILURE.toString(), null);
			}
			return;
		}
		// Rounds the amount to two decimal places, half up: 6.005 becomes 6.01 and 6 becomes 6.00.
		payInfo.setMoneyAmount(moneyAmount.setScale(2, BigDecimal.ROUND_HALF_UP));
		Log.i(TAG, payInfo.getMoneyAmount().toString());
		// Ordering needs a valid logged-in user; otherwise the listener receives ERROR with
		// HJ_NOT_LOGIN.
		if (HJUserInfo.getInstance() != null && HJUserInfo.getInstance().isValid()) {
			// 支付账号
			payInfo.setChannelUserId(HJUserInfo.getInstance().getUserId());
			// A Handler built with no Looper argument binds to the calling thread's Looper, so pay
			// must be called from a thread that has one, such as the main thread.
			payHandler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					HJApi.hideLoading();
					Bundle data = message.getData();
					String paycode = data.getString("orderId");
					// PAY_SUCCESS and the success toast follow as soon as an order id exists,
					// before the callback request runs. The success path reports through the
					// listener field, and the failure path reports through the method parameter.
					if (paycode != null) {
						Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
						HJOrderInfo orderInfo = new HJOrderInfo();
						// The two-decimal BigDecimal becomes a float, so 6.01 is stored as the
						// nearest float value.
						orderInfo.setOrderAmount(payInfo.getMoneyAmount().floatValue());
						orderInfo.setOrderId(data.getString("orderId"));
						hjResultDispatchListenerPay.dispatchResult(
								HJConstant.PAY_SUCCESS,
								HJResultCode.PAY_SUCCESS.toString(), orderInfo);

						payCallHandler = new Handler() {
							@Override
							public void handleMessage(Message message) {
								Bundle data = message.getData();
								String paycode = data.getString("retCode");
								// 支付回调
								if (paycode != null && paycode.indexOf("success") > -1) {
									Log.d(TAG, "支付回调成功");
								} else {
									Log.d(TAG, "支付回调失败" + paycode);
								}
							}
						};
						new Thread(new PayCallbackThread(payInfo, initInfo
								.getAppId(), data.getString("orderId"))).start();
					} else {
						Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
						if (hjResultDispatchListener != null)
							hjResultDispatchListener.dispatchResult(
									HJConstant.PAY_FAILED,
									HJResultCode.PAY_FAILURE.toString(), null);
					}
				}
			};

			new Thread(new GetOrderIdThread(payInfo, initInfo.getAppId()))
					.start();
		} else {
			HJApi.hideLoading();
			if (hjResultDispatchListener != null) {
				hjResultDispatchListener.dispatchResult(
						HJConstant.ERROR,
						HJResultCode.HJ_NOT_LOGIN.toString(), null);
			}
		}
	}

	@Override
	public void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	@Override
	public void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	@Override
	public void logout() {
		// 关闭悬浮窗
		removeFlowView(context);
		// Blanking the id and token makes showFeedback's emptiness checks stop it until the next
		// login.
		HJUserInfo.getInstance().setUserId("");
		HJUserInfo.getInstance().setToken("");
		hjResultDispatchListenerInit.dispatchResult(
				HJConstant.LOGOUT_SUCCESS,
				HJResultCode.LOGOUT_SUCCESS.toString(), null);

	}

	@Override
	public void onStart(Activity activity) {
		Log.d(TAG, "onStart");
	}

	@Override
	public void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	@Override
	public void onRestart(Activity activity) {
		Log.d(TAG, "onRestart");
	}

	@Override
	public void other(Activity activity) {
		doSdkUserCenter(activity);
	}

	/**
	 * This channel code goes into the order parameters, the user id prefix, the BBS check and the
	 * config request.
	 */
	@Override
	public String getChannel() {
		return HJChannel.CHANNEL_TEST.getCode();
	}

	private void doSdkUserCenter(Activity activity) {

	}

	/**
	 * 登录界面
	 */

	ProgressDialog loginProgress;
	private String userName = "test";

	/**
	 * Needs init to have set context. The dialog cannot be cancelled or closed by an outside
	 * touch, so only its two buttons close it. The saved name and password are filled in after the
	 * dialog is shown.
	 */
	public void showLoginDialog() {
		View view = LayoutInflater.from(context).inflate(
				HJGameRhelperUtil.getLayoutResIDByName(context,
						"com_hjgame_login_dialog"), null);
		final EditText nameView = view
				.findViewById(HJGameRhelperUtil.getIdResIDByName(context,
						"hj_AccountEditText"));
		final EditText passwordView = view
				.findViewById(HJGameRhelperUtil.getIdResIDByName(context,
						"hj_PasswordEidtText"));
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("登陆框")
				.setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int select) {
						dialogInterface.dismiss();
						// Saving under uid and password before the login runs is what lets the
						// next showLoginDialog prefill the fields.
						SharedPreferences.Editor editor = context.getSharedPreferences("user",
								Context.MODE_PRIVATE).edit();
						userName = nameView.getText().toString().trim();
						editor.putString("uid", userName);
						editor.putString("password", passwordView.getText().toString().trim());
						editor.commit();
						loginProgress = ProgressDialog.show(context, "请等待",
								"正在为您登录...", false);
						// The worker sleeps 1500 ms and then sends what=1 from finally, so the
						// handler still runs if the sleep is interrupted.
						new Thread() {
							public void run() {
								try {
									sleep(1500);
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									handler.sendEmptyMessage(1);
								}
							}
						}.start();

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						// what=2 tells the handler to report a cancel, and the flag chooses
						// between a login cancel and a switch cancel.
						handler.sendEmptyMessage(2);

					}
				}).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		SharedPreferences preferences = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String uid = preferences.getString("uid", "");
		String pwd = preferences.getString("password", "");
		nameView.setText(uid);
		passwordView.setText(pwd);
	}

	/**
	 *
	 * 登录界面消息处理
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what=1 builds the user locally. The token is hjTestToken followed by a number from 0
			// to 99999, for example hjTestToken4821. The user id is the channel code, a bar and
			// the entered name, for example code|player1.
			if (msg.what == 1) {
				mHJUserInfo = HJUserInfo.getInstance();
				Random r = new Random();
				r.nextInt();
				int i = r.nextInt(100000);
				mHJUserInfo.setToken("hjTestToken" + i);
				mHJUserInfo.setChannel(getChannel());
				mHJUserInfo.setUserId(getChannel() + "|" + userName);
				mHJUserInfo.setAppId(initInfo.getAppId());
				mHJUserInfo.setExt("ext");
				if (loginProgress != null) {
					loginProgress.dismiss();
					loginProgress = null;
				}
				// The floating view is shown before the result is dispatched.
				createFlowView(context);
				if (IsFloatSwitchLogin) {
					hjResultDispatchListenerInit.dispatchResult(
							HJConstant.SWITCHLOGIN_SUCCESS,
							HJResultCode.SWITCHLOGIN_SUCCESS.toString(), mHJUserInfo);
				} else {
					hjResultDispatchListenerInit.dispatchResult(
							HJConstant.LOGIN_SUCCESS,
							HJResultCode.LOGIN_SUCCESS.toString(), mHJUserInfo);
				}

			} else if (msg.what == 2) {
				if (IsFloatSwitchLogin) {
					hjResultDispatchListenerInit.dispatchResult(
							HJConstant.SWITCHLOGIN_CANCEL,
							HJResultCode.SWITCHLOGIN_CANCEL.toString(), null);
				} else {
					hjResultDispatchListenerInit.dispatchResult(
							HJConstant.LOGIN_CANCEL,
							HJResultCode.LOGIN_CANCEL.toString(), null);
				}
			}
			// Reset after every message, including any what value other than 1 or 2.
			IsFloatSwitchLogin = false;
		}

	};

	/**
	 * Fixed capability answers for this channel; callers use them to decide which of the feature
	 * methods below to offer.
	 */
	@Override
	public boolean isShowUserCenter() {
		return true;
	}

	@Override
	public boolean hasAntiAddictionQuery() {
		return false;
	}

	@Override
	public boolean hasSwitchAccount() {
		return false;
	}

	@Override
	public boolean hasLogout() {
		return false;
	}

	@Override
	public boolean hasGaeaSubmitExtendData() {
		return false;
	}

	@Override
	public boolean hasGaeaCostomService() {
		return true;
	}

	@Override
	public boolean hasOppoForum() {
		return true;
	}

	@Override
	public boolean hasYSDKVPlayer() {
		return true;
	}

	@Override
	public boolean IsCanControlFlowView() {
		return false;
	}

	@Override
	public void setChannelUserId(String channelUserId) {
	}

	@Override
	public void enterUserCenter(Activity activity,
			HJResultDispatchListener<String> hjResultDispatchListener) {
		// Shows the user center alert only after role data has been stored by
		// gaeaSubmitExtendData.
		if (gUserInfo != null) {
			showAlert(activity, "用户中心模拟");
		} else {
			showAlert(activity,"请先调用角色上报");
		}

	}

	@Override
	public void antiAddictionQuery(Activity context,
			HJResultDispatchListener<String> hjResultDispatchListener) {
	}

	@Override
	public void hjShare(Activity activitiy, HJShareParams hjShareParams,
			HJResultDispatchListener<String> hjResultDispatchListener) {

	}

	@Override
	public void gaeaSubmitExtendData(Activity context, String type,
			JSONObject extendData) {
		// The role data is parsed and stored before the type is checked, so an unknown type still
		// replaces gUserInfo before the exception is thrown. Accepted types are createRole,
		// upgradeRole, submitData, loginRole and loginGameRole.
		gUserInfo = new Gson().fromJson(extendData.toString(), GameUserInfo.class);
		if (type.equals("createRole")) {
			Log.v("HJWrapper", "上报角色信息type:createRole,数据为：" + extendData.toString());
		} else if (type.equals("upgradeRole")){
			Log.v("HJWrapper", "上报角色信息type:upgradeRole,数据为：" + extendData.toString());
		} else if (type.equals("submitData") || type.equals("loginRole") || type.equals("loginGameRole")){
			Log.v("HJWrapper", "上报角色信息type:loginRole,数据为：" + extendData.toString());
		} else {
			Log.v("HJWrapper", "上报角色信息type:非法的type参数，请确认参数名称正确！");
			throw new IllegalArgumentException("非法的type参数，请确认参数名称正确！");

		}

	}

	@Override
	public void gaeaCostomService() {
		HJLog.d("gaeaCostomService");
		// Opens the service only when the stored role has a zone id and a role id and the config
		// has a custom id and key; otherwise it only logs.
		if (gUserInfo == null || TextUtils.isEmpty(gUserInfo.getZoneId()) || TextUtils.isEmpty(gUserInfo.getRoleId())) {
			HJLog.e("gUserInfo is null or serverId os null or roleId is null");
			return;
		}
		if (TextUtils.isEmpty(initInfo.getGaeaCustomID()) || TextUtils.isEmpty(initInfo.getGaeaCustomKey())) {
			HJLog.e("getGaeaCustomID or getGaeaCustomKey is null");
			return;
		}
		HJApi.showCustomService(context,initInfo,HJUserInfo.getInstance().getToken(), HJUserInfo.getInstance().getUserId(), gUserInfo.getZoneId(), gUserInfo.getRoleId(),gUserInfo.getRoleName(),getChannel());
	}

	@Override
	public void hjRealNameRegister(Activity activity, String ext,
			HJResultDispatchListener<String> hjResultDispatchListener) {
	}

	@Override
	public boolean hasHjRealNameRegister() {
		return false;
	}

	@Override
	public void hjSocialContact(Activity activity) {
	}

	@Override
	public boolean hasHjSocialContact() {
		return false;
	}

	@Override
	public boolean hasHjShare() {
		return false;
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent");
	}

	@Override
	public void exitGame() {
		// A dialog index equal to EXIT_SUCCESS reports EXIT_GAME; any other index reports
		// CONTINUE_GAME.
		HJGameUtil.showExitDialog(context, new HJGameUtil.HJGameExitDialogListener() {
			@Override
			public void onComplete(int index) {
				if ( index == HJConstant.EXIT_SUCCESS) {
					hjResultDispatchListenerInit.dispatchResult(
							HJConstant.EXIT_SUCCESS,
							HJResultCode.EXIT_GAME.toString(), null);
				} else {
					hjResultDispatchListenerInit.dispatchResult(
							HJConstant.EXIT_FAILED,
							HJResultCode.CONTINUE_GAME.toString(), null);
				}
			}
		});
	}

	private void checkBBS(){
		// Bound to the thread that calls init; the thread's message sets canOpenBBS from its
		// canOpen flag.
		Handler checkBBSOpenHandler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				Bundle b = msg.getData();
				canOpenBBS = b.getBoolean("canOpen");
			}
		};

		new Thread(new CheckBBSOpenThread(initInfo, getChannel(), checkBBSOpenHandler)).start();

	}

	@Override
	public boolean CanOpenBBS() {
		return canOpenBBS;
	}

	/**
	 * Stays false until the check thread's message is handled, so CanOpenBBS returns false before
	 * then.
	 */
	boolean canOpenBBS;

	@Override
	public void showBBS(Context context){
		if (gUserInfo == null) {
			HJLog.e("gUserInfo is null");
			return;
		}
		HJApi.showBBS(context, HJUserInfo.getInstance() , initInfo, gUserInfo.getRoleId(), gUserInfo.getRoleName());
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		// Forwards every activity result to the BBS dialog, whatever the request code.
		GaeaGameBBSDialog.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Activity activity) {
		Log.d(TAG,"onConfigurationChanged");

	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "onSaveInstanceState");
	}

	@Override
	public void initGAEAConfig(Activity context,final HJResultDispatchListener<String> hjResultDispatchListener){
		// Reads two independent keys. extendSwith decides between SUCCESS, which passes the value,
		// and FAILED. forbid_login, when present, goes to HJChannelCtrl, which shows its dialog
		// when login is not allowed.
		Handler initGaeaConfigHandler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				Bundle b = msg.getData();
				if (b.getString("extendSwith") != null) {
					Log.d(TAG,"extendSwith:"+ b.getString("extendSwith"));
					hjResultDispatchListener.dispatchResult(HJConstant.SUCCESS,
							HJResultCode.SUCCESS.toString(), b.getString("extendSwith"));
				} else {
					if (hjResultDispatchListener != null) {
						hjResultDispatchListener.dispatchResult(HJConstant.FAILED,
								HJResultCode.FAILED.toString(), null);
					}
				}

				if (b.getString("forbid_login") != null) {
					Log.d(TAG, "forbid_login:" + b.getString("forbid_login"));
					if (HJChannelCtrl.getInstance(context).IsAdmitLogin(b.getString("forbid_login"))) {
						Log.d(TAG, "允许登陆");
					} else {
						Log.d(TAG, "禁止登陆");
						HJChannelCtrl.getInstance(context).showDialog();
					}
				}

			}
		};
		// Uses initInfo, so init must have run before this call.
		new Thread(new GAEAConfigExtendSwitchThread(initInfo.getAppId(),getChannel(),initInfo.getHjPublicKey(),initGaeaConfigHandler)).start();
	}

	@Override
	public void showYSDKVPlayer() {
		showAlert(context, "V+模拟");
	}

	@Override
	public void showOppoForum() {

		// The forum capability flag always returns true in this class, so the second alert is the
		// one shown.
		if (!hasOppoForum()) {
			showAlert(context,"该渠道暂不提供Oppo游戏论坛");
		} else {
			showAlert(context,"Oppo游戏论坛模拟");
		}

	}

	@Override
	public void showFeedback() {
		HJLog.d("showFeedback");
		// Feedback needs a non-empty user id and token, which logout clears, and a custom id and
		// key in the config.
		if (TextUtils.isEmpty(HJUserInfo.getInstance().getUserId()) || TextUtils.isEmpty(HJUserInfo.getInstance().getToken())) {
			HJLog.e("getUserId or getToken is null");
			return;
		}
		if (TextUtils.isEmpty(initInfo.getGaeaCustomID()) || TextUtils.isEmpty(initInfo.getGaeaCustomKey())) {
			HJLog.e("getGaeaCustomID or getGaeaCustomKey is null");
			return;
		}

		HJApi.showFeedback(context,initInfo, HJUserInfo.getInstance().getToken(), HJUserInfo.getInstance().getUserId(),getChannel());
	}

	/**
	 * Shows an info dialog that cannot be cancelled; its OK button has no listener and only closes
	 * the dialog.
	 */
	private void showAlert(Context context, String msg) {

		new AlertDialog.Builder(context).setTitle("通知").setMessage(msg)
				.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
