/*
 * Stand-in for the notification and device settings server that DGPollService and
 * DeviceSharedObject talk to; it runs in-process on this machine's loopback address.
 *   GET  /notification?p=channel,channel&c=context&d=fudi&v=version: the message published for
 *        the first listed channel that has one, else the line false
 *   GET  /dso?d=fudi: the device's settings as a properties file, 404 for a device with none
 *   POST /event: records the tracked event, its fields separated by tabs
 * A run publishes a message by putting it in messages under its channel, and sets a device's
 * settings by putting them in settings under its fudi id.
 */
package com.fgl.server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class NotifyServer {

	public final Map<String, String> messages = new ConcurrentHashMap<String, String>();
	public final Map<String, Map<String, String>> settings = new ConcurrentHashMap<String, Map<String, String>>();
	/* The query of each poll, as sent */
	public final List<String> polls = new CopyOnWriteArrayList<String>();
	public final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	private final HttpServer server;

	public NotifyServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/notification", exchange -> {
			polls.add(exchange.getRequestURI().getRawQuery());
			String answer = "false";
			for (String channel : query(exchange).get("p").split(",")) {
				if (messages.containsKey(channel)) {
					answer = messages.get(channel);
					break;
				}
			}
			respond(exchange, 200, answer);
		});
		server.createContext("/dso", exchange -> {
			Map<String, String> device = settings.get(query(exchange).get("d"));
			if (device == null) {
				respond(exchange, 404, "");
				return;
			}
			Properties properties = new Properties();
			properties.putAll(device);
			StringWriter out = new StringWriter();
			properties.store(out, null);
			respond(exchange, 200, out.toString());
		});
		server.createContext("/event", exchange -> {
			events.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			respond(exchange, 200, "");
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			int equals = pair.indexOf('=');
			query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	private static void respond(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
