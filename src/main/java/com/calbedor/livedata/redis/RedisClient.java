/*
 * Holds one JedisPooled, created when the class loads and pointed at the Redis host and port from
 * Config. The private constructor prevents any other instance.
 */
package com.calbedor.livedata.redis;

import com.calbedor.livedata.Config;
import redis.clients.jedis.JedisPooled;

/**
 * One pooled Redis client, shared by all workers.
 */
public class RedisClient extends JedisPooled {
    private static final RedisClient instance = new RedisClient();

    private RedisClient() {
        super(Config.redisHost, Config.redisPort);
    }

    public static RedisClient getInstance() {
        return instance;
    }
}
