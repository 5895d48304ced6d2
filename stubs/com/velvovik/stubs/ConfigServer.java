/*
 * Stand-in for the SDK's remote configuration service, which cannot be reached here: a small HTTP
 * server on this machine's loopback address that serves the JSON configuration put for an id at
 * GET /config/<id>, and answers 404 for an id it does not know.
 */
package com.velvovik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigServer implements Closeable {
    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config/", this::handle);
        server.start();
    }

    public void put(String id, String json) {
        configs.put(id, json);
    }

    /** The address the SDK's service settings point at; the id follows it. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/config/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/config/".length());
        String json = configs.get(id);
        byte[] body = (json != null ? json : "{}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(json != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
