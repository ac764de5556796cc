/*
 * Reads standard input as UTF-8 one line at a time and passes each line to a MessageServiceImpl
 * built with the log-line parser, until the input ends.
 */
package com.calbedor.livedata;

import com.calbedor.livedata.listener.OnMessageReceiveListener;
import com.calbedor.livedata.parse.MessageDataParse;
import com.calbedor.livedata.service.MessageServiceImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Main {
    /**
     * Hands each line of standard input to the service; its workers keep the program running.
     */
    public static void main(String[] args) throws Exception {
        OnMessageReceiveListener listener = new MessageServiceImpl(new MessageDataParse());
        // UTF-8 is set explicitly so non-ASCII JSON text decodes the same whatever the platform's
        // default charset is.
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            // Lines are passed as read, untrimmed; blank or untagged lines are left to the parser.
            listener.handleReceiveMessage(line);
        }
    }
}
