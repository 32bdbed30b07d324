package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/** The GATA login event. */
public class GATALoginBean extends BaseBean {
}
