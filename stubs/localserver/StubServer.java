/*
 * Stand-in for the maker's box server and ad server, which can't be had here: a plain HTTP server
 * on 127.0.0.1 that serves the files under a folder (stubs/localserver/www) by their path; the
 * query string is ignored, so a "json.php" there is a plain JSON file.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StubServer {

	/** Starts serving root on 127.0.0.1 at port (0 picks a free one); see getAddress().getPort(). */
	public static HttpServer start(final File root, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
			byte[] body = inside && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args.length > 0 ? args[0] : "stubs/localserver/www"),
				args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("serving on http://127.0.0.1:" + server.getAddress().getPort());
	}
}
