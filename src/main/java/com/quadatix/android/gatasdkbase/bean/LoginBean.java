package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/** The login and logout event. */
public class LoginBean extends BaseBean {
}
