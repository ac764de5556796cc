/*
 * Stand-in for Elasticsearch and the upload server: keeps each POSTed body under its path; a GET
 * lists them. Run as: java stubs/HttpStub.java PORT
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every POST gets a fixed created reply with status 201 and its body is stored unparsed, unlike
 * Elasticsearch, which rejects malformed JSON and returns the new document's id.
 */
public class HttpStub {
    public static void main(String[] args) throws Exception {
        Map<String, StringBuffer> bodies = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            StringBuffer kept = bodies.computeIfAbsent(exchange.getRequestURI().getPath(), p -> new StringBuffer());
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post) {
                kept.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "\n");
            }
            byte[] answer = (post ? "{\"result\":\"created\"}" : kept.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(post ? 201 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }
}
