/*
 * Runs MessageWorkRunable on the calling thread with hand-built request parameters, then reads the
 * Redis hash it writes. Redis must be reachable. The Elasticsearch save only prints an error if no
 * server answers, so it does not fail the tests.
 */
package com.calbedor.livedata.task;

import com.calbedor.livedata.elasticsearch.dao.ElasticsearchDaoImpl;
import com.calbedor.livedata.entity.MessageParameter;
import com.calbedor.livedata.redis.RedisClient;
import org.junit.Test;

import java.util.Map;
import java.util.Set;

import static org.junit.Assert.*;

public class MessageWorkRunableTest {
    private final RedisClient redis = RedisClient.getInstance();

    private void request(String room, String platform, Object time) {
        MessageParameter parameter = new MessageParameter();
        parameter.setMessageType(1);
        // Map.of takes time as any Object, so a String can be passed to reach the path for a time
        // that is not a Long.
        parameter.setValues(Map.of("room_id", room, "current_route_name", "r", "platform", platform, "time", time));
        // The source text is only what gets indexed; the Redis counting reads the values map.
        parameter.setSourceData("{}");
        new MessageWorkRunable(parameter, new ElasticsearchDaoImpl()).run();
    }

    // Seconds 30 or more old are removed; the hash expires within six hours.
    @Test
    public void removesOldSeconds() {
        long t = System.currentTimeMillis();
        // The key is built the way the worker builds it: prefix, room, route and platform.
        String key = "CMS::LiveRoomRouteSplit-w" + t + "-r-live.pc";
        // Pre-seeds fields at t-30 and t-29. With time t, t-30 is 30 old and is removed, while
        // t-29 is 29 old and stays.
        redis.hset(key, Map.of("" + (t - 30), "1", "" + (t - 29), "1"));
        request("w" + t, "live.pc", t);
        assertEquals(Set.of("" + (t - 29), "" + t), redis.hgetAll(key).keySet());
        // Redis ttl gives -1 for a key with no expiry and -2 for a missing key, so a value above 0
        // proves an expiry was set.
        long ttl = redis.ttl(key);
        assertTrue(ttl > 0 && ttl <= 21600);
    }

    // An odd platform counts as unknown, a time that isn't a Long as the current second.
    @Test
    public void countsOddPlatformAndTime() {
        // Measured in seconds, because the fallback count uses the current second, not
        // milliseconds.
        long now = System.currentTimeMillis() / 1000;
        String room = "u" + System.nanoTime();
        request(room, "live.tv", "soon");
        // The room name is unique, so the hash holds only the one field this call wrote.
        long second = Long.parseLong(redis.hgetAll("CMS::LiveRoomRouteSplit-" + room + "-r-unknown").keySet().iterator().next());
        // Allows one second between reading now here and the worker reading the clock.
        assertTrue(second >= now && second <= now + 1);
    }
}
