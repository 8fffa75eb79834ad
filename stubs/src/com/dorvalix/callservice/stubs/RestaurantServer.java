/*
 * STAND-IN: the restaurant's call-service server, which can't be had here. A small working
 * replacement on the JDK's HTTP server: it keeps tables, tokens, messages and replies in memory
 * and computes every answer from the request. Requests are POSTs of JSON with a "head" (the app's
 * HttpUtil); answers carry responseStatus (200 = ok), alertMsg, serverDate and data.
 * A waiter replies from outside with POST /waiter/reply {"msgId": n, "status": 1|2|3}.
 */
package com.dorvalix.callservice.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantServer {
	/** A bound token that is not (or no longer) known. */
	public static final int STATUS_NOT_BOUND = 101;
	public static final int STATUS_BAD_REQUEST = 400;
	public static final int STATUS_OPTIONAL_UPDATE = 201;
	public static final int STATUS_FORCED_UPDATE = 202;

	static class Table {
		final String shop;
		final String name;
		final List<Msg> messages = new ArrayList<Msg>();
		final List<Msg> pendingReplies = new ArrayList<Msg>();

		Table(String shop, String name) {
			this.shop = shop;
			this.name = name;
		}
	}

	static class Msg {
		final int id;
		final String text;
		final String sendTime;
		final Table table;
		int status;

		Msg(int id, String text, String sendTime, Table table) {
			this.id = id;
			this.text = text;
			this.sendTime = sendTime;
			this.table = table;
		}
	}

	private final HttpServer http;
	private final Map<String, Table> tablesByCode = new HashMap<String, Table>();
	private final Map<String, Table> tablesByToken = new HashMap<String, Table>();
	private final Map<Integer, Msg> messagesById = new HashMap<Integer, Msg>();
	private final List<String> feedback = new ArrayList<String>();
	private int nextMessageId = 1;
	private String latestVersion = "1.0";
	private String lowestVersion = "1.0";
	private volatile boolean available = true;

	/**
	 * Listens on the loopback port; tablesFile maps QR code texts to "shop|table".
	 */
	public RestaurantServer(int port, String tablesFile) throws IOException {
		Properties tables = new Properties();
		try (InputStream in = new FileInputStream(tablesFile)) {
			tables.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		for (String code : tables.stringPropertyNames()) {
			String[] shopAndTable = tables.getProperty(code).split("\\|");
			tablesByCode.put(code, new Table(shopAndTable[0], shopAndTable[1]));
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** The versions the update check compares the app's VERSION with. */
	public synchronized void setVersions(String latest, String lowestAccepted) {
		latestVersion = latest;
		lowestVersion = lowestAccepted;
	}

	/** A waiter's reply (status 1, 2 or 3) to a message; false for an unknown message. */
	public synchronized boolean reply(int msgId, int status) {
		Msg msg = messagesById.get(msgId);
		if (msg == null) {
			return false;
		}
		msg.status = status;
		msg.table.pendingReplies.add(msg);
		return true;
	}

	/** While unavailable, every request is answered 503, as a server down for maintenance. */
	public void setAvailable(boolean available) {
		this.available = available;
	}

	public synchronized boolean isBound(String token) {
		return tablesByToken.containsKey(token);
	}

	public synchronized List<String> feedback() {
		return new ArrayList<String>(feedback);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!available) {
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
			return;
		}
		byte[] body;
		if (path.startsWith("/download/")) {
			body = updatePackage(path.substring("/download/".length()));
		} else {
			try {
				JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8));
				body = answer(path, request, exchange).toString().getBytes(StandardCharsets.UTF_8);
			} catch (JSONException e) {
				body = ("{\"responseStatus\":400,\"alertMsg\":\"" + e.getMessage() + "\"}")
						.getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized JSONObject answer(String path, JSONObject request, HttpExchange exchange)
			throws JSONException {
		JSONObject head = request.optJSONObject("head");
		String token = head == null ? "" : head.optString("OAUTH_TOKEN");
		Table table = tablesByToken.get(token);
		switch (path) {
		case "/table/bind": {
			Table known = tablesByCode.get(request.optString("qrCode"));
			if (known == null) {
				return status(STATUS_BAD_REQUEST, "Unknown table code");
			}
			String newToken = UUID.randomUUID().toString();
			tablesByToken.put(newToken, known);
			return status(200, "Welcome to " + known.shop + ", " + known.name).put("data",
					new JSONObject().put("oauthToken", newToken).put("shopName", known.shop)
							.put("tableName", known.name));
		}
		case "/table/unbind":
			if (tablesByToken.remove(token) == null) {
				return status(STATUS_NOT_BOUND, "This table is not bound");
			}
			return status(200, "The table is unbound");
		case "/message/send": {
			if (table == null) {
				return status(STATUS_NOT_BOUND, "This table is not bound");
			}
			String text = request.optString("message");
			if (text.isEmpty()) {
				return status(STATUS_BAD_REQUEST, "Empty message");
			}
			Msg msg = new Msg(nextMessageId++, text, now(), table);
			table.messages.add(msg);
			messagesById.put(msg.id, msg);
			return status(200, "Sent").put("serverDate", msg.sendTime)
					.put("data", new JSONObject().put("msgId", msg.id));
		}
		case "/message/list": {
			if (table == null) {
				return status(STATUS_NOT_BOUND, "This table is not bound").put("data", new JSONArray());
			}
			boolean answeredOnly = request.optInt("type") == 1;
			List<Msg> listed = new ArrayList<Msg>();
			for (Msg msg : table.messages) {
				if (!answeredOnly || msg.status != 0) {
					listed.add(msg);
				}
			}
			return status(200, "").put("data", list(listed));
		}
		case "/message/push": {
			if (table == null) {
				return status(STATUS_NOT_BOUND, "This table is not bound").put("data", new JSONArray());
			}
			JSONArray replies = list(table.pendingReplies);
			table.pendingReplies.clear();
			return status(200, "").put("data", replies);
		}
		case "/feedback": {
			String content = request.optString("content");
			if (content.isEmpty()) {
				return status(STATUS_BAD_REQUEST, "Empty feedback");
			}
			feedback.add(content);
			return status(200, "Thank you for your feedback");
		}
		case "/update": {
			String version = head == null ? "" : head.optString("VERSION");
			if (compareVersions(version, latestVersion) >= 0) {
				return status(200, null);
			}
			int code = compareVersions(version, lowestVersion) < 0 ? STATUS_FORCED_UPDATE
					: STATUS_OPTIONAL_UPDATE;
			String host = exchange.getLocalAddress().getAddress().getHostAddress();
			return status(code, "Version " + latestVersion + " is out").put("data", "http://"
					+ host + ":" + exchange.getLocalAddress().getPort() + "/download/callservice-"
					+ latestVersion + ".apk");
		}
		case "/waiter/reply":
			if (!reply(request.optInt("msgId"), request.optInt("status"))) {
				return status(STATUS_BAD_REQUEST, "Unknown message");
			}
			return status(200, "Replied");
		default:
			return status(STATUS_BAD_REQUEST, "Unknown request " + path);
		}
	}

	private static JSONObject status(int code, String alert) throws JSONException {
		return new JSONObject().put("responseStatus", code).put("alertMsg", alert)
				.put("serverDate", now());
	}

	private static JSONArray list(List<Msg> messages) throws JSONException {
		JSONArray array = new JSONArray();
		for (Msg msg : messages) {
			array.put(new JSONObject().put("msgId", msg.id).put("message", msg.text)
					.put("msgStatus", msg.status).put("msgSendTime", msg.sendTime));
		}
		return array;
	}

	/** The update's file: its name repeated, 64 KiB in all. */
	private static byte[] updatePackage(String name) {
		byte[] content = new byte[64 * 1024];
		byte[] label = name.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < content.length; i++) {
			content[i] = label[i % label.length];
		}
		return content;
	}

	static int compareVersions(String a, String b) {
		String[] left = a.split("\\.");
		String[] right = b.split("\\.");
		for (int i = 0; i < Math.max(left.length, right.length); i++) {
			int l = i < left.length ? parse(left[i]) : 0;
			int r = i < right.length ? parse(right[i]) : 0;
			if (l != r) {
				return Integer.compare(l, r);
			}
		}
		return 0;
	}

	private static int parse(String part) {
		try {
			return Integer.parseInt(part);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
