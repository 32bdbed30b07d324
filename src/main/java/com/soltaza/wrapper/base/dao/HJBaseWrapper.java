/*
 * Base class for channel wrappers. It keeps the state shared by one wrapper instance: login flag,
 * init config, activity, role data, and the init and pay listeners. Each entry point has a default
 * that mostly just logs, and the has/is capability checks return false except
 * hasGaeaSubmitExtendData. init() has to run first, since it stores the listener, config and
 * activity that mHandler, initGAEAConfig, exitGame and showBBS read. mHandler turns HJApi message
 * codes into listener callbacks and passes all other codes to HJApi.handleMsg, so init success is
 * reported only once CHECK_UPDATE_DONE arrives.
 */
package com.soltaza.wrapper.base.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soltaza.HJApi;
import com.google.gson.Gson;
import com.soltaza.thread.GAEAConfigExtendSwitchThread;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.bean.GameUserInfo;
import com.soltaza.wrapper.bean.HJChannelCtrl;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJShareParams;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJInitUtil;
import com.soltaza.wrapper.util.HJLog;

import org.json.JSONObject;

/**
 * 各个渠道的wrapper继承此类，实现具体功能。
 * 用于提供sdk扩展接口的统一封装、
 * 封装初始化、登录、支付等功能接口统一调用接口
 */
public abstract class HJBaseWrapper {
    /**
     * switchAccount clears this before calling login again; nothing in this class sets it to true.
     */
    public boolean isLogin = false; // 登录状态
    /**
     * mHandler writes this on CHECK_BBS_DONE and CanOpenBBS reads it; it stays false until that
     * message arrives.
     */
    public boolean canOpenBBS = false; //是否可以打开论坛
    public HJUserInfo mHJUserInfo; //用户信息
    /**
     * init loads this from HJInitUtil.getGlobalConfig; initGAEAConfig and the default mHandler
     * branch read it, so both depend on init having run.
     */
    public HJInitInfo mInitInfo; //初始化配置信息
    /**
     * init sets this, and exitGame shows its dialog on this activity.
     */
    public Activity mContext; //activity
    /**
     * Receives init, login and exit results; mHandler calls it without a null check.
     */
    public HJResultDispatchListener<HJUserInfo> mHJInitListener; //初始化和登录反馈需要实现的接口
    /**
     * pay only stores this; a subclass that overrides pay without calling super leaves it unset.
     */
    public HJResultDispatchListener<HJOrderInfo> mHJPayListener; //支付完成反馈需要实现的接口
    public static final String orderID = "orderID"; //订单号
    public static final String orderTime = "orderTime";
    /**
     * Filled from the JSON passed to gaeaSubmitExtendData; showBBS takes the role id and name from
     * it.
     */
    public GameUserInfo mGameUserInfo; //用户角色信息

    /**
     * 描述：获取渠道名称
     */
    public abstract String getChannel();

    /**
     * 描述：onStart(),生命周期管理
     *
     * @param activity onStart()方法中的activity
     */
    public void onStart(Activity activity) {
        // The lifecycle hooks below only log; a channel that needs them overrides them.
        HJLog.i("onStart");
    }

    /**
     * 描述：onStop(),生命周期管理
     *
     * @param activity onStop()方法中的activity
     */
    public void onStop(Activity activity) {
        HJLog.i("onStop");
    }

    /**
     * 描述：onResume(),生命周期管理
     *
     * @param activity onResume()方法中的activity
     */
    public void onResume(Activity activity) {
        HJLog.i("onResume");
    }

    /**
     * 描述：onPause(),生命周期管理
     *
     * @param activity onPause()方法中的activity
     */
    public void onPause(Activity activity) {
        HJLog.i("onPause");
    }

    /**
     * 描述：onRestart(),生命周期管理
     *
     * @param activity onRestart()方法中的activity
     */
    public void onRestart(Activity activity) {
        HJLog.i("onRestart");
    }

