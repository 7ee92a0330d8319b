/*
 * Runs a test HTTP server on a system-chosen loopback port and records the method and path of the
 * latest request. Tests build URLs with url and stop the server with close, usually through
 * try-with-resources.
 */
package com.raltanor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** An HTTP server on 127.0.0.1 that answers every request with one status and body. */
public class LocalServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * Volatile because the server's handler thread writes it while the test thread reads it.
     */
    public volatile String lastRequest;

    public LocalServer(int status, String body) throws IOException {
        this(status, body.getBytes(StandardCharsets.UTF_8));
    }

    public LocalServer(final int status, final byte[] body) throws IOException {
        // Port 0 lets the system choose a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            // An empty body is sent with length -1, meaning no response body, because 0 would mean
            // a chunked body.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    @Override
    public void close() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }
}
