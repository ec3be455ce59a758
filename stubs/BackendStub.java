// A stand-in for the backend that a caller of this library talks to, which can't be had here.
// java stubs/BackendStub.java PORT USER PASSWORD listens on 127.0.0.1:PORT and checks HTTP Basic
// credentials (401 when they don't match). A GET gets a JSON object of the request headers it
// sent, a POST its request body as sent.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.StringJoiner;

public class BackendStub {
    public static void main(String[] args) throws Exception {
        String credentials = "Basic " + Base64.getEncoder()
                .encodeToString((args[1] + ":" + args[2]).getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            byte[] body = new byte[0];
            if (!credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
            }
            else if ("POST".equals(exchange.getRequestMethod())) {
                body = exchange.getRequestBody().readAllBytes();
            }
            else {
                StringJoiner json = new StringJoiner(",", "{", "}");
                exchange.getRequestHeaders().forEach((name, values) -> json.add(quote(name) + ":" + quote(String.join(",", values))));
                body = json.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
