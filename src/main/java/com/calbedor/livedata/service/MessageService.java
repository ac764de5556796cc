/*
 * Declares the three stores a parsed message can be written to: Redis, Elasticsearch and a
 * database.
 */
package com.calbedor.livedata.service;

import com.calbedor.livedata.entity.MessageParameter;

public interface MessageService {
    void insertMessageToRedis(MessageParameter parameter);

    void insertMessageToEs(MessageParameter parameter);

    void insertMessageToDatabase(MessageParameter parameter);
}