    /**
     * 描述：onDestroy(),生命周期管理
     *
     * @param activity onDestroy()方法中的activity
     */
    public void onDestroy(Activity activity) {
        HJLog.i("onDestroy");
    }

    /**
     * 描述：onNewIntent(),生命周期管理
     *
     * @param intent onNewIntent()方法中的intent
     */
    public void onNewIntent(Intent intent) {
        HJLog.i("onNewIntent");
    }

    /**
     * 描述：onActivityResult(),生命周期管理
     *
     * @param activity    onActivityResult()方法中的activity
     * @param requestCode onActivityResult()方法中的requestCode
     * @param resultCode  onActivityResult()方法中的resultCode
     * @param data        onActivityResult()方法中的data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        HJLog.i("onActivityResult");
    }

    /**
     * 描述：滑屏,生命周期管理
     *
     * @param activity 滑屏时的activity
     */
    public void onConfigurationChanged(Activity activity) {
        HJLog.i("onConfigurationChanged");
    }

    /**
     * 描述：saveInstanceState(),生命周期管理
     *
     * @param outState saveinstance中的outState
     */
    public void onSaveInstanceState(Bundle outState) {
        HJLog.i("onSaveInstanceState");
    }

    /**
     * 描述：初始化,可由子类覆写
     *
     * @param activity        sdk初始化时的activity
     * @param hjInitListener  初始化回掉
     */
    public void init(final Activity activity, HJResultDispatchListener<HJUserInfo> hjInitListener) {
        HJLog.i("init");
        mHJInitListener = hjInitListener;
        mInitInfo = HJInitUtil.getGlobalConfig(activity);
        mContext = activity;
        // Both checks report back through mHandler: CHECK_BBS_DONE sets canOpenBBS and
        // CHECK_UPDATE_DONE delivers INIT_SUCCESS to the listener, which is why the fields above
        // are assigned first.
        HJApi.checkBBS(mInitInfo, getChannel(), mHandler);//检测论坛是否可以打开
        HJApi.checkUpdate(mInitInfo, getChannel(), mHandler);
    }

