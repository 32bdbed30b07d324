/*
 * Keeps the upload settings in one eagerly built instance that every caller shares. The block list
 * is handed out as the live list, so callers add or remove data types in place. Only the upload
 * interval can be replaced, through its setter.
 */
package com.quadatix.android.gatasdkbase.bean;

import java.util.ArrayList;

/**
 * Upload settings: events per post, blocked data types and the interval of the upload loop.
 */
public class ConfigBean {
    private static final ConfigBean INSTANCE = new ConfigBean();
    /**
     * Starts at 20, and the class has no setter for it, so every reader of this class sees 20.
     */
    private int postLimit = 20;
    private final ArrayList<Integer> blockDataType = new ArrayList<>();
    private long uploadAllInterval = 30000;

    public static ConfigBean getInstance() {
        return INSTANCE;
    }

    public int getPostLimit() {
        return postLimit;
    }

    public ArrayList<Integer> getBlockDataType() {
        return blockDataType;
    }

    public long getUploadAllInterval() {
        return uploadAllInterval;
    }

    public void setUploadAllInterval(long uploadAllInterval) {
        this.uploadAllInterval = uploadAllInterval;
    }
}
