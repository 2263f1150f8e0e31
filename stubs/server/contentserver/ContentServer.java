/*
 * Stand-in for the app's content server (named in the README): a static HTTP server on loopback
 * that serves the files of stubs/server/files. In the .json files, {{server}} stands for the
 * server's own address, so that they name the images and stickers served beside them.
 */
package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ContentServer {
    private final HttpServer server;

    /** Serves folder on the loopback address at port (0: any free port). */
    public ContentServer(Path folder, int port) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            String name = file.getFileName().toString();
            if (name.endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{{server}}", url()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
                    : name.endsWith(".webp") ? "image/webp" : "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Serves stubs/server/files at the port of MainApplication.serverUrl's default, else at any free port. */
    public static ContentServer start() throws IOException {
        try {
            return new ContentServer(Paths.get("stubs/server/files"), 8765);
        } catch (BindException taken) {
            return new ContentServer(Paths.get("stubs/server/files"), 0);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
