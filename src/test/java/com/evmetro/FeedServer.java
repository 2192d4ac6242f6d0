/*
 * A test HTTP server on a free loopback port that answers from a map of full request URLs to
 * bodies. It also sets itself as the JVM-wide http proxy, so the app's plain-http requests reach
 * it with absolute request URIs. Those absolute URIs are the map keys. rss builds feed text to put
 * there.
 */
package com.evmetro;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the tests' own feeds and images on 127.0.0.1 and is the app's http proxy, so the app's
 * addresses stay as they are. A path with nothing put on it answers 404.
 */
public class FeedServer implements HttpHandler {
	private final Map<String, byte[]> bodies = new ConcurrentHashMap<String, byte[]>();
	private final HttpServer server;

	public FeedServer() throws IOException {
		// Port 0 takes any free port; the real port is read back below for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		// These properties reach every HttpURLConnection in the test JVM, for http only; https is
		// not routed here.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	/** url: the address the app asks for, e.g. http://cafef.vn/thoi-su.rss */
	public void put(String url, byte[] body) {
		bodies.put(url, body);
	}

	public void put(String url, String body) {
		put(url, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/** The proxy settings stay, so a request still under way after a test is refused here. */
	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		// An exact match on the full URL the client sent through the proxy, so a query string must
		// match too.
		byte[] body = bodies.get(exchange.getRequestURI().toString());
		if (body == null) {
			// A length of -1 sends the status with no body.
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	/** An RSS document with one item per {title, link, pubDate, description}. */
	public static String rss(String[]... items) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel><title>t</title>");
		for (String[] item : items) {
			// Fields go in unescaped: title, link and pubDate as raw XML text, and the description
			// inside CDATA so HTML tags in it survive the XML parse.
			xml.append("<item>\n<title>").append(item[0]).append("</title>\n<link>").append(item[1])
					.append("</link>\n<pubDate>").append(item[2]).append("</pubDate>\n<description><![CDATA[")
					.append(item[3]).append("]]></description>\n</item>");
		}
		return xml.append("</channel></rss>").toString();
	}
}
