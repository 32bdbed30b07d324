package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/** The custom event. */
public class MyEventBean extends BaseBean {
}
