package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/** The game start event. */
public class GameStartBean extends BaseBean {
}
