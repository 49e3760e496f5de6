// Stand-in for the bidding server, on loopback; see README "Stand-ins".
package com.usbx.kxfbt.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's bidding server, on loopback. POST /BiddingServer/bid/reqBid decodes the
 * ENCODE_DATA form field (URL-encoded Base64 of the bid request JSON) and answers, AES-encrypted
 * with the key (ECB, Base64), one bid built from the request's first impression: its adzTag, its
 * impression list key as platId, a new token, at the price the server was started with.
 * POST /BiddingServer/bid/reportRes decodes and prints each win/loss report.
 *
 * Start: java -cp target/classes:gson.jar com.usbx.kxfbt.standin.BiddingServer [port] [price] [aesKey]
 * (defaults 18090, 1500, bidAesKey of src/main/assets/AdsContant.properties).
 */
public class BiddingServer {

    private final HttpServer server;
    private final double price;
    private final String aesKey;
    /** Each bid request received, decoded to its JSON text. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Each win/loss report received, decoded to its JSON text. */
    public final List<String> reports = new CopyOnWriteArrayList<>();

    private BiddingServer(int port, double price, String aesKey) throws IOException {
        this.price = price;
        this.aesKey = aesKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/BiddingServer/bid/reqBid", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String request = decode(exchange);
                requests.add(request);
                System.out.println("[BiddingServer] bid request: " + request);
                reply(exchange, bid(JsonParser.parseString(request).getAsJsonObject()));
            }
        });
        server.createContext("/BiddingServer/bid/reportRes", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String report = decode(exchange);
                reports.add(report);
                System.out.println("[BiddingServer] report: " + report);
                reply(exchange, "ok");
            }
        });
        server.start();
    }

    public static BiddingServer start(int port, double price, String aesKey) throws IOException {
        return new BiddingServer(port, price, aesKey);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The encrypted answer, or "" (no bid) when the request holds no impression.
     */
    private String bid(JsonObject request) {
        for (Map.Entry<String, JsonElement> list : request.getAsJsonObject("impList").entrySet()) {
            JsonArray imps = list.getValue().getAsJsonArray();
            if (imps.size() == 0) {
                continue;
            }
            String adzTag = imps.get(0).getAsJsonObject().get("adzTag").getAsString();
            String token = UUID.randomUUID().toString();
            String notice = "http://127.0.0.1:" + server.getAddress().getPort() + "/BiddingServer/bid/notice?bidId=" + token
                    + "&adzTag=" + adzTag + "&price=${AUCTION_PRICE}";
            JsonObject bid = new JsonObject();
            bid.addProperty("adzTag", adzTag);
            bid.addProperty("price", price);
            bid.addProperty("nurl", notice + "&result=win");
            bid.addProperty("lurl", notice + "&result=loss&seat=${AUCTION_SEAT_ID}&loss=${AUCTION_LOSS}");
            JsonArray bids = new JsonArray();
            bids.add(bid);
            JsonObject seatBid = new JsonObject();
            seatBid.add("bid", bids);
            JsonArray seatBids = new JsonArray();
            seatBids.add(seatBid);
            JsonObject answer = new JsonObject();
            answer.add("seatBid", seatBids);
            answer.addProperty("platId", Integer.parseInt(list.getKey()));
            answer.addProperty("price", price);
            answer.addProperty("token", token);
            answer.addProperty("bidId", token);
            System.out.println("[BiddingServer] bid: " + answer);
            return encrypt(answer.toString());
        }
        return "";
    }

    private String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        String form = body.toString("UTF-8");
        String value = form.substring(form.indexOf("ENCODE_DATA=") + "ENCODE_DATA=".length());
        byte[] json = Base64.getDecoder().decode(URLDecoder.decode(value, "UTF-8"));
        return new String(json, StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/AdsContant.properties")) {
            settings.load(in);
        } catch (IOException e) {
            // no settings file here: the key must be given
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        double price = args.length > 1 ? Double.parseDouble(args[1]) : 1500;
        String key = args.length > 2 ? args[2] : settings.getProperty("bidAesKey");
        start(port, price, key);
        System.out.println("[BiddingServer] listening on 127.0.0.1:" + port + " price " + price);
    }
}
