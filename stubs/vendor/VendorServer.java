// Stand-in for the vendor's version and download server: serves the files of a folder by request
// path, whatever the host name, with Range requests for resumed downloads. Point the app's JVM at
// it with http.proxyHost=localhost and http.proxyPort=<port>.
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class VendorServer {

	public static HttpServer start(final File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					byte[] data = Files.readAllBytes(file.toPath());
					String range = exchange.getRequestHeaders().getFirst("Range");
					int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
					exchange.sendResponseHeaders(from > 0 ? 206 : 200, data.length > from ? data.length - from : -1);
					exchange.getResponseBody().write(data, from, data.length - from);
				}
				exchange.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		return server;
	}
}
