package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the skin server skins.minecraft.net, which no machine here reaches: an HTTP server
 * on a free loopback port that answers GET /MinecraftSkins/NAME.png with the file NAME.png from
 * stubs/skins, and 404 for a name it lacks. start() points the JVM's http.proxyHost and
 * http.proxyPort at it, so the app's URL stays as it is and its path arrives as an absolute URI.
 */
public final class SkinServer {
  private static final String PREFIX = "/MinecraftSkins/";
  private static HttpServer server;

  public static synchronized void start() throws IOException {
    if (server != null) {
      return;
    }
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", SkinServer::serve);
    server.start();
    // These properties send every plain-HTTP connection in the JVM here, so a request to any host
    // gets a 404 unless it names a skin.
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
  }

  private static void serve(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    File skin = new File("stubs/skins", path.substring(Math.min(PREFIX.length(), path.length())));
    if (path.startsWith(PREFIX) && path.endsWith(".png") && skin.isFile()) {
      byte[] body = Files.readAllBytes(skin.toPath());
      exchange.getResponseHeaders().set("Content-Type", "image/png");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    } else {
      exchange.sendResponseHeaders(404, -1);
    }
    exchange.close();
  }
}
