// Stand-in for the content server (https://content.example/, which can't be reached here): see README.
package stubs;

import app.transition.RequestQueues;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serves the files under a folder (stubs/content by default) by their paths, on this machine, and
 * points RequestQueues.contentBase at itself; a path with no file answers 404.
 */
public class ContentServer {

    public final HttpServer server;

    public ContentServer(Path root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        RequestQueues.contentBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public ContentServer() throws IOException {
        this(Paths.get("stubs/content").toAbsolutePath());
    }

    public void stop() {
        server.stop(0);
        RequestQueues.contentBase = RequestQueues.CONTENT_SERVER;
    }
}
