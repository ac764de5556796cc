/*
 * An integration test that needs Redis at the configured host and HTTP servers at localhost 9200
 * and 8090, such as HttpStub. It feeds four lines to the service, polls the saved Elasticsearch
 * bodies, then checks Redis and the upload server.
 */
package com.calbedor.livedata.service;

import com.calbedor.livedata.parse.MessageDataParse;
import com.calbedor.livedata.redis.RedisClient;
import org.junit.Test;

import java.net.URL;

import static org.junit.Assert.*;

public class MessageServiceImplTest {
    private static String get(String url) throws Exception {
        // Decodes with the platform's default charset; every body read here is ASCII JSON.
        return new String(new URL(url).openStream().readAllBytes());
    }

    // As Main joins it: a request is counted and saved, a command uploaded and saved, the rest skipped.
    @Test
    public void handlesLogLines() throws Exception {
        // The current millisecond makes the room id, time and command unique to this run, so
        // bodies left in the stores by earlier runs cannot satisfy the checks.
        long t = System.currentTimeMillis();
        String request = "{\"room_id\":\"s" + t + "\",\"current_route_name\":\"r\",\"platform\":\"live.m\",\"time\":" + t + "}";
        String command = "{\"command\":" + t + "}";
        String other = "{\"other\":" + t + "}";
        MessageServiceImpl service = new MessageServiceImpl(new MessageDataParse());
        // The bad tag and the broken JSON come first; handleReceiveMessage must not throw on them,
        // or the later lines would never be sent.
        for (String line : new String[]{"other " + other, "request {", "request " + request, "command " + command}) {
            service.handleReceiveMessage(line);
        }
        String saved = "";
        // Each worker saves to Elasticsearch last.
        for (int i = 0; i < 50 && !(saved.contains(request) && saved.contains(command)); i++) {
            Thread.sleep(100);
            saved = get("http://localhost:9200/livedata/_doc");
        }
        assertTrue(saved.contains(request) && saved.contains(command) && !saved.contains(other));
        // The key is the prefix plus room id, route and platform joined by dashes; the hash field
        // is the time t, with a count of 1.
        String key = "CMS::LiveRoomRouteSplit-s" + t + "-r-live.m";
        assertEquals("1", RedisClient.getInstance().hget(key, "" + t));
        assertTrue(RedisClient.getInstance().sismember("CMS::LiveRoomRouteSplit:roomids", key));
        // Only the command should have gone to the upload path, so its JSON must be listed there.
        assertTrue(get("http://localhost:8090/message").contains(command));
    }
}
