/*
 * Takes one raw input line; Main calls it once for each line of standard input.
 */
package com.calbedor.livedata.listener;

public interface OnMessageReceiveListener {
    void handleReceiveMessage(String msg);
}
