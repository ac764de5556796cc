/*
 * Posts a JSON string to the upload URL from Config with a blocking call, through one HttpClient
 * shared by every instance. The response body is discarded, and failures are only printed.
 */
package com.calbedor.livedata.httppersist;

import com.calbedor.livedata.Config;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

public class HttpRepository {
    private static final HttpClient client = HttpClient.newHttpClient();

    /**
     * 上传Command的JSON
     */
    public void uploadMessageJson(String json) {
        try {
            // URI.create throws on a malformed upload.url, and the catch below swallows that too.
            HttpRequest request = HttpRequest.newBuilder(URI.create(Config.uploadUrl))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(json))
                    .build();
            // send blocks the calling thread until a response arrives; the status is not checked,
            // so a 4xx or 5xx answer returns normally.
            client.send(request, HttpResponse.BodyHandlers.discarding());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
