package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/** The coin gain, cost and balance event. */
public class CoinBean extends BaseBean {
}
