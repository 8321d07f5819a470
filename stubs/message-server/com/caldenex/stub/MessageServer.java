/*
 * Stand-in for the message server, which can't be had here: a plain JDK HTTP server on this
 * machine. It answers action=get_message_list (types 1-5) and action=get_government_message_list
 * (type 6), by GET query or POST form, with {"data":[{"id","type","addtime","content"}, ...]}: the
 * messages of its data file whose id is above last_id.
 * Run: java stubs/message-server/com/caldenex/stub/MessageServer.java [port] [data file]
 */
package com.caldenex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageServer {
    public static final int PORT = 18686;
    public static final String DATA = "stubs/message-server/messages.tsv";

    /** Starts the server on 127.0.0.1; the data file has one "id TAB type TAB addtime TAB content" line a message. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/message", exchange -> answer(exchange, lines));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, List<String> lines) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        try (InputStream in = exchange.getRequestBody()) {
            if ("POST".equals(exchange.getRequestMethod())) {
                query = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String action = params.getOrDefault("action", "");
        int status = 200;
        StringBuilder body = new StringBuilder("{\"data\":[");
        if (action.equals("get_message_list") || action.equals("get_government_message_list")) {
            long lastId = Long.parseLong(params.getOrDefault("last_id", "0"));
            boolean government = action.equals("get_government_message_list");
            String separator = "";
            for (String line : lines) {
                String[] f = line.split("\t", 4);
                if (f.length == 4 && Long.parseLong(f[0]) > lastId && f[1].equals("6") == government) {
                    body.append(separator).append("{\"id\":").append(f[0]).append(",\"type\":").append(f[1])
                            .append(",\"addtime\":").append(f[2]).append(",\"content\":\"")
                            .append(f[3].replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
                    separator = ",";
                }
            }
        } else {
            status = 400;
        }
        byte[] bytes = body.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port, args.length > 1 ? args[1] : DATA);
        System.out.println("message server on http://127.0.0.1:" + port + "/message");
    }
}
