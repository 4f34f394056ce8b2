/*
 * Stand-in for the weather service that the weather library calls over HTTP, unreachable here:
 * current weather and daily forecast by city id, and the cities near a point, computed from
 * stubs/cities.txt. start() runs it on this machine and points the JVM's HTTP proxy at it.
 */
package weatherservice;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * answer() parses the query and builds the reply through current() or day(), which share coord(),
 * condition() and temperature() to format one city's row; a request that matches no city gets a
 * 404 body.
 */
public class WeatherService {

    private static List<String[]> cities;
    private static HttpServer server;

    public static void start() throws IOException {
        if (server != null) return;
        cities = Files.lines(Paths.get("stubs/cities.txt")).filter(line -> !line.startsWith("#")).map(line -> line.split(","))
                .collect(Collectors.toList());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", WeatherService::answer);
        server.start();
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = Arrays.stream(exchange.getRequestURI().getQuery().split("&"))
                .map(pair -> pair.split("=", 2)).collect(Collectors.toMap(pair -> pair[0], pair -> pair[1]));
        String units = query.get("units");
        int count = Integer.parseInt(query.getOrDefault("cnt", "7"));
        String path = exchange.getRequestURI().getPath();
        String body = null;
        if (path.endsWith("/find")) {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            body = cities.stream().sorted(Comparator.comparingDouble(city -> Math.hypot(Double.parseDouble(city[3]) - lat,
                            Double.parseDouble(city[4]) - lon))).limit(count).map(city -> current(city, units)).collect(Collectors.joining(",", "{\"list\":[", "]}"));
        }
        for (String[] city : cities) {
            if (!city[0].equals(query.get("id"))) continue;
            body = path.endsWith("/weather") ? current(city, units) : "{\"city\":{\"name\":\"" + city[1] + "\"," + coord(city)
                    + ",\"country\":\"" + city[2] + "\",\"population\":0},\"list\":["
                    + IntStream.range(5, Math.min(city.length, 5 + count)).mapToObj(day -> day(city[day].split("/"), day - 5, units))
                    .collect(Collectors.joining(",")) + "]}";
        }
        byte[] bytes = (body == null ? "{\"cod\":\"404\",\"message\":\"city not found\"}" : body).getBytes("UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String current(String[] city, String units) {
        String[] today = city[5].split("/");
        return "{\"id\":" + city[0] + ",\"name\":\"" + city[1] + "\"," + coord(city) + ",\"sys\":{\"country\":\"" + city[2] + "\"},"
                + condition(today) + ",\"main\":{\"temp\":" + temperature(today, units) + "},\"wind\":{},\"clouds\":{}}";
    }

    private static String day(String[] weather, int day, String units) {
        double temp = temperature(weather, units);
        // Each of the six forecast temperatures gets the same value, and pressure, humidity and
        // clouds are fixed at 0, unlike the real service, which reports each separately.
        return "{\"dt\":" + (System.currentTimeMillis() / 1000 + day * 86400) + ",\"temp\":{\"day\":" + temp + ",\"min\":" + temp
                + ",\"max\":" + temp + ",\"night\":" + temp + ",\"eve\":" + temp + ",\"morn\":" + temp
                + "},\"pressure\":0,\"humidity\":0,\"clouds\":0," + condition(weather) + "}";
    }

    private static String coord(String[] city) {
        return "\"coord\":{\"lat\":" + city[3] + ",\"lon\":" + city[4] + "}";
    }

    private static String condition(String[] weather) {
        return "\"weather\":[{\"id\":" + weather[0] + ",\"main\":\"" + weather[1] + "\"}]";
    }

    /** The day's °C in the units asked for: imperial is °F, metric °C, and none Kelvin. */
    private static double temperature(String[] weather, String units) {
        double celsius = Double.parseDouble(weather[2]);
        return "imperial".equals(units) ? celsius * 9 / 5 + 32 : "metric".equals(units) ? celsius : celsius + 273.15;
    }
}
