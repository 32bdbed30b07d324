/*
 * Holds the one endpoint address that analytics uploads are posted to.
 */
package com.quadatix.android.gatasdkbase;

public class GATAConstant {
    private static final String UPLOAD_URL = "http://gata.analytics.example/upload";

    public static String getUploadUrl() {
        return UPLOAD_URL;
    }
}
