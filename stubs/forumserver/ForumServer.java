// Stand-in for the forum server, which can't be had here: serves one forum on loopback from the data given
// to it (stubs/forum.json has the shape): "info" holds the forum's flags ("1" meaning on), "members" its
// members with their passwords, "threads" each thread as the list of its posts' authors, "guests" how many
// guests are online, and "statisticsClosedToGuests" whether a guest is refused the statistics.
// Each request is a form POST to <address>/<action> (info, signin, signout, statistics), each answer a
// JSON object with success, message and data.
package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ForumServer implements HttpHandler {
	public final JSONObject data;
	private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	private final HttpServer server;

	public ForumServer(int port, JSONObject data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String field : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			String[] pair = field.split("=", 2);
			if (pair.length == 2)
				form.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
		}
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		try {
			body = answer(path.substring(path.lastIndexOf('/') + 1), form).toString().getBytes("UTF-8");
		} catch (JSONException ex) {
			throw new IOException(ex);
		}
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private JSONObject answer(String action, Map<String, String> form) throws JSONException {
		if (action.equals("info"))
			return new JSONObject().put("success", true).put("data", data.getJSONObject("info"));

		JSONArray members = data.getJSONArray("members");
		if (action.equals("signin")) {
			for (int i = 0; i < members.length(); i++) {
				JSONObject member = members.getJSONObject(i);
				if (member.getString("userName").equals(form.get("userName")) && member.getString("password").equals(form.get("password"))) {
					String session = UUID.randomUUID().toString();
					sessions.put(session, member);
					JSONObject user = new JSONObject().put("session", session).put("userId", member.getString("userId"))
							.put("userName", member.getString("userName")).put("avatarUrl", member.optString("avatarUrl"));
					return new JSONObject().put("success", true).put("data", user);
				}
			}
			return refuse("Wrong user name or password.");
		}

		if (action.equals("signout"))
			return new JSONObject().put("success", sessions.remove(form.get("session")) != null);

		if (action.equals("statistics")) {
			if (!sessions.containsKey(form.get("session")) && data.optBoolean("statisticsClosedToGuests"))
				return refuse("Statistics are open to members only.");
			JSONArray threads = data.getJSONArray("threads");
			Set<String> posters = new HashSet<String>();
			int posts = 0;
			for (int i = 0; i < threads.length(); i++) {
				JSONArray authors = threads.getJSONArray(i);
				posts += authors.length();
				for (int j = 0; j < authors.length(); j++)
					posters.add(authors.getString(j));
			}
			int activeMembers = 0;
			for (int i = 0; i < members.length(); i++) {
				if (posters.contains(members.getJSONObject(i).getString("userName")))
					activeMembers++;
			}
			int guests = data.getInt("guests");
			JSONObject statistics = new JSONObject().put("totalThreads", threads.length()).put("totalPosts", posts)
					.put("totalMembers", members.length()).put("activeMembers", activeMembers)
					.put("totalOnline", sessions.size() + guests).put("guestOnline", guests);
			return new JSONObject().put("success", true).put("data", statistics);
		}
		return refuse("Unknown action: " + action);
	}

	private static JSONObject refuse(String message) throws JSONException {
		return new JSONObject().put("success", false).put("message", message);
	}
}
