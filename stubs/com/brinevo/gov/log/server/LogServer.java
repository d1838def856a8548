// Stand-in for the event-log SDK's servers, which no registry serves: the log collector (POST /galaxy/collect/push with
// one record as query parameters, POST /galaxy/collect/batchPush with a JSON array of records) and the config server
// (POST /magic/front/service/getConfigValue). It runs on loopback, stores (and prints) each record and config request
// it receives, and answers the config request with the config it was given (a TrackingConfig JSON text), under each
// config name the request asks for; given none, it answers with no config.
package com.brinevo.gov.log.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogServer {
    private final HttpServer server;
    private final String config;
    private final List<JsonObject> pushed = new CopyOnWriteArrayList<>();
    private final List<JsonArray> batches = new CopyOnWriteArrayList<>();
    private final List<JsonObject> configRequests = new CopyOnWriteArrayList<>();

    /** Starts on 127.0.0.1 at the given port (0 picks a free one), serving no config. */
    public LogServer(int port) throws IOException {
        this(port, null);
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one), serving this config. */
    public LogServer(int port, String config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/galaxy/collect/push", this::push);
        server.createContext("/galaxy/collect/batchPush", this::batchPush);
        server.createContext("/magic/front/service/getConfigValue", this::getConfigValue);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The single records received, each with its query parameters as text. */
    public List<JsonObject> getPushed() {
        return pushed;
    }

    /** The batches received, each the array of records as sent. */
    public List<JsonArray> getBatches() {
        return batches;
    }

    /** The config requests received. */
    public List<JsonObject> getConfigRequests() {
        return configRequests;
    }

    public void stop() {
        server.stop(0);
    }

    private void push(HttpExchange exchange) throws IOException {
        JsonObject record = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                record.addProperty(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        pushed.add(record);
        System.out.println("log server <- push " + record);
        reply(exchange, "{\"success\":true}");
    }

    private void batchPush(HttpExchange exchange) throws IOException {
        JsonArray records;
        try {
            records = JsonParser.parseString(body(exchange)).getAsJsonArray();
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        batches.add(records);
        System.out.println("log server <- batchPush " + records.size() + " records " + records);
        reply(exchange, "{\"success\":true}");
    }

    private void getConfigValue(HttpExchange exchange) throws IOException {
        JsonObject request;
        JsonArray names;
        try {
            request = JsonParser.parseString(body(exchange)).getAsJsonObject();
            JsonArray params = request.getAsJsonObject("param").getAsJsonArray("params");
            names = params.get(params.size() - 1).getAsJsonArray();
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        configRequests.add(request);
        System.out.println("config server <- getConfigValue " + names);
        JsonArray result = new JsonArray();
        if (config != null) {
            JsonObject values = new JsonObject();
            for (JsonElement name : names) {
                values.addProperty(name.getAsString(), config);
            }
            JsonArray valueList = new JsonArray();
            valueList.add(values);
            JsonObject group = new JsonObject();
            group.addProperty("group", request.get("code").getAsString());
            group.add("valueList", valueList);
            result.add(group);
        }
        JsonObject response = new JsonObject();
        response.addProperty("code", "0");
        response.addProperty("message", "");
        response.addProperty("success", true);
        response.add("result", result);
        reply(exchange, response.toString());
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
