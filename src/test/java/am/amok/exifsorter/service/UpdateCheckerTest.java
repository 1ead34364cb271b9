package am.amok.exifsorter.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import am.amok.exifsorter.app.AppContext;
import am.amok.exifsorter.model.ApplicationSettings;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UpdateCheckerTest {

    private final ApplicationSettings settings = AppContext.getInstance().getSettings();

    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads the version that the test thread changes
     * between checks.
     */
    private volatile String latestVersion;

    @AfterEach
    void stop() {
        settings.setUseProxy(false);
        if (server != null) {
            server.stop(0);
        }
    }

    private UpdateChecker check(int proxyPort) throws Exception {
        settings.setUseProxy(true);
        settings.setProxyHost("127.0.0.1");
        settings.setProxyPort(proxyPort);
        CompletableFuture<UpdateChecker> done = new CompletableFuture<>();
        // The checker passes itself to the callback when done, which completes the future and
        // unblocks the wait below.
        new UpdateChecker(done::complete).start();
        return done.get(30, TimeUnit.SECONDS);
    }

    @Test
    void tellsWhetherTheServersVersionIsNewer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/updatecheck.php", exchange -> {
            byte[] body = ("latestversion=" + latestVersion).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();

        latestVersion = "2.7";
        UpdateChecker newer = check(port);
        assertTrue(newer.isFetchSucceeded());
        assertEquals(2.7, newer.getLatestVersion());
        assertTrue(newer.isUpdateAvailable());

        // 2.7 must count as newer while 2.6 and 2.5 must not, so the test relies on the running
        // version being at least 2.6 and below 2.7.
        for (String version : new String[]{"2.6", "2.5"}) {
            latestVersion = version;
            UpdateChecker notNewer = check(port);
            assertTrue(notNewer.isFetchSucceeded());
            assertFalse(notNewer.isUpdateAvailable(), version);
        }
    }

    @Test
    void aFailedFetchIsReported() throws Exception {
        int closedPort;
        // Binding to port 0 and closing the socket at once yields a port with nothing listening,
        // so the checker's connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }

        UpdateChecker checker = check(closedPort);

        assertFalse(checker.isFetchSucceeded());
        assertFalse(checker.isUpdateAvailable());
    }
}
