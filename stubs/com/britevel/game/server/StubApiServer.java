package com.britevel.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's backend server, which can't be had: a small HTTP server on 127.0.0.1
 * that answers /gameself/getAdInfo, getCpsInfo and getCpsId from a JSON data file. The file maps
 * each path's name to its entries, keyed by the request's parameters in turn (getCpsInfo by
 * julingGame, then cps).
 */
public class StubApiServer {
    private static final String[][] ROUTES = {
            {"getAdInfo", "package"},
            {"getCpsInfo", "julingGame", "cps"},
            {"getCpsId", "channelId"},
    };

    private final HttpServer server;

    private StubApiServer(JSONObject data) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String[] route : ROUTES) {
            JSONObject entries = data.optJSONObject(route[0]);
            server.createContext("/gameself/" + route[0], exchange -> answer(exchange, entries, route));
        }
        server.start();
    }

    /** Starts a server on a free port with the entries of the given data file. */
    public static StubApiServer start(Path dataFile) throws IOException, JSONException {
        return new StubApiServer(new JSONObject(Files.readString(dataFile)));
    }

    /** The address to give the app as its "api.url". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, JSONObject entries, String[] route) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }

        Object entry = entries;
        StringBuilder key = new StringBuilder();
        for (int i = 1; i < route.length; i++) {
            String value = params.get(route[i]);
            key.append(' ').append(route[i]).append('=').append(value);
            entry = entry instanceof JSONObject && value != null ? ((JSONObject) entry).opt(value) : null;
        }

        JSONObject response = new JSONObject();
        try {
            if (entry == null) {
                response.put("code", 404).put("msg", route[0] + ": not found:" + key);
            } else {
                response.put("code", 0).put("msg", "ok").put("data", entry);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
