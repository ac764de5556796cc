/*
 * Splits a log line at its first space into a tag and JSON text, and turns a line with a known tag
 * into a MessageParameter.
 */
package com.calbedor.livedata.parse;

import com.calbedor.livedata.entity.MessageParameter;
import com.calbedor.livedata.listener.IDataParse;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

/**
 * Parses a log line "request {...}" (type 1) or "command {...}" (type 2).
 */
public class MessageDataParse implements IDataParse<MessageParameter> {
    /**
     * USE_LONG_FOR_INTS makes every whole JSON number a Long, even a small one, so {"time":5}
     * gives 5L rather than Integer 5.
     */
    private static final ObjectMapper mapper = new ObjectMapper().enable(DeserializationFeature.USE_LONG_FOR_INTS);

    @Override
    public MessageParameter parseData(String data) throws Exception {
        // A limit of 2 keeps spaces inside the JSON: "request {"a": 1}" gives "request" and "{"a":
        // 1}". An empty line gives one empty part, so parts[0] always exists.
        String[] parts = data.split(" ", 2);
        int type = "request".equals(parts[0]) ? 1 : "command".equals(parts[0]) ? 2 : 0;
        if (type == 0 || parts.length < 2) {
            return null;
        }
        MessageParameter parameter = new MessageParameter();
        parameter.setMessageType(type);
        // readValue throws on malformed JSON such as "request {", so the caller gets an exception
        // rather than null.
        parameter.setValues(mapper.readValue(parts[1], Map.class));
        parameter.setSourceData(parts[1]);
        return parameter;
    }
}
