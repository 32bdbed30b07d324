package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/** The file upload event. */
public class FileUploadBean extends BaseBean {
}
