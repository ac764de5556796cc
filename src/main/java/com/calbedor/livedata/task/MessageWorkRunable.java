/*
 * Handles one parsed message on a pool thread. Type 1 messages add to a per-second counter in a
 * Redis hash keyed by room, route and platform. Type 2 messages upload their raw source text over
 * HTTP. Any message with a values map is then saved through the Elasticsearch DAO. Before the
 * Redis path increments a counter, it deletes fields older than 30 seconds, refreshes a six-hour
 * expiry and adds the hash key to a shared set.
 */
package com.calbedor.livedata.task;

import com.calbedor.livedata.Config;
import com.calbedor.livedata.elasticsearch.dao.ElasticsearchDao;
import com.calbedor.livedata.entity.MessageParameter;
import com.calbedor.livedata.httppersist.HttpRepository;
import com.calbedor.livedata.redis.RedisClient;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageWorkRunable implements Runnable {
    private final static String CMS_KEY = "CMS:";
    private MessageParameter parameter;
    /**
     * This field is shared by all instances: the first run sets it to wall-clock milliseconds, and
     * it is not reset afterwards.
     */
    static long start = 0;
    private ElasticsearchDao elasticsearchDao;
    private HttpRepository httpRepository;

    public MessageWorkRunable(MessageParameter parameter, ElasticsearchDao elasticsearchDao) {
        this.parameter = parameter;
        this.elasticsearchDao = elasticsearchDao;
        this.httpRepository = new HttpRepository();
    }

    @Override
    public void run() {
        if (start == 0) {
            start = System.currentTimeMillis();
        }

        // A message with no values map skips both the type handling and the Elasticsearch save.
        if (parameter == null || parameter.getValues() == null) {
            return;
        }

        // 处理请求的逻辑
        if (1 == parameter.getMessageType()) {// 1 request
            saveToRedis();
        } else if (2 == parameter.getMessageType()) {// 2 command
            requestHttp();
        }

        // 保存消息到es
        elasticsearchDao.saveCommandMessage(parameter);
    }

    /**
     * 处理Command的请求
     */
    private void requestHttp() {
        // An empty source string skips the upload.
        if (!"".equals(parameter.getSourceData())) {
            httpRepository.uploadMessageJson(parameter.getSourceData());
        }
    }

    /**
     * 处理Request的请求
     */
    private void saveToRedis() {
        try {
            String roomId = (String) parameter.getValues().get("room_id");
            String routeName = (String) parameter.getValues().get("current_route_name");
            String platform = (String) parameter.getValues().get("platform");
            String key = getKey(roomId, routeName, platform);

            long timestamp;
            try {
                // The cast succeeds only for a boxed Long. Any other type falls back to the
                // current epoch second. A missing value fails when it is unboxed, and the outer
                // catch prints the error, so that request is not counted.
                timestamp = (long) parameter.getValues().get("time");
            } catch (ClassCastException e) {
                timestamp = System.currentTimeMillis() / 1000;
            }

            // 移除HashMap中超过30秒前的数据
            Map<String, String> caches = RedisClient.getInstance().hgetAll(key);
            if (caches != null) {
                // Old seconds are pruned before the current one is incremented, so the hash holds
                // only the recent window plus this second.
                removeTimeOutData(key, timestamp, caches);
            }

            // The field is the epoch second as text and the value is the number of requests in
            // that second. For example, three requests at second 1000 leave field "1000" with
            // value 3.
            RedisClient.getInstance().hincrBy(key, timestamp + "", 1);
            // 21600 seconds is six hours, and every request restarts that expiry.
            RedisClient.getInstance().expire(key, 21600);

            String roomIdsKey = "CMS::LiveRoomRouteSplit:roomids";
            // Adding to a set is idempotent, so each hash key appears in it only once.
            RedisClient.getInstance().sadd(roomIdsKey, key);

            if (Config.isDebug) {
                System.out.println("redis <<<<<<<<<<<<<<<<< " + timestamp + "  " + key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 移除无效的数据（超过30秒前的数据）
     */
    private void removeTimeOutData(String redisKey, long timestamp, Map<String, String> cacheDatas) {
        Iterator<Map.Entry<String, String>> it = cacheDatas.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            // A field name that is not numeric throws here, and the caller's catch then skips the
            // increment.
            long k = Long.parseLong(key);
            // Fields are epoch seconds; with timestamp 1000, field 970 is removed and 971 kept.
            if (k + 30 <= timestamp) {
                RedisClient.getInstance().hdel(redisKey, key);
                it.remove();
            }
        }
    }

    /**
     * 拼接redis的key
     */
    private String getKey(String roomId, String routeName, String platform) {
        // Any platform not in the list becomes "unknown".
        if (!platforms.contains(platform)) {
            platform = "unknown";
        }
        // CMS_KEY already ends in a colon, so room 12, route home and platform live.m give
        // "CMS::LiveRoomRouteSplit-12-home-live.m".
        return String.format("%s:LiveRoomRouteSplit-%s-%s-%s", CMS_KEY, roomId, routeName, platform);
    }

    /**
     * 设置允许的平台
     */
    static final List<String> platforms = Arrays.asList("live.pc", "live.m", "live.hd", "live.app.android", "live.app.ios");
}
