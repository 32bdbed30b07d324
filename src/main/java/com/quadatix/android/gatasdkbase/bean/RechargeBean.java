package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/** The recharge event. */
public class RechargeBean extends BaseBean {
}
