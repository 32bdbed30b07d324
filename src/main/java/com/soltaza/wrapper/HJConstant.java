/*
 * Holds the SDK's static constants: its version, API paths built on HJ_base_URL, the integer
 * result codes that HJBaseWrapper passes as the first argument of listener callbacks,
 * role-operation names, and fixed addresses grouped by service, game server and channel. All are
 * static final and the strings are compile-time constants, so other classes compile the values in
 * and must be rebuilt after a change. hanfengCallbackUrl holds a %s placeholder and has to be
 * formatted before it is a usable address.
 */
package com.soltaza.wrapper;

/**
 * 此类保存所有和Wrapper相关的常量
 */
public class HJConstant {
    //HJSDK版本
    public static final String HJSDK_VERSION = "1.5.2";

    //和服务器对接接口定义
    public static final String HJ_base_URL = "";
    /**
     * Each API address is HJ_base_URL followed by a path; HJAppInitThread posts its signed init
     * request to HJ_appInit_URL.
     */
    public static final String HJ_appInit_URL = HJ_base_URL + "api/app-init";
    public static final String HJ_checkActive_URL = HJ_base_URL + "api/check-active";
    public static final String HJ_active_URL = HJ_base_URL + "api/active";
    public static final String HJ_order_URL = HJ_base_URL + "api/order";
    public static final String HJ_userInfo_URL = HJ_base_URL + "api/user-info";

    //错误码定义
    public static final int SUCCESS = 0; //成功
    public static final int FAILED = -1; //失败
    public static final int ERROR = -2; //错误
    /**
     * INIT_SUCCESS equals SUCCESS (0) and INIT_FAILED equals FAILED (-1), so a listener cannot
     * tell them apart by code alone. HJBaseWrapper sends INIT_SUCCESS when the update check
     * finishes, and SUCCESS or FAILED for the extend-switch config.
     */
    public static final int INIT_SUCCESS = 0; //成功
    public static final int INIT_FAILED = -1; //失败
    /**
     * LOGIN_SUCCESS through EXIT_USERCENTER_SUCCESS run from 1 to 22 with no gaps or repeats; a
     * new code needs a value outside -2..22 to stay distinct from every code here.
     */
    public static final int LOGIN_SUCCESS = 1; //成功
    public static final int LOGIN_FAILED = 2; //失败
    public static final int LOGIN_CANCEL = 3; //取消
    public static final int LOGOUT_SUCCESS = 4; //成功
    public static final int LOGOUT_FAILED = 5; //失败
    public static final int LOGOUT_CANCEL = 6; //取消
    /**
     * HJBaseWrapper.exitGame maps EXIT_SUCCESS to the EXIT_GAME result and maps both EXIT_FAILED
     * and EXIT_CANCEL to CONTINUE_GAME, while forwarding each code unchanged.
     */
    public static final int EXIT_SUCCESS = 7; //成功
    public static final int EXIT_FAILED = 8; //失败
    public static final int EXIT_CANCEL = 9; //取消
    public static final int PAY_SUCCESS = 10; //成功
    public static final int PAY_FAILED = 11; //失败
    public static final int PAY_CANCEL = 12; //取消
    public static final int SHARE_SUCCESS = 13; //成功
    public static final int SHARE_FAILED = 14; //失败
    public static final int FCM_NODATA = 15; //没有防沉迷信息
    public static final int FCM_YCN = 16; //防沉溺已成年
    public static final int FCM_WCN = 17; //防沉溺未成年
    public static final int SWITCHLOGIN_SUCCESS = 18;
    public static final int SWITCHLOGIN_FAILED = 19;
    public static final int SWITCHLOGIN_CANCEL = 20;
    public static final int NOTINSTALL_WX = 21; //未安装微信
    public static final int EXIT_USERCENTER_SUCCESS = 22; // 带账号中心的退出游戏成功回调

    //角色的操作方式
    public static final String CreateRole = "createRole"; //创建角色
    public static final String LoginRole = "loginRole"; //登录角色
    public static final String UpgradeRole = "upgradeRole"; //升级角色
    public static final String SubmitData = "submitData"; //暴露给游戏的数据

	/**
	 * From here on, each entry is a complete address that does not use HJ_base_URL.
	 */
	public static final String GAEA_FEEDBACK = "https://kf.gamesdk.example/index.php?r=ticket/before-game-ticket";
    public static final String GAEA_CUSTOM_SERVICE = "https://gkf.gamesdk.example/#/game-in";
    public static final String Gaea_BBS = "https://forum.gamesdk.example/forum/game-in";
    
    public static final String Check_BBS = "http://hj0.gamesdk.example/forum.php";

    public static final String GAEAConfigExtendSwitch = "http://hj0.gamesdk.example/extending_switch.php";
    
    // //////// 以下是游戏服务器相关的常量地址 ///////////
	// 活跃度日志接口地址
    public static final String activeUrl = "http://hj0.gamesdk.example/active.php";
    public static final String iapppayCallbackUrl = "http://hj0.gamesdk.example/pay_iapppay.php";
    //669充值回调
    public static final String sixsixnineCallbackUrl = "http://hj0.gamesdk.example/pay_669.php";
    //检测活跃度接口
    public static final String checkActiveUrl = "http://hj0.gamesdk.example/check_active.php";
    public static final String get37WanUidUrl = "http://hj0.gamesdk.example/sbk.php";
    //验证登录地址
    public static final String verifyLoginUrl = "http://hj0.gamesdk.example/login.php";
    //检测更新接口地址
    public static final String checkUpdateUrl = "http://hj0.gamesdk.example/check_update.php";
    //订单获取地址
    public static final String orderCreateUrl = "http://hj0.gamesdk.example/orderid.php";

    // /////////// 以下是各渠道相关的地址 /////////////
    //360充值回调
    public static final String qihoo360CallbackUrl = "http://hj0.gamesdk.example/pay_360.php";
    public static final String payTecentUrl = "http://hj0.gamesdk.example/pay_tencent.php";
    public static final String tecentBalanceUrl = "http://hj0.gamesdk.example/tencent_balance.php";
    /**
     * qihoo360LoginUrl is the only entry in this channel group served by a different host from the
     * rest.
     */
    public static final String qihoo360LoginUrl = "https://openapi.360.cn/user/me";
    //OPPO充值回调
    public static final String oppoCallbackUrl = "http://hj0.gamesdk.example/pay_oppo.php";
    //UC充值回调
    public static final String ucCallbackUrl = "http://hj0.gamesdk.example/pay_uc.php";
    public static final String baiduCallbackUrl = "http://hj0.gamesdk.example/pay_baidu.php";
    //网易充值回调
    public static final String wangyiCallbackUrl = "http://hj0.gamesdk.example/pay_wangyi.php";
    //chushou充值回调
    public static final String chushouCallbackUrl = "http://hj0.gamesdk.example/pay_chushou.php";
    //wdj充值回调
    public static final String wdjshouCallbackUrl = "http://hj0.gamesdk.example/pay_wdj.php";
    //landie充值回调
    public static final String landieCallbackUrl = "http://hj0.gamesdk.example/pay_landie.php";
    //swjoy充值回调
    public static final String swjoyCallbackUrl = "http://hj0.gamesdk.example/pay_swjoy.php";
    //汉风渠道回调
    public static final String hanfengCallbackUrl = "http://hj0.gamesdk.example/pay_%s.php";
}
