/*
 * Stand-in for the stock index quote service: a small HTTP server on this machine. GET /quote
 * answers "price,rate": each request moves the index by a small random step from where it stands,
 * starting at the opening price, and the rate is the change against the opening price, as a
 * fraction (e.g. 3021.55,0.0072).
 *
 * Start it before the app: java stubs/QuoteServer.java [port]   (port 8700 by default, which
 * Config.STOCK_URL points at)
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;

public class QuoteServer {
	private static final double OPENING_PRICE = 3000.0;

	private final Random random = new Random();
	private double index = OPENING_PRICE;

	synchronized String nextQuote() {
		// A step of at most 0.2% of the opening price either way.
		index += (random.nextDouble() * 2 - 1) * OPENING_PRICE * 0.002;
		double rate = (index - OPENING_PRICE) / OPENING_PRICE;
		return String.format(Locale.US, "%.2f,%.4f", index, rate);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8700;
		QuoteServer quotes = new QuoteServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/quote", exchange -> {
			byte[] body = quotes.nextQuote().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("quote stand-in at http://127.0.0.1:" + port + "/quote");
	}
}
