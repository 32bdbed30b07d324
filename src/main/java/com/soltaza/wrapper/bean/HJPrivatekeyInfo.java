/*
 * Keeps two secret values in one lazily created shared object, apart from the public configuration
 * in HJInitInfo; both are plain mutable Strings that stay null until set.
 */
package com.soltaza.wrapper.bean;

public class HJPrivatekeyInfo {
    private static HJPrivatekeyInfo hjPrivatekeyInstance;
    private String buoSecret;
    private String pay_rsa_private;

    public HJPrivatekeyInfo() {
        super();
    }

    public static HJPrivatekeyInfo getInstance(){
        if (hjPrivatekeyInstance == null) {
            synchronized (HJPrivatekeyInfo.class) {
                // Rechecks inside the lock, so a thread that waited there uses the object another
                // thread just created instead of replacing it.
                if (hjPrivatekeyInstance == null) {
                    hjPrivatekeyInstance = new HJPrivatekeyInfo();
                }
            }
        }
        return hjPrivatekeyInstance;
    }

    public String getBuoSecret() {
        return buoSecret;
    }

    public void setBuoSecret(String buoSecret) {
        this.buoSecret = buoSecret;
    }

    //支付私钥
    public String getPay_rsa_private() {
        return pay_rsa_private;
    }

    public void setPay_rsa_private(String pay_rsa_private) {
        this.pay_rsa_private = pay_rsa_private;
    }
}
