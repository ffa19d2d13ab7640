/*
 * Stand-in for the SDK's servers, listening on this machine: the metrics server's report_log_bulk
 * (LogReporter) and the experience-session server's CreateExperienceSession and
 * StopExperienceSession (TcrTestEnv). It keeps every request it receives and answers each from
 * what it received.
 */
package com.tencent.tcr.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer implements Closeable {

    /**
     * One request as received.
     */
    public static class Request {
        public final String path;
        public final String query;
        public final byte[] body;

        Request(String path, String query, byte[] body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            return JsonParser.parseString(text()).getAsJsonObject();
        }
    }

    private final HttpServer mServer;
    private final List<Request> mRequests = new CopyOnWriteArrayList<>();

    public StandInServer() throws IOException {
        // This server answers on loopback over plain HTTP, at a free port the system picks. The
        // SDK's real servers are remote.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/report_log_bulk", exchange -> answer(exchange, reportLogs(receive(exchange))));
        mServer.createContext("/CreateExperienceSession", exchange -> answer(exchange,
                createSession(receive(exchange))));
        mServer.createContext("/StopExperienceSession", exchange -> answer(exchange,
                stopSession(receive(exchange))));
        mServer.start();
    }

    /**
     * @return the server's address, e.g. http://127.0.0.1:40123
     */
    public String url() {
        return "http://" + mServer.getAddress().getAddress().getHostAddress() + ":" + mServer.getAddress().getPort();
    }

    /**
     * @return the requests received on the path so far
     */
    public List<Request> requests(String path) {
        List<Request> requests = new ArrayList<>();
        for (Request request : mRequests) {
            if (request.path.equals(path)) {
                requests.add(request);
            }
        }
        return requests;
    }

    /**
     * Waits up to ten seconds for the path's count-th request.
     *
     * @return the requests received on the path
     */
    public List<Request> await(String path, int count) throws InterruptedException {
        for (int i = 0; i < 200 && requests(path).size() < count; i++) {
            Thread.sleep(50);
        }
        return requests(path);
    }

    @Override
    public void close() {
        mServer.stop(0);
    }

    private Request receive(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                exchange.getRequestBody().readAllBytes());
        mRequests.add(request);
        return request;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String field(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * The number of log lines in the bulk.
     */
    private static String reportLogs(Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("count", request.json().getAsJsonArray("bulk").size());
        return answer.toString();
    }

    /**
     * Code 400 and a message when the experience code or the user is missing, else code 0.
     */
    private static JsonObject answerFor(JsonObject json) {
        JsonObject answer = new JsonObject();
        answer.addProperty("RequestId", field(json, "RequestId"));
        String missing = field(json, "ExperienceCode").isEmpty() ? "ExperienceCode"
                : field(json, "UserId").isEmpty() ? "UserId" : null;
        if (missing != null) {
            answer.addProperty("Code", 400);
            answer.addProperty("Message", missing + " is required");
        } else {
            answer.addProperty("Code", 0);
        }
        return answer;
    }

    /**
     * With code 0, a server session made from the experience code and user.
     */
    private static String createSession(Request request) {
        JsonObject json = request.json();
        JsonObject answer = answerFor(json);
        if (answer.get("Code").getAsInt() == 0) {
            answer.addProperty("ServerSession", "session:" + field(json, "ExperienceCode") + ":"
                    + field(json, "UserId"));
        }
        return answer.toString();
    }

    private static String stopSession(Request request) {
        return answerFor(request.json()).toString();
    }
}
