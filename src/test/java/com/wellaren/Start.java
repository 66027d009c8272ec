package com.wellaren;

import com.smash.bros.ultimate.daily.updates.R;
import com.wellaren.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import forumserver.ForumServer;

/**
 * Starts the app in its host here, Robolectric: the forum stand-in on the configured address with
 * stubs/forum.json, then MainActivity, and prints what its account screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// Serves on the port of the configured ForumUrl, not a free one, so the app runs against
		// its own setting unchanged.
		ForumServer forum = new ForumServer(new URL(Forum.app().configManager.config.ForumUrl).getPort(), Forum.data());
		try {
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			// Waits for the account screen's loads before the cards are read.
			Forum.settle();
			System.out.println("Account card: " + Forum.read(activity.findViewById(R.id.card_account)));
			System.out.println("Forum card: " + Forum.read(activity.findViewById(R.id.card_forum)));
		} finally {
			// Stops the server even when the activity fails, freeing the port.
			forum.stop();
		}
	}
}
