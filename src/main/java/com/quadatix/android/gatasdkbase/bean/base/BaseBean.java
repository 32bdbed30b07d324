package com.quadatix.android.gatasdkbase.bean.base;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;

/**
 * An event turned back into the JSON it was cached as; the cached JSON carries its "sign" token.
 */
public class BaseBean {
    private String json;

    public void initBean(GATAEventBean event) {
        json = event.getContent();
    }

    public String getjson() {
        return json;
    }
}
