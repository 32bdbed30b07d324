package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/** The task begin and end event. */
public class TaskBean extends BaseBean {
}
