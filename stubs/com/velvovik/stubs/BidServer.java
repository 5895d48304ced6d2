/*
 * Stand-in for a network's OpenRTB bidding endpoint, which cannot be reached here: a loopback HTTP
 * server that answers a POST to /bid/t/<endpoint> from the request: one bid for its impression at
 * the floor plus one, with the markup "adm-<tagid>". The endpoint "nobid" answers 204.
 */
package com.velvovik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class BidServer implements Closeable {
    private final HttpServer server;

    public BidServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/bid/t/", this::handle);
        server.start();
    }

    /** Scheme, host and port of the server, for the SDK's "bidding_host" metadata. */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (exchange.getRequestURI().getPath().endsWith("/nobid")) {
                exchange.sendResponseHeaders(204, -1);
                return;
            }
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Bids on the first impression only, though an OpenRTB request may carry several.
            JSONObject imp = request.getJSONArray("imp").getJSONObject(0);
            JSONObject bid = new JSONObject()
                    .put("id", "bid-" + imp.getString("id"))
                    .put("impid", imp.getString("id"))
                    .put("price", imp.optDouble("bidfloor", 0.0) + 1.0)
                    .put("adm", "adm-" + imp.getString("tagid"));
            JSONObject response = new JSONObject()
                    .put("id", request.getString("id"))
                    .put("cur", "USD")
                    .put("seatbid", new JSONArray().put(new JSONObject().put("seat", "stand-in").put("bid", new JSONArray().put(bid))));
            byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
