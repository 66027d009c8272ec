package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smash.bros.ultimate.daily.updates.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.task.BaseAsyncTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import forumserver.ForumServer;

/** What the tests share: the forum stand-in, waiting for the app's tasks, and reading and tapping cards. */
public abstract class Forum {
	protected ForumServer forum;

	@Before
	public void serve() throws Exception {
		// A new server for each test on data read afresh, so one test's changes to forum.data
		// don't carry into the next.
		forum = serve(data());
	}

	@After
	public void stop() {
		forum.stop();
	}

	public static ApplicationContext app() {
		return (ApplicationContext) RuntimeEnvironment.getApplication();
	}

	public static JSONObject data() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/forum.json")), "UTF-8"));
	}

	/** Serves the data on a free loopback port and points the forum setting at it. */
	public static ForumServer serve(JSONObject data) throws Exception {
		// Port 0 lets the system choose a free port, and getPort reports which one.
		ForumServer server = new ForumServer(0, data);
		// This overwrites the app-wide setting for the rest of the test.
		app().configManager.config.ForumUrl = "http://127.0.0.1:" + server.getPort() + "/forum";
		return server;
	}

	/** Waits until every task started so far has run its onPostExecute on the main thread. */
	public static void settle() throws InterruptedException {
		// Runs the callbacks already posted, so any tasks they start are queued ahead of the
		// marker task below.
		shadowOf(Looper.getMainLooper()).idle();
		final boolean[] done = new boolean[1];
		// Tasks run one at a time in order, so this empty task finishes only after every task
		// queued before it.
		new BaseAsyncTask() {
			protected Object doInBackground() {
				return null;
			}

			protected void onPostExecute(Object result) {
				done[0] = true;
			}
		}.execute();
		// Gives up after ten seconds instead of hanging. The asserts then show what did not
		// finish.
		long end = System.currentTimeMillis() + 10000;
		while (!done[0] && System.currentTimeMillis() < end) {
			// Posted onPostExecute calls run only when the main looper is idled here.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// A last idle runs whatever the final onPostExecute posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The card's header title followed by its rows' labels. */
	public static List<String> read(View card) {
		List<String> texts = rows(card, R.id.row_label);
		texts.add(0, ((TextView) card.findViewById(R.id.card_header_title)).getText().toString());
		return texts;
	}

	/** The text of the given view in each of the card's rows. */
	public static List<String> rows(View card, int textId) {
		List<String> texts = new ArrayList<String>();
		// Starts at 1 because child 0 is the header.
		for (int i = 1; i < ((ViewGroup) card).getChildCount(); i++)
			texts.add(((TextView) ((ViewGroup) card).getChildAt(i).findViewById(textId)).getText().toString());
		return texts;
	}

	/** Counts the card's builds from now on, each of which adds its header first. */
	public static int[] countBuilds(View card) {
		final int[] builds = new int[1];
		((ViewGroup) card).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				// A child count of 1 means a header was just added, which starts a build.
				if (((ViewGroup) parent).getChildCount() == 1)
					builds[0]++;
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		return builds;
	}

	public static void tap(View card, String label) {
		((ViewGroup) card).getChildAt(read(card).indexOf(label)).performClick();
	}
}
