// Stand-in for the configuration server that UpdateManager.URL_SHOW_NATIVE_AD names, which can't be
// had here. Serves, at /v0/applock/configuration, the JSON of the file it is given, read anew on
// each request. The app reaches it as its HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort).
// Run: java stubs/ConfigServer.java stubs/config.json 8089
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ConfigServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/v0/applock/configuration", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get(args[0]));
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("configuration server on 127.0.0.1:" + args[1] + " serving " + args[0]);
    }
}
