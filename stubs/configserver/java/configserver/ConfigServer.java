// Stand-in for the app's config server: a tiny static file server (JDK com.sun.net.httpserver) that clients reach as an HTTP proxy.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ConfigServer {

    private ConfigServer() {
    }

    /**
     * Starts a server on 127.0.0.1:port (0 = any free port) that answers GET of a path with the file of that
     * path under root. Requests may carry an absolute URI (proxy style); only its path is used.
     */
    public static HttpServer start(int port, File root) throws IOException {
        final Path rootPath = root.getCanonicalFile().toPath();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, rootPath);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path rootPath) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "Method not allowed\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Path file = path == null ? null : resolve(rootPath, path);
        if (file == null || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.getFileName().toString().endsWith(".json") ? "application/json" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    /** The file for a request path, or null if it would lie outside root. */
    private static Path resolve(Path rootPath, String requestPath) throws IOException {
        String relative = requestPath.replaceFirst("^/+", "");
        Path file = rootPath.resolve(relative).normalize();
        if (!file.startsWith(rootPath)) {
            return null;
        }
        if (Files.exists(file) && !file.toRealPath().startsWith(rootPath)) {
            return null;
        }
        return file;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // -1 means an empty body; 0 would mean chunked encoding.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Usage: ConfigServer PORT ROOT. Prints the bound port. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println(server.getAddress().getPort());
    }
}
