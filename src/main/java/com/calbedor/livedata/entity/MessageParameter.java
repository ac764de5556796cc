/*
 * A plain mutable holder for one parsed log line: its numeric type, its JSON decoded into a map,
 * and the same JSON as text. MessageDataParse fills all three fields.
 */
package com.calbedor.livedata.entity;

import java.util.Map;

/**
 * One parsed log line: messageType 1 request, 2 command; sourceData its JSON.
 */
public class MessageParameter {
    private int messageType;
    /**
     * Keys are the JSON field names; whole numbers arrive as Long because of the parser's mapper
     * setting.
     */
    private Map<String, Object> values;
    private String sourceData;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }

    public String getSourceData() {
        return sourceData;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }
}
