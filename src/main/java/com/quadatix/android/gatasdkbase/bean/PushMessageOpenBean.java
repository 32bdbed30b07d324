package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/** The push message opened event. */
public class PushMessageOpenBean extends BaseBean {
}
