// Stand-in for the app's points server (JDK only): POST /persona/puntos with {"uid", "puntos"} adds the points to
// that uid's total, prints the new total and answers it as JSON. Start: java stubs/servidor/ServidorPuntos.java 8080
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServidorPuntos {

    private static final Pattern UID = Pattern.compile("\"uid\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern PUNTOS = Pattern.compile("\"puntos\"\\s*:\\s*(-?\\d+)");

    public final Map<String, Integer> totals = new ConcurrentHashMap<>();
    public final HttpServer server;

    public ServidorPuntos(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/persona/puntos", this::puntos);
        server.start();
    }

    private void puntos(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher uid = UID.matcher(body);
        Matcher puntos = PUNTOS.matcher(body);
        int status = 400;
        String answer = "{\"error\":\"uid and puntos are needed\"}";
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = "{\"error\":\"POST only\"}";
        } else if (uid.find() && puntos.find()) {
            int total = totals.merge(uid.group(1), Integer.parseInt(puntos.group(1)), Integer::sum);
            System.out.println(uid.group(1) + " " + total);
            status = 200;
            answer = "{\"uid\":\"" + uid.group(1) + "\",\"puntos\":" + total + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        new ServidorPuntos(Integer.parseInt(args[0]));
    }
}
