package com.wellaren.manager;

import com.wellaren.model.forum.ForumAccount;
import com.wellaren.model.forum.ForumInfo;
import com.wellaren.model.forum.ForumStatistics;
import com.wellaren.model.forum.ForumUser;
import com.wellaren.util.ErrorLogger;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the forum accounts and talks to the forum: each request is a form POST to the configured forum
 * address plus "/" and the action, each answer a JSON object with success, message and data.
 */
public class ForumStore {
	/**
	 * A whole answer, success and message included, for callers that show a refusal instead of
	 * throwing on it.
	 */
	public static class Response<T> {
		public boolean success;
		public String message;
		public T data;
	}

	/** The browse screens' caches of forum and topic data; null makes them fetch again. */
	public Object forumCache;
	public Object topicCache;

	private final ConfigManager configManager;
	/**
	 * One account per module id, created on first request and never removed.
	 */
	private final Map<Long, ForumAccount> accounts = new HashMap<Long, ForumAccount>();
	private String userName;
	private String password;
	private String session;

	public ForumStore(ConfigManager configManager) {
		this.configManager = configManager;
	}

	/**
	 * synchronized so that callers on different threads get the same object for the same id.
	 */
	public synchronized ForumAccount getForumAccount(long moduleId) {
		ForumAccount account = accounts.get(moduleId);
		if (account == null) {
			account = new ForumAccount(moduleId);
			accounts.put(moduleId, account);
		}
		return account;
	}

	public void loadForum(long moduleId) throws Exception {
		// getJSONObject throws when the answer has no data, so the load fails and the old info
		// stays.
		JSONObject data = call("info").getJSONObject("data");
		ForumInfo info = new ForumInfo();
		// A flag the forum leaves out stays null, which ForumAccount reads as off.
		info.signUpEnabled = data.optString("signUpEnabled", null);
		info.guestMemberListEnabled = data.optString("guestMemberListEnabled", null);
		info.guestSearchEnabled = data.optString("guestSearchEnabled", null);
		info.messagesEnabled = data.optString("messagesEnabled", null);
		info.conversationsEnabled = data.optString("conversationsEnabled", null);
		info.memberListDisabled = data.optString("memberListDisabled", null);
		getForumAccount(moduleId).forumInfo = info;
	}

	public boolean hasCredentials() {
		return userName != null && password != null;
	}

	/**
	 * The user name and password that the next sign-in uses.
	 */
	public void setCredentials(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	/**
	 * Signs in with the credentials set, if any; without them the account stays a guest's. A refusal
	 * throws with the forum's message.
	 */
	public void signIn(long moduleId) throws Exception {
		// Without credentials this returns quietly and leaves the account's user as it was.
		if (!hasCredentials())
			return;
		JSONObject answer = call("signin", "userName", userName, "password", password);
		if (!answer.getBoolean("success"))
			throw new Exception(answer.optString("message"));
		JSONObject data = answer.getJSONObject("data");
		ForumUser user = new ForumUser();
		user.userId = data.getString("userId");
		user.userName = data.getString("userName");
		user.avatarUrl = data.optString("avatarUrl");
		// Only one session is held, the last successful sign-in's, for the statistics and signout
		// calls.
		session = data.getString("session");
		getForumAccount(moduleId).user = user;
	}

	/**
	 * Ends the session on the forum and forgets the credentials, so that the next load stays signed out.
	 * Returns whether the forum ended a session.
	 */
	public boolean signOut(long moduleId) {
		boolean result = false;
		try {
			// A network or parse failure is only logged. The session and credentials are dropped
			// either way.
			result = call("signout", "session", session).getBoolean("success");
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		session = null;
		setCredentials(null, null);
		return result;
	}

	public Response<ForumStatistics> getForumStatistics(long moduleId) throws Exception {
		// With no session, the field is left out of the form.
		JSONObject answer = call("statistics", "session", session);
		Response<ForumStatistics> response = new Response<ForumStatistics>();
		response.success = answer.getBoolean("success");
		// The null fallback keeps an absent message null rather than "".
		response.message = answer.optString("message", null);
		// optJSONObject lets a refusal without data through. data then stays null.
		JSONObject data = answer.optJSONObject("data");
		if (data != null) {
			ForumStatistics statistics = new ForumStatistics();
			statistics.totalThreads = count(data, "totalThreads");
			statistics.totalPosts = count(data, "totalPosts");
			statistics.totalMembers = count(data, "totalMembers");
			statistics.activeMembers = count(data, "activeMembers");
			statistics.totalOnline = count(data, "totalOnline");
			statistics.guestOnline = count(data, "guestOnline");
			response.data = statistics;
		}
		return response;
	}

	/**
	 * A count the forum leaves out is null, not 0, so it can be told apart from zero. getLong
	 * throws on a value that is not a number.
	 */
	private static Long count(JSONObject data, String name) throws Exception {
		return data.has(name) ? data.getLong(name) : null;
	}

	/**
	 * Posts the given name and value pairs (a null value is left out) to the forum's action.
	 */
	private JSONObject call(String action, String... fields) throws Exception {
		StringBuilder form = new StringBuilder();
		// Fields come in name, value pairs, and an odd count throws
		// ArrayIndexOutOfBoundsException. Only values are URL-encoded. E.g. ("session", null)
		// sends an empty body.
		for (int i = 0; i < fields.length; i += 2) {
			if (fields[i + 1] != null)
				form.append(form.length() > 0 ? "&" : "").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(configManager.config.ForumUrl + "/" + action).openConnection();
		// setDoOutput makes the request a POST. The body must be written and closed before the
		// answer is read.
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		try {
			// getInputStream throws on an HTTP error status, so only successful answers are
			// parsed. disconnect runs either way.
			return new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
		} finally {
			connection.disconnect();
		}
	}
}
