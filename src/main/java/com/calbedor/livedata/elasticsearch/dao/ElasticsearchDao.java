/*
 * Declares the single call that saves a message into Elasticsearch.
 */
package com.calbedor.livedata.elasticsearch.dao;

import com.calbedor.livedata.entity.MessageParameter;

public interface ElasticsearchDao {
    void saveCommandMessage(MessageParameter parameter);
}
