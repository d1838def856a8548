// Stand-in for the secure core's co-signing server (UnionKeyService, /UnionKeyService/appLicApply/...),
// which no registry serves. It is a licence server here: it reads each request (form field JsonString
// holding {message_header, message_content}) and answers as the real server answers an app that is not
// authorised, with ErrorCode SAR_NOTAUTHORIZED, always. It runs on loopback only; no key is made.
package com.melvinix.unionkeyservice;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvinix.securecore.bean.ResultCode;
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

public class UnionKeyServer {
    private final HttpServer server;
    private final List<JsonObject> requests = new CopyOnWriteArrayList<>();

    /** Starts on 127.0.0.1 at the given port (0 picks a free one). */
    public UnionKeyServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/UnionKeyService/appLicApply/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The request messages received so far, in order. */
    public List<JsonObject> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String json = body;
        if (body.startsWith("JsonString=")) {
            json = body.substring("JsonString=".length());
            // OkHttp's FormBody url-encodes the value; the HttpURLConnection sender writes it as is
            if (!json.startsWith("{")) {
                json = URLDecoder.decode(json, "UTF-8");
            }
        }
        JsonObject header = new JsonObject();
        try {
            JsonObject message = JsonParser.parseString(json).getAsJsonObject();
            requests.add(message);
            if (message.has("message_header")) {
                header = message.getAsJsonObject("message_header");
            }
        } catch (RuntimeException e) {
            // an unreadable request is refused all the same
        }
        JsonObject replyHeader = new JsonObject();
        replyHeader.add("Buss_id", header.get("Buss_id"));
        replyHeader.add("Version", header.get("Version"));
        replyHeader.addProperty("ErrorCode", String.valueOf(ResultCode.SAR_NOTAUTHORIZED.value()));
        replyHeader.addProperty("ErrorInfo", "application not authorised");
        JsonObject reply = new JsonObject();
        reply.add("message_header", replyHeader);
        reply.add("message_content", new JsonObject());
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
