/*
 * Stores each message's original JSON text as a new Elasticsearch document through the low-level
 * REST client. The server address and the index name both come from Config.
 */
package com.calbedor.livedata.elasticsearch.dao;

import com.calbedor.livedata.Config;
import com.calbedor.livedata.entity.MessageParameter;
import org.apache.http.HttpHost;
import org.elasticsearch.client.Request;
import org.elasticsearch.client.RestClient;

public class ElasticsearchDaoImpl implements ElasticsearchDao {
    private RestClient restClient = RestClient.builder(HttpHost.create(Config.esUrl)).build();

    /**
     * 把消息的JSON保存到es的索引中
     */
    @Override
    public void saveCommandMessage(MessageParameter parameter) {
        try {
            // POST to /index/_doc lets Elasticsearch choose the document id, so saving the same
            // message twice stores two documents.
            Request request = new Request("POST", "/" + Config.esIndex + "/_doc");
            request.setJsonEntity(parameter.getSourceData());
            restClient.performRequest(request);
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller gets no sign that the save
            // failed.
            e.printStackTrace();
        }
    }
}
