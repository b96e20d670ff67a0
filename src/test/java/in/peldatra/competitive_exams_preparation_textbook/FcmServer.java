/*
 * Stands in for Firebase Cloud Messaging during a test: the constructor starts an HTTP server on a
 * free loopback port and points the "fcm.send.url" system property at it. Each posted body is
 * parsed as JSON and queued, next() waits for the next one, and close() stops the server and
 * repoints the property, so it is used in try-with-resources.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A server on this machine that takes FcmNotificationsSender's posts in place of Firebase Cloud Messaging. */
final class FcmServer implements AutoCloseable {
    /**
     * Port 0 lets the system choose a free port, which is read back from getAddress() for the URL.
     */
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private final BlockingQueue<JSONObject> sent = new LinkedBlockingQueue<>();

    FcmServer() throws IOException {
        server.createContext("/", exchange -> {
            try {
                // A body that is not JSON is rethrown as an IOException, so it is neither queued
                // nor answered with 200.
                sent.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("fcm.send.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/fcm/send");
    }

    /** The next message posted within the given seconds, or null. */
    JSONObject next(int seconds) throws InterruptedException {
        return sent.poll(seconds, TimeUnit.SECONDS);
    }

    @Override
    public void close() {
        server.stop(0);
        System.setProperty("fcm.send.url", "http://127.0.0.1:9/fcm/send");
    }
}
