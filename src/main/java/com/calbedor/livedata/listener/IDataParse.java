package com.calbedor.livedata.listener;

/**
 * Implementations may throw on malformed input; null is for lines of another kind.
 */
public interface IDataParse<T> {
    /**
     * Parses one log line, or gives null for a line that isn't a message.
     */
    T parseData(String data) throws Exception;
}
