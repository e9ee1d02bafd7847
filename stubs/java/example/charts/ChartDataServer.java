/*
 * A small working stand-in for the chart data host that ChartCheck's data URL names
 * (charts.example), which can't be had here. It answers a GET with the file at the request's path
 * under a folder (stubs/charts by default), as application/json, and 404 where there is none.
 * It listens on 127.0.0.1; ChartCheck reaches it through the JVM's proxy settings,
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 *
 * Usage: java example.charts.ChartDataServer <port> [folder]
 */
package example.charts;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpServer;

public class ChartDataServer {
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/charts"));
		System.out.println("Serving on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts serving root on the given port of 127.0.0.1 (0 takes a free one). */
	public static HttpServer start(int port, Path root) throws IOException {
		Path base = root.toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Path file = base.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			if (!file.startsWith(base) || !Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] body = Files.readAllBytes(file);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
