/*
 * A local HTTP test server that each test creates, sets up with routes, then stops. A single
 * handler on "/" records every exchange in requests and answers from the routes map, keyed by
 * method and path. The constructor also installs, once per JVM, a stream handler that sends every
 * https URL to the port of the most recently created server. waitFor lets tests poll for results
 * of background work while running queued main-looper tasks.
 */
package app.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A local HTTP server standing in for the web: every https address is routed to it, by path.
 * Answers are set per "METHOD /path" (or "METHOD *"); anything else is a 404.
 */
public class SiteServer {
    /**
     * Each entry is "METHOD /path body" in arrival order; a copy-on-write list lets server threads
     * append while the test thread reads.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Values are {status, body, header pairs}; a concurrent map lets route run while server
     * threads look answers up.
     */
    private final Map<String, Object[]> routes = new ConcurrentHashMap<>();
    private final HttpServer server;

    public SiteServer() throws IOException {
        // Port 0 lets the system choose a free port, read back below; backlog 0 asks for the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            requests.add(key + " " + new String(exchange.getRequestBody().readAllBytes()));
            // An exact "METHOD /path" route wins, then "METHOD *", else an empty 404 with no
            // headers; e.g. "GET /a" falls back to a "GET *" route if one is set.
            Object[] answer = routes.getOrDefault(key, routes.getOrDefault(exchange.getRequestMethod() + " *",
                    new Object[]{404, "", new String[0]}));
            String[] headers = (String[]) answer[2];
            // Headers are read as flat name/value pairs, so the varargs given to route must have
            // an even length.
            for (int i = 0; i < headers.length; i += 2) exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
            byte[] body = ((String) answer[1]).getBytes("UTF-8");
            // A length of -1 tells HttpServer there is no body, since 0 would mean a chunked
            // response.
            exchange.sendResponseHeaders((int) answer[0], body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The port goes into a system property because the stream handler below is installed only
        // once but must reach whichever server is current.
        System.setProperty("site.port", String.valueOf(server.getAddress().getPort()));
        // URL.setURLStreamHandlerFactory may be set only once per JVM, so this property keeps
        // later servers from calling it again.
        if (System.getProperty("site.routed") == null) {
            System.setProperty("site.routed", "1");
            // Returning null for any other protocol leaves the default handlers in place.
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    // Only u.getFile() is kept, so the host is dropped and the path and query
                    // reach this server whatever https host the code asked for.
                    return new URL("http", "127.0.0.1", Integer.getInteger("site.port"), u.getFile()).openConnection();
                }
            });
        }
    }

    public SiteServer route(String methodAndPath, int status, String body, String... headers) {
        routes.put(methodAndPath, new Object[]{status, body, headers});
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the main looper until the background tasks have brought the condition about.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 seconds; on timeout it just returns, and the
        // caller's own assert reports the failure.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle runs main-thread work that was posted while the condition was turning true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
