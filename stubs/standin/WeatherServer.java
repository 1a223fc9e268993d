// Stand-in for the OpenWeatherMap current-weather service, which can't be reached here: answers
// GET /data/2.5/weather?lat=..&lon=.. in that service's JSON shape with the reading of the station
// nearest to lat/lon in stations.csv beside it, and cod "400" when lat or lon is missing or not a
// number. The app keeps its URL; the JVM's http.proxyHost/http.proxyPort point it here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Weather stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        List<String[]> stations = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                WeatherServer.class.getResourceAsStream("stations.csv"), StandardCharsets.UTF_8))) {
            reader.readLine();
            for (String line; (line = reader.readLine()) != null; ) {
                stations.add(line.split(","));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/weather", exchange -> answer(exchange, stations));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, List<String[]> stations) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        double lat = number(query.get("lat")), lon = number(query.get("lon"));
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            send(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}");
            return;
        }
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] station : stations) {
            double dLat = Double.parseDouble(station[1]) - lat;
            double dLon = (Double.parseDouble(station[2]) - lon) * Math.cos(Math.toRadians(lat));
            double squared = dLat * dLat + dLon * dLon;
            if (squared < best) {
                best = squared;
                nearest = station;
            }
        }
        send(exchange, 200, String.format(Locale.ROOT, "{\"coord\":{\"lon\":%3$s,\"lat\":%2$s},"
                + "\"weather\":[{\"main\":\"%4$s\",\"description\":\"%5$s\"}],"
                + "\"main\":{\"temp\":%6$s,\"humidity\":%7$s,\"pressure\":%8$s},\"visibility\":%9$s,"
                + "\"wind\":{\"speed\":%11$s,\"deg\":%10$s},\"sys\":{\"sunrise\":%12$s,\"sunset\":%13$s},"
                + "\"name\":\"%1$s\",\"cod\":200}", (Object[]) nearest));
    }

    /** NaN for a missing value or one that is not a number. */
    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NullPointerException | NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
