package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/** The installed app list event. */
public class AppListBean extends BaseBean {
}
