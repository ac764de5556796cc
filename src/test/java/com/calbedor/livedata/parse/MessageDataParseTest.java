/*
 * Runs the parser on literal lines and needs no Redis or HTTP server. It covers each tag, the JSON
 * text kept as it came, and the null and exception cases.
 */
package com.calbedor.livedata.parse;

import com.calbedor.livedata.entity.MessageParameter;
import org.junit.Test;

import static org.junit.Assert.*;

public class MessageDataParseTest {
    private final MessageDataParse parse = new MessageDataParse();

    // The tag gives the type, whole numbers are Longs, other lines give null.
    @Test
    public void parsesTaggedLines() throws Exception {
        MessageParameter request = parse.parseData("request {\"time\":5}");
        assertEquals(1, request.getMessageType());
        // The expected value is 5L, not 5, because an Integer 5 would not equal the Long the
        // mapper produces.
        assertEquals(5L, request.getValues().get("time"));
        assertEquals("{\"time\":5}", request.getSourceData());
        assertEquals(2, parse.parseData("command {}").getMessageType());
        assertNull(parse.parseData("other {}"));
        // An empty line splits into one empty part, which matches neither tag.
        assertNull(parse.parseData(""));
    }

    @Test(expected = Exception.class)
    public void brokenJsonThrows() throws Exception {
        // The tag matches but the JSON ends early, so Jackson throws instead of the parser
        // returning null.
        parse.parseData("request {");
    }
}
