package com.dorvivio.android.font.nat.script;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: the apps catalogue, a server that can't be had here, served from 127.0.0.1. A
 * JVM-wide URL handler sends every https URL that the app opens to this server, so the app's own
 * URLs stay as they are.
 */
public final class AppsServer {

    public static final String TWO_APPS = "["
            + "{\"app_name\":\"First\\nApp\",\"app_thumb_url\":\"https://apps.example/1.png\","
            + "\"app_play_url\":\"https://play.google.com/store/apps/details?id=first.app\"},"
            + "{\"app_name\":\"Second App\",\"app_thumb_url\":\"https://apps.example/2.png\","
            + "\"app_play_url\":\"https://play.google.com/store/apps/details?id=second.app\"}]";

    private static HttpServer server;

    /**
     * Answers every request with this status and body until stop().
     */
    public static void serve(int status, String body) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // System properties are JVM-wide, unlike the statics of each Robolectric sandbox.
        System.setProperty("apps.server.port", String.valueOf(server.getAddress().getPort()));
        if (System.getProperty("apps.server.handler") == null) {
            System.setProperty("apps.server.handler", "set");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", Integer.getInteger("apps.server.port"),
                            url.getFile()).openConnection();
                }
            });
        }
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
