/*
 * Takes raw message strings, turns each into a MessageParameter with the injected parser, and
 * hands every non-null result to a shared pool of 20 threads as a MessageWorkRunable. All tasks
 * share one ElasticsearchDao created in the constructor. Parse and submit failures are printed and
 * swallowed here.
 */
package com.calbedor.livedata.service;

import com.calbedor.livedata.Config;
import com.calbedor.livedata.database.dao.DatabaseDao;
import com.calbedor.livedata.database.dao.DatabaseDaoImpl;
import com.calbedor.livedata.elasticsearch.dao.ElasticsearchDao;
import com.calbedor.livedata.elasticsearch.dao.ElasticsearchDaoImpl;
import com.calbedor.livedata.entity.MessageParameter;
import com.calbedor.livedata.listener.IDataParse;
import com.calbedor.livedata.listener.OnMessageReceiveListener;
import com.calbedor.livedata.task.MessageWorkRunable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageServiceImpl implements MessageService,OnMessageReceiveListener {

    private IDataParse<MessageParameter> dataParse;
    /**
     * Up to twenty messages are processed at once and the rest wait in the pool's queue, so
     * messages may finish in a different order than they arrived.
     */
    private ExecutorService redisFixedThreadPool = Executors.newFixedThreadPool(20);
    private ElasticsearchDao elasticsearchDao;
    private DatabaseDao databaseDao;
    private List<MessageParameter> esParameters = new CopyOnWriteArrayList<>();

    private static final int CACHE_SIZE = 1000;
    private static final Object lock = new Object();

    public MessageServiceImpl(IDataParse<MessageParameter> dataParse){
        this.dataParse = dataParse;
        elasticsearchDao = new ElasticsearchDaoImpl();
        databaseDao = new DatabaseDaoImpl();
    }

    @Override
    public void handleReceiveMessage(String msg) {
        // No exception is rethrown, so one bad line does not stop the caller from delivering later
        // messages.
        try {
            // 打印原始信息
            if (Config.isDebug) {
                System.out.println(msg);
            }

            // 解释每行日志
            MessageParameter parameter = dataParse.parseData(msg);

            /**
             * 把多个线程的数据放入到redis中
             */
            insertMessageToRedis(parameter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insertMessageToRedis(MessageParameter parameter) {
        // A null parse result is dropped without creating a task.
        if (parameter == null){
            return;
        }
        // The returned Future is not kept, so an exception thrown inside the task is held by that
        // Future and never printed here.
        redisFixedThreadPool.submit(new MessageWorkRunable(parameter, elasticsearchDao));
    }

    @Override
    public void insertMessageToEs(MessageParameter parameter) {
    }

    @Override
    public void insertMessageToDatabase(MessageParameter parameter) {
    }
}
