/*
 * Stand-in for the link server that GetLink asks (http://link-server.example/khashi/link), which
 * can't be had here. It answers GET /khashi/link with 200 and the link it was started with, as
 * UTF-8 text, on a port on 127.0.0.1. The app reaches it through the JVM's proxy settings:
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 * Start: java -cp target/classes linkserver.LinkServer <port> <link>
 */
package linkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LinkServer {
    // port 0 takes a free one: getAddress().getPort() tells which
    public static HttpServer start(int port, String link) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final byte[] body = link.getBytes(StandardCharsets.UTF_8);
        server.createContext("/khashi/link", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("link server on 127.0.0.1:" + server.getAddress().getPort());
    }
}