    /**
     * 描述：初始化GAEAConfig信息
     *
     * @param activity        sdk初始化时的activity
     * @param hjInitListener  初始化回掉
     */
    public void initGAEAConfig(final Activity activity, HJResultDispatchListener<String> hjInitListener) {
        HJLog.i("initGAEAConfig");
        final HJResultDispatchListener<String> hjResultDispatchListener = hjInitListener;
        // This local shadows the mContext field, so the forbid-login check uses the activity
        // passed here even when init stored a different one.
        final Activity mContext = activity;
        // A no-argument Handler binds to the calling thread's Looper, so this method must be
        // called from such a thread. The result is handled there after
        // GAEAConfigExtendSwitchThread, started at the end with the app id and public key from
        // mInitInfo, posts its message.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                // getData never returns null. Any extendSwith value yields SUCCESS with that
                // string; otherwise FAILED is sent if a listener exists.
                if (null != bundle.getString("extendSwith")) {
                    HJLog.d("extendSwith:" + bundle.getString("extendSwith"));
                    hjResultDispatchListener.dispatchResult(HJConstant.SUCCESS, HJResultCode.SUCCESS.toString(), bundle.getString("extendSwith"));
                } else if (null != hjResultDispatchListener) {
                    hjResultDispatchListener.dispatchResult(HJConstant.FAILED, HJResultCode.FAILED.toString(), null);
                }
                // This check runs regardless of the branch above. When HJChannelCtrl does not
                // admit login, it shows its dialog, and no listener call is made for it.
                if (null != bundle.getString("forbid_login")) {
                    HJLog.d("forbid_login:" + bundle.getString("forbid_login"));
                    if (HJChannelCtrl.getInstance(mContext).IsAdmitLogin((bundle.getString("forbid_login")))) {
                        HJLog.d("允许登录");
                    } else {
                        HJLog.d("禁止登录");
                        HJChannelCtrl.getInstance(mContext).showDialog();
                    }
                }
            }
        };
        // 请求扩展开关配置
        new Thread(new GAEAConfigExtendSwitchThread(mInitInfo.getAppId(), getChannel(), mInitInfo.getHjPublicKey(), handler)).start();
    }

    /**
     * 描述：渠道sdk登录，需要子类实现
     */
    public void login() {
        HJLog.i("login");
    }

    /**
     * 描述：切换账号，若有需要子类可选择性覆写
     */
    public void switchAccount() {
        HJLog.i("switchAccount");
        // isLogin is reset before login() is called again; the base login only logs, so switching
        // does nothing more unless a subclass overrides login.
        isLogin = false;
        login();
    }
    
    /**
     * 描述：判断切换账号是否需要重新调用渠道sdk登录，若有需要子类可选择性覆写
     *
     * @return 该渠道是否有切换账号功能
     */
    public boolean hasSwitchAccount() {
        return false;
    }
    
    /**
     * 描述：渠道sdk注销，若有需要渠道sdk注销的，子类实现
     */
    public void logout() {
        HJLog.i("logout");
    }
    
    /**
     * 描述：判断是否需要logout, 若有需要子类可选择性覆写
     *
     * @return 该渠道是否有log功能
     */
    public boolean hasLogout() {
        return false;
    }
    
    /**
     * 描述：退出游戏
     */
    public void exitGame() {
        HJLog.i("exitGame");
        // The dialog reports through onComplete. EXIT_SUCCESS maps to EXIT_GAME, EXIT_FAILED and
        // EXIT_CANCEL both map to CONTINUE_GAME while keeping their own codes, and any other code
        // is ignored.
        HJGameUtil.showExitDialog(mContext, new HJGameUtil.HJGameExitDialogListener() {
            @Override
            public void onComplete(int code) {
                switch (code) {
                    case HJConstant.EXIT_SUCCESS:
                        HJLog.i("EXIT_SUCCESS");
                        if (null != mHJInitListener) {
                            mHJInitListener.dispatchResult(HJConstant.EXIT_SUCCESS, HJResultCode.EXIT_GAME.toString(), null);
                        }
                        break;
                    case HJConstant.EXIT_FAILED:
                        HJLog.i("EXIT_FAILED");
                        if (null != mHJInitListener) {
                            mHJInitListener.dispatchResult(HJConstant.EXIT_FAILED, HJResultCode.CONTINUE_GAME.toString(), null);
                        }
                        break;
                    case HJConstant.EXIT_CANCEL:
                        HJLog.i("EXIT_CANCEL");
                        if (null != mHJInitListener) {
                            mHJInitListener.dispatchResult(HJConstant.EXIT_CANCEL, HJResultCode.CONTINUE_GAME.toString(), null);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 描述：充值
     *
     * @param activity 支付时的activity
     * @param payInfo  充值信息数据 {@link HJPayInfo}
     * @param mRSListener 支付结果回调
     */
    public void pay(Activity activity, HJPayInfo payInfo, final HJResultDispatchListener<HJOrderInfo> mRSListener) {
        HJLog.i("pay");
        // Subclasses carry out the actual payment; the base version only keeps the listener.
        mHJPayListener = mRSListener;
    }

    /**
     * 描述：判断是否需要实现防沉迷, 若有需要子类可选择性覆写
     *
     * @return 渠道功能支持开关
     */
    public boolean hasAntiAddictionQuery() {
        HJLog.i("hasAntiAddictionQuery");
        return false;
    }

    /**
     * 描述：查询防沉迷, 可由子类覆写
     *
     * @param activity 查询时的activity
     * @param mRSListener 防沉迷回调
     */
    public void antiAddictionQuery(Activity activity, final HJResultDispatchListener<String> mRSListener) {
        HJLog.i("antiAddictionQuery");
    }

    /**
     * 描述：判断是否需要实现账号中心, 若有需要子类可选择性覆写
     *
     * @return 渠道功能支持开关
     */
    public boolean isShowUserCenter() {
        HJLog.i("isShowUserCenter");
        return false;
    }

    /**
     * 描述：进入账号中心
     *
     * @param activity    mContext
     * @param mRSListener 账号中心接口回调
     */
    public void enterUserCenter(Activity activity, final HJResultDispatchListener<String> mRSListener) {
        HJLog.i("enterUserCenter");
    }

    /**
     * 描述：判断是否需要实现GAEA数据提交, 若有需要子类可选择性覆写
     *
     * @return 渠道功能支持开关
     */
    public boolean hasGaeaSubmitExtendData() {
        HJLog.i("hasGaeaSubmitExtendData");
        return true;
    }

    /**
     * 描述：GAEA数据提交, 可由子类覆写
     *
     * @param activity 提交数据时的activity
     * @param type 数据类型
     */
    public void gaeaSubmitExtendData(Activity activity, String type, JSONObject jsonObject) {
        HJLog.i("gaeaSubmitExtendData");
        // A null object leaves any earlier mGameUserInfo untouched; the type value only reaches
        // the log.
        if (null == jsonObject) {
            HJLog.e("gaeaSubmitExtendData data is null");
            return;
        }
        HJLog.d("type:" + type + "_data:" + jsonObject.toString());
        Gson gson = new Gson();
        // Gson builds a new GameUserInfo from the JSON text and replaces the previous one.
        mGameUserInfo = gson.fromJson(jsonObject.toString(), GameUserInfo.class);
    }

    /**
     * 描述：判断是否需要实现社交通道, 若有需要子类可选择性覆写
     *
     * @return 渠道功能支持开关
     */
    public boolean hasHjSocialContact() {
        HJLog.i("hasHjSocialContact");
        return false;
    }

    /**
     * 描述：GAEA社交通道服务, 可由子类覆写
     *
     * @param activity 调用时的activity
     */
    public void hjSocialContact(Activity activity) {
        HJLog.i("hjSocialContact");
    }

    /**
     * 描述：判断是否需要实现GAEA分享服务, 若有需要子类可选择性覆写
     *
     * @return 渠道功能支持开关
     */
    public boolean hasHjShare() {
        HJLog.i("hasHjShare");
        return false;
    }

    /**
     * 描述：GAEA分享服务, 可由子类覆写
     *
     * @param activity 分享时的activity
     */
    public void hjShare(Activity activity, HJShareParams params, final HJResultDispatchListener<String> mRSListener) {
        HJLog.i("hjShare");
    }

    /**
     * 描述：判断是否需要实现GAEA实名注册, 若有需要子类可选择性覆写
     */
    public boolean hasHjRealNameRegister() {
        HJLog.i("hasHjRealNameRegister");
        return false;
    }

    /**
     * 描述：GAEA实名注册, 可由子类覆写
     *
     * @param activity 实名注册时的activity
     * @param account 实名注册的账号
     * @param mRSListener 实名注册回调
     */
    public void hjRealNameRegister(Activity activity,String account,final HJResultDispatchListener<String> mRSListener) {
        HJLog.i("hjRealNameRegister");
    }

    /**
     * 描述：判断是否需要实现官方客服, 若有需要子类可选择性覆写
     */
    public boolean hasGaeaCostomService() {
        return false;
    }

    /**
     * 描述：打开官方客服, 若有需要子类可选择性覆写
     */
    public void gaeaCostomService() {

    }

    /**
     * 描述：创建悬浮框，若子类属于需要调起渠道方悬浮框的话，可覆写此方法
     *
     * @param activity 渠道提供的加载activity
     */
    public void createFlowView(Activity activity) {
        HJLog.i("createFlowView");
    }

    /**
     * 描述：删除悬浮框，若子类属于需要调起渠道方悬浮框的话，可覆写此方法
     *
     * @param activity 渠道提供的加载activity
     */
    public void removeFlowView(Activity activity) {
        HJLog.i("removeFlowView");
    }

    /**
     * 描述：是否能够自己控制悬浮框
     *
     * @return 渠道功能支持开关
     */
    public boolean IsCanControlFlowView() {
        HJLog.i("IsCanControlFlowView");
        return false;
    }
    
    /**
     * 描述：判断YSDKV是否需要实现
     *
     * @return 是否有视频播放的功能
     */
    public boolean hasYSDKVPlayer() {
        HJLog.i("hasYSDKVPlayer");
        return false;
    }
    
    /**
     * 描述：YSDKV播放视频
     */
    public void showYSDKVPlayer() {
        HJLog.i("showYSDKVPlayer");
    }
    
    /**
     * 描述：其他渠道所需功能，可由子类覆写
     *
     * @param activity 包含接口的activity
     */
    public void other(Activity activity) {
        HJLog.i("other");
    }

    /**
     * 描述：msg回调函数，也可由子类覆写子类自己实现
     */
    public Handler mHandler = new Handler() {

        // The Handler is built during construction on the constructing thread's Looper, so the
        // wrapper must be created on such a thread, and every case below runs there.
        @Override
        public void handleMessage(Message msg) {
            HJLog.d("msg.what:" + msg.what);
            switch (msg.what) {
                //登录成功
                case HJApi.CHECK_ACTIVE_CODE_SUCCESS:
                    // A passed active-code check completes login: the active view is hidden and
                    // the HJUserInfo singleton is delivered as LOGIN_SUCCESS.
                    HJApi.hideActive();
                    HJLog.i("uid" + HJUserInfo.getInstance().getUserId() + ",token:" + HJUserInfo.getInstance().getToken());
                    mHJInitListener.dispatchResult(HJConstant.LOGIN_SUCCESS, HJResultCode.LOGIN_SUCCESS.toString(), HJUserInfo.getInstance());
                    break;
                //登录失败
                case HJApi.CHECK_ACTIVE_CODE_FAILED:
                // Both failures collapse into LOGIN_FAILED with no data.
                case HJApi.GET_USER_ID_FAILED:
                    mHJInitListener.dispatchResult(HJConstant.LOGIN_FAILED, HJResultCode.LOGIN_FAILED.toString(), null);
                    break;
                //初始化成功
                case HJApi.CHECK_UPDATE_DONE:
                    // Init success follows the update check finishing, not init() returning.
                    mHJInitListener.dispatchResult(HJConstant.INIT_SUCCESS, HJResultCode.INIT_SUCCESS.toString(), null);
                    break;
                // 是否能够打开论坛
                case HJApi.CHECK_BBS_DONE: {
                    Bundle bundle = msg.getData();
                    // getBoolean returns false when canOpen is missing.
                    canOpenBBS = bundle.getBoolean("canOpen");
                }
                break;
                default:
                    // Codes not handled here go to HJApi.handleMsg together with this Handler and
                    // the activity, config and channel name set by init.
                    HJApi.handleMsg(msg.what, msg.getData(), mContext, mInitInfo, getChannel(), mHandler);
                    break;
            }
        }
    };

    /**
     * 描述：展示论坛
     */
    public void showBBS(Context mContext) {
        HJLog.i("showBBS");
        // Without role data from gaeaSubmitExtendData the forum is not opened; the parameter
        // mContext shadows the activity field.
        if (null == mGameUserInfo) {
            HJLog.e("showBBS mGameUserInfo is null");
            return;
        }
        HJApi.showBBS(mContext, HJUserInfo.getInstance(), mInitInfo, mGameUserInfo.getRoleId(), mGameUserInfo.getRoleName());
    }

    /**
     * 描述：是否可以显示论坛
     *
     * @return 论坛开关
     */
    public boolean CanOpenBBS() {
        HJLog.i("CanOpenBBS");
        return canOpenBBS;
    }

    /**
     * 描述：设置渠道的用户ID，设置为可选功能
     *
     * @param channelUserId 渠道的用户ID
     */
    public void setChannelUserId(String channelUserId) {
        // Only logs; a channel that needs the id overrides this method.
        HJLog.i("setChannelUserId：" + channelUserId);
    }

}
