package com.calbedor.livedata;

/**
 * Settings, each a system property (-Dname=value) with a default for this machine.
 */
public class Config {
    /**
     * Read once when the class first loads, so a property set later at run time changes nothing.
     */
    public static boolean isDebug = Boolean.getBoolean("debug");
    public static String redisHost = System.getProperty("redis.host", "localhost");
    public static int redisPort = Integer.getInteger("redis.port", 6379);
    public static String esUrl = System.getProperty("es.url", "http://localhost:9200");
    public static String esIndex = System.getProperty("es.index", "livedata");
    public static String uploadUrl = System.getProperty("upload.url", "http://localhost:8090/message");
}
