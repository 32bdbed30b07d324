package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/** The sensor event. */
public class GATASensorBean extends BaseBean {
}
