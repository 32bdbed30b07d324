package com.soltaza.wrapper.bean;

/**
 * Holds the game's and channel's startup configuration as plain mutable fields: app and login
 * identifiers and keys, payment and signing keys, game, server and package identifiers, and
 * feature flags. getInstance hands out one lazily created shared object, but the public
 * constructor still lets callers build separate instances that do not share values with it.
 * Setters store values exactly as given, with no validation, so String fields stay null and
 * boolean fields stay false until they are set.
 */
public class HJInitInfo {
    /**
     *  工具SDK商家APPID
     */
    private String appId;

    /**
     * 工具SDK商家APPKEY
     */
    private String appKey;
    /**
     * 是否横屏
     */
    private boolean landScape;

    /**
     *  工具SDK开启或关闭Debug模式
     */
    private boolean isDebug;

    /**
     *  QQ登录ID
     */
    private String qqAppId;

    /**
     * QQ登录KEY
     */
    private String qqAppKey;

    /**
     *  微信ID
     */
    private String wxAppId;

    /**
     *  微信KEY
     */
    private String wxAppKey;
    /**
     *  商品ID
     */
    private String offerId;
    private String goodsId;
    /**
     *  ENV || Alpha
     */
    private String env;
    /**
     *  ev版本应用包类名
     */
    private String hjPackageId;
    /**
     *  ev版本公钥
     */
    private String hjPublicKey;
    /**
     *  游戏版本
     */
    private String gameVersion;
    /**
     *   平台提供的游戏包的id
     */
    private String gameId;
    /**
     *  工具SDK 商家提供的游戏id
     */
    private String cpId;
    /**
     *  游城论坛游戏ID
     */
    private String GaeaBBSGameID;
    /**
     *  游城论坛游戏KEY
     */
    private String GaeaBBSGameKey;
    /**
     *  支付公钥
     */
    private String pay_rsa_public;
    /**
     * 工具SDK商家APPID
     */
    public String getAppId() {
        return appId;
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }
    /**
     *  工具SDK商家APPKEY
     */
    public String getAppKey() {
        return appKey;
    }
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     *  游戏横竖屏控制     true为横屏， false为竖屏
     */
    public boolean isLandScape() {
        return landScape;
    }
    public void setLandScape(boolean landScape) {
        this.landScape = landScape;
    }
    public boolean isDebug() {
        return isDebug;
    }
    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }
    public String getQqAppId() {
        return qqAppId;
    }
    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }
    public String getQqAppKey() {
        return qqAppKey;
    }
    public void setQqAppKey(String qqAppKey) {
        this.qqAppKey = qqAppKey;
    }
    public String getWxAppId() {
        return wxAppId;
    }
    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }
    public String getWxAppKey() {
        return wxAppKey;
    }
    public void setWxAppKey(String wxAppKey) {
        this.wxAppKey = wxAppKey;
    }
    public String getOfferId() {
        return offerId;
    }
    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getEnv() {
        return env;
    }
    public void setEnv(String env) {
        this.env = env;
    }
    public HJInitInfo() {
        super();
    }
    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so
     * values set on it are visible to every later getInstance caller.
     */
    public static HJInitInfo getInstance(){
        if (hJInitInfo == null) {
            synchronized (HJInitInfo.class) {
                if (hJInitInfo == null) {
                    hJInitInfo = new HJInitInfo();
                }
            }
        }
        return hJInitInfo;
    }
    private static volatile HJInitInfo hJInitInfo;
    public String getGameId() {
        return gameId;
    }
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
    public String getCpId() {
        return cpId;
    }
    public void setCpId(String cpId) {
        this.cpId = cpId;
    }
    public String getHjPublicKey() {
        return hjPublicKey;
    }
    public void setHjPublicKey(String hjPublicKey) {
        this.hjPublicKey = hjPublicKey;
    }
    public String getHjPackageId() {
        return hjPackageId;
    }
    public void setHjPackageId(String hjPackageId) {
        this.hjPackageId = hjPackageId;
    }
    /**
     * Only the public payment key is held here; HJPrivatekeyInfo holds pay_rsa_private, and the
     * two objects are configured separately.
     */
    public String getPay_rsa_public() {
        return pay_rsa_public;
    }
    public void setPay_rsa_public(String pay_rsa_public) {
        this.pay_rsa_public = pay_rsa_public;
    }
    /**
     * 商家游戏ID
     */
    private String merchantId;
    /**
     * 服务器
     */
    private String serverSeqNum;

    public String getMerchantId() {
        return merchantId;
    }


    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getServerSeqNum() {
        return serverSeqNum;
    }

    public void setServerSeqNum(String serverSeqNum) {
        this.serverSeqNum = serverSeqNum;
    }

    public String getAppSecret() {
        return appSecret;
    }
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    private String appSecret;

    public String getGameName() {
        return gameName;
    }
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * 游戏名称
     */
    private String gameName;

    public String getHjCallbackUrl() {
        return hjCallbackUrl;
    }


    public void setHjCallbackUrl(String hjCallbackUrl) {
        this.hjCallbackUrl = hjCallbackUrl;
    }

    /**
     * 豪杰游戏服务器回调地址
     */
    private String hjCallbackUrl;

    public String getSignKey() {
        return signKey;
    }
    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    /**
     * APP签名密钥
     */
    private String signKey;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    private String packageId;

    public String getGoodsId() {
        return goodsId;
    }
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCpKey() {
        return cpKey;
    }
    public void setCpKey(String cpKey) {
        this.cpKey = cpKey;
    }
    private String cpKey;

    public String getLoginId() {
        return loginId;
    }
    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    private String loginId;

    public String getLoginKey() {
        return loginKey;
    }
    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    private String loginKey;

    public String getGameVersion() {
        return gameVersion;
    }
    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    /**
     * 是否需要验证激活码
     */
    private boolean needActiveCode = false;

    public boolean isNeedActiveCode() {
        return needActiveCode;
    }
    public void setNeedActiveCode(boolean needActiveCode) {
        this.needActiveCode = needActiveCode;
    }

    /**
     * 是否需要检查更新
     */
    private boolean isCheckUpdate = false;

    public boolean isCheckUpdate() {
        return isCheckUpdate;
    }
    public void setCheckUpdate(boolean isCheckUpdate) {
        this.isCheckUpdate = isCheckUpdate;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * 当前游戏的versionCode
     */
    private String versionCode;

    public boolean isGet37WanUid() {
        return isGet37WanUid;
    }
    public void setGet37WanUid(boolean get37WanUid) {
        isGet37WanUid = get37WanUid;
    }

    /**
     * 37wan登录是否需要获取uid
     */
    private boolean isGet37WanUid = false;

    public String getGaeaCustomID() {
        return gaeaCustomID;
    }

    public void setGaeaCustomID(String gaeaCustomID) {
        this.gaeaCustomID = gaeaCustomID;
    }

    public String getGaeaCustomKey() {
        return gaeaCustomKey;
    }

    public void setGaeaCustomKey(String gaeaCustomKey) {
        this.gaeaCustomKey = gaeaCustomKey;
    }

    public String getGaeaBBSGameID() {
        return GaeaBBSGameID;
    }

    public void setGaeaBBSGameID(String gaeaBBSGameID) {
        GaeaBBSGameID = gaeaBBSGameID;
    }

    public String getGaeaBBSGameKey() {
        return GaeaBBSGameKey;
    }

    public void setGaeaBBSGameKey(String gaeaBBSGameKey) {
        GaeaBBSGameKey = gaeaBBSGameKey;
    }

    /**
     * 游城定制后台的商家和游戏的ID   用于游城客服系统的联通
     */
    private String gaeaCustomID;
    private String gaeaCustomKey;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    private String serverName;

    /*
    ** 货币比例
    * */
    private String GameCurrencyUnit;

    public String getGameCurrencyUnit() {
        return GameCurrencyUnit;
    }

    public void setGameCurrencyUnit(String gameCurrencyUnit) {
        GameCurrencyUnit = gameCurrencyUnit;
    }

    /*
   ** 是否是37玩渠道用于适配闪玩渠道
   * */
    private boolean Is37WanForSBK;

    public boolean isIs37WanForSBK() {
        return Is37WanForSBK;
    }

    public void setIs37WanForSBK(boolean is37WanForSBK) {
        Is37WanForSBK = is37WanForSBK;
    }

    /*
    ** 是否由豪杰支付方式触发游城十六支付回调是否调用豪杰paycall接口
   * */
    private boolean IsHJDoGAEAPaycall;

    public boolean isIsHJDoGAEAPaycall() {
        return IsHJDoGAEAPaycall;
    }

    public void setIsHJDoGAEAPaycall(boolean isHJDoGAEAPaycall) {
        IsHJDoGAEAPaycall = isHJDoGAEAPaycall;
    }

    private String mainActivityName;

    public String getMainActivityName() {
        return mainActivityName;
    }

    public void setMainActivityName(String mainActivityName) {
        this.mainActivityName = mainActivityName;
    }
}
