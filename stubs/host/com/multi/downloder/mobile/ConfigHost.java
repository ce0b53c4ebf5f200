/*
 * Stand-in for the remote-config host and the config host: serves the run's data (stubs/data) over
 * HTTP on this machine, answering requests in parallel. "{host}" in a JSON file reads as this
 * server's address, and "?base64=N" sends a file Base64-encoded N times, as the config host sends
 * its payloads. It points the remote-config stand-in at its remote_config.json.
 */
package com.multi.downloder.mobile;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigHost implements Closeable {

    public static final File DATA = new File(System.getProperty("basedir", "."), "stubs/data");

    public final String url;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public ConfigHost() throws IOException {
        this(DATA);
    }

    /**
     * Serves the files of the given folder instead of the run's data.
     */
    public ConfigHost(final File data) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(data, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                if (file.getName().endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("{host}", url).getBytes(StandardCharsets.UTF_8);
                }
                String query = exchange.getRequestURI().getQuery();
                for (int i = query == null ? 0 : Integer.parseInt(query.replace("base64=", "")); i > 0; i--) {
                    body = Base64.getEncoder().encode(body);
                }
                String type = file.isFile() ? Files.probeContentType(file.toPath()) : null;
                exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.setExecutor(executor);
        server.start();
        System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, url + "/remote_config.json");
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }
}
