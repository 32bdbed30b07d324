package com.quadatix.android.gatasdkbase.bean;

/**
 * One cached event row: its data type and the event's JSON content.
 */
public class GATAEventBean {
    private final long id;
    private final int dataType;
    private final String content;

    public GATAEventBean(long id, int dataType, String content) {
        this.id = id;
        this.dataType = dataType;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public int getDataType() {
        return dataType;
    }

    public String getContent() {
        return content;
    }
}
