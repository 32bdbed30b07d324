package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/** The item gain, cost and balance event. */
public class ItemBean extends BaseBean {
}
