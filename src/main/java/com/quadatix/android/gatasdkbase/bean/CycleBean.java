package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/** The cycle event. */
public class CycleBean extends BaseBean {
}
