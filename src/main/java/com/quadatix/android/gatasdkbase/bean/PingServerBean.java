package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/** The server ping event. */
public class PingServerBean extends BaseBean {
}
