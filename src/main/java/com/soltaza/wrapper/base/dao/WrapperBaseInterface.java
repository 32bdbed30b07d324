/*
 * Declares the contract that a per-channel adapter fulfils: a channel identifier, initialisation,
 * login, payment and account actions, optional features each paired with a boolean probe, and
 * forwarding of Activity lifecycle events. Results that arrive later come back through an
 * HJResultDispatchListener, whose type argument fixes the result type for each call, such as
 * HJUserInfo for init and HJOrderInfo for pay. The only fields declared here are two string
 * constants.
 */
package com.soltaza.wrapper.base.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJShareParams;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.listener.HJResultDispatchListener;

import org.json.JSONObject;

public interface WrapperBaseInterface {
    public static final String orderID = "orderID";
    public static final String orderTime = "orderTime";
    public abstract String getChannel();//返回渠道号
    public abstract void init(Activity act, HJResultDispatchListener<HJUserInfo> hjResultDispatchListener);//渠道初始化
    public abstract boolean hasAntiAddictionQuery();// 是否有防沉迷查询方法。
    public abstract void antiAddictionQuery(Activity act, HJResultDispatchListener<String> hjResultDispatchListener);//防沉迷查询方法
    public abstract void pay(Activity act, HJPayInfo hjPayInfo, HJResultDispatchListener<HJOrderInfo> hjResultDispatchListener);//内购支付
    public abstract void enterUserCenter(Activity act, HJResultDispatchListener<String> hjResultDispatchListener);//进入个人中心
    public abstract boolean hasSwitchAccount();//是否支持切换账号
    public abstract void switchAccount();//切换账号
    public abstract boolean hasLogout();//是否支持注销的功能
    public abstract void logout();//注销
    public abstract void login();//登录
    public abstract boolean hasHjSocialContact();//豪杰版本调用客服系统
    public abstract void hjSocialContact(Activity act);//豪杰版本客服系统调用对应渠道客服中心
    public abstract boolean hasYSDKVPlayer();//渠道是否支持魔法阵
    public abstract void showYSDKVPlayer();//魔法阵开启
    public abstract boolean hasOppoForum();//oppo论坛
    public abstract void showOppoForum();//oppo论坛
    public abstract boolean hasHjRealNameRegister();//豪杰版本是否有实名认证
    public abstract void hjRealNameRegister(Activity act, String openId, HJResultDispatchListener<String> hjResultDispatchListener);
    public abstract boolean hasHjShare();//豪杰版本是否有分享功能
    public abstract void hjShare(Activity act, HJShareParams hjShareParams, HJResultDispatchListener<String> hjResultDispatchListener);//分享功能
    public abstract boolean hasGaeaCostomService();//游城十六版本是否有客服功能
    public abstract void gaeaCostomService();//游城十六版本客服功能
    public abstract boolean hasGaeaSubmitExtendData();//游城十六版本是否有成就接口
    public abstract void gaeaSubmitExtendData(Activity act, String type, JSONObject jsonObject);//游城十六版本成就接口
    public abstract void initGAEAConfig(Activity act, HJResultDispatchListener<String> hjResultDispatchListener);//游城十六初始化的配置
    public abstract void setChannelUserId(String channelUserId);

    public abstract boolean IsCanControlFlowView();//是否支持浮标
    public abstract boolean CanOpenBBS();//是否支持游城十六论坛
    public abstract void showBBS(Context context);//显示论坛
    public abstract void showFeedback();//游城十六意见反馈
    public abstract boolean isShowUserCenter();//是否显示用户中心的Logo
    public abstract void createFlowView(Activity act);//创建浮标
    public abstract void removeFlowView(Activity act);//移除浮标
    public abstract void exitGame();//退出游戏



    public abstract void onConfigurationChanged(Activity act);
    public abstract void onNewIntent(Intent intent);
    public abstract void onSaveInstanceState(Bundle outState);
    public abstract void onPause(Activity act);
    public abstract void onStop(Activity act);
    public abstract void onDestroy(Activity act);
    public abstract void onResume(Activity act);
    public abstract void onRestart(Activity act);
    public abstract void onStart(Activity act);
    public abstract void other(Activity act);
    public abstract void onActivityResult(Activity act, int requestCode, int resultCode, Intent intent);

}
