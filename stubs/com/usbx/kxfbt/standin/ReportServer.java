// Stand-in for the report server, on loopback; see README "Stand-ins".
package com.usbx.kxfbt.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's report server, on loopback. POST /report carries one report as a
 * parameter string a=1&b=2 (com.weltaria.common.net.ReportClient); the server prints each report
 * with its parameters and keeps it in {@link #reports}.
 *
 * Start: java -cp target/classes com.usbx.kxfbt.standin.ReportServer [port] (default 7001).
 */
public class ReportServer {

    private final HttpServer server;
    /** Each report received, its parameters in the order sent. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    private ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                Map<String, String> params = new LinkedHashMap<>();
                for (String pair : body.toString("UTF-8").split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
                reports.add(params);
                System.out.println("[ReportServer] report upType=" + params.get("upType") + " " + params);
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
    }

    public static ReportServer start(int port) throws IOException {
        return new ReportServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7001;
        start(port);
        System.out.println("[ReportServer] listening on 127.0.0.1:" + port);
    }
}
