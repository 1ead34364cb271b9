/*
 * Stand-in for the update server that UpdateChecker asks for the latest version. It is not part
 * of the library: a small single-file program on the JDK's HTTP server, for trying the update
 * check on this machine.
 *
 * Start:   java stubs/UpdateServer.java <port> <versions file>
 * The versions file holds lines "<prog_id>=<latest version>". A GET of
 * /updatecheck.php?prog_id=N answers "latestversion=<version>"; an unknown or missing id
 * answers 404. Requests sent to it as an HTTP proxy (with an absolute URI) are answered the same
 * way, which is how UpdateChecker reaches it when the settings say useproxy=yes,
 * proxyhost=127.0.0.1 and proxyport=<port>.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: java stubs/UpdateServer.java <port> <versions file>");
            System.exit(2);
        }
        Path versionsFile = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/updatecheck.php", exchange -> answer(exchange, versionsFile));
        server.start();
        System.out.println("Update server stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private static void answer(HttpExchange exchange, Path versionsFile) throws IOException {
        Properties versions = new Properties();
        try (Reader reader = Files.newBufferedReader(versionsFile, StandardCharsets.UTF_8)) {
            versions.load(reader);
        }
        String version = versions.getProperty(progId(exchange.getRequestURI().getRawQuery()));
        byte[] body = (version == null ? "unknown prog_id\n" : "latestversion=" + version + "\n")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String progId(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("prog_id=")) {
                    return pair.substring("prog_id=".length());
                }
            }
        }
        return "";
    }
}
