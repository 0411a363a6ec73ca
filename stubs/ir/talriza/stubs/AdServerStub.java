// A stand-in for the Adad ad server, which can't be had here: a small HTTP server on loopback
// that records the path and query of each request and answers 200 with an empty body.
package ir.talriza.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdServerStub {

	private final HttpServer server;

	/** Each request as "path?query" (or the path alone), in the order received. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	public AdServerStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			requests.add(exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	/** The base url, without the trailing slash. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

}
