/*
 * Checks the statistics screen, ForumStatisticsActivity with its fragment, against the local forum
 * server. It covers the counts shown, how long values are cut, what appears on a refusal or when
 * the forum can't be reached, reload behaviour, and the theme. open() builds the activity from an
 * intent and waits for its load with settle().
 */
package com.wellaren.forum.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.smash.bros.ultimate.daily.updates.R;
import com.wellaren.Forum;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.model.StatisticItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import it.gmariotti.cardslib.library.view.CardViewNative;

@RunWith(RobolectricTestRunner.class)
public class ForumStatisticsFragmentTest extends Forum {
	private ForumStatisticsActivity screen;

	private void open(Intent intent) throws Exception {
		screen = Robolectric.buildActivity(ForumStatisticsActivity.class, intent).setup().get();
		settle();
	}

	private void open() throws Exception {
		// Module 1 is passed as a long extra, the same type MainActivity uses.
		open(new Intent(app(), ForumStatisticsActivity.class).putExtra("ARG_MODULE_ID", 1L));
	}

	private CardViewNative card() {
		return (CardViewNative) screen.findViewById(R.id.card_statistics_stats);
	}

	private ForumStatisticsFragment fragment() {
		return (ForumStatisticsFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void statisticsRowOpensTheForumsCounts() throws Exception {
		// Sets the server's guest count before anything loads, so the statistics fetched later
		// reflect it.
		forum.data.put("guests", 1234);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		settle();
		tap(main.findViewById(R.id.card_forum), "Statistics");
		// Opens the very intent the Statistics row started, so the screen gets the row's extras.
		open(shadowOf(app()).getNextStartedActivity());
		assertEquals(asList("Statistics", "Total threads", "Total posts", "Total members", "Active members", "Total online", "Guests online"), read(card()));
		// Counts are shown with grouping separators, so 1234 appears as 1,234 in both online rows.
		assertEquals(asList("2", "5", "3", "2", "1,234", "1,234"), rows(card(), R.id.row_value));
	}

	@Test
	public void longValuesAreCutAndATapToastsTheWholeValue() throws Exception {
		open();
		StatisticItem item = new StatisticItem();
		item.label = "Long";
		item.value = "1234567890123456789012345";
		// StatisticsCard is an inner class, so it is created through the fragment instance, and
		// items must be set before init() builds the rows.
		ForumStatisticsFragment.StatisticsCard statistics = fragment().new StatisticsCard(app());
		statistics.items = asList(item);
		statistics.init();
		card().replaceCard(statistics);
		// A 25-character value keeps its first 19 characters plus "...", while a tap still toasts
		// the whole text.
		assertEquals(asList("1234567890123456789..."), rows(card(), R.id.row_value));
		tap(card(), "Long");
		assertEquals("1234567890123456789012345", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusalToastsTheForumsMessageAndAnUnreachableForumShowsOnlyTheEmptyView() throws Exception {
		// Makes the forum refuse statistics to guests.
		forum.data.put("statisticsClosedToGuests", true);
		open();
		assertEquals(View.GONE, card().getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
		// A refusal hides the card, shows the empty view and toasts the forum's own message.
		assertEquals("Statistics are open to members only.", ShadowToast.getTextOfLatestToast());

		forum.stop();
		// Clears the recorded toasts so the count below sees only the second load, which fails
		// with no toast while the server is stopped.
		ShadowToast.reset();
		open();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void refreshReloadsOnceAtATimeAndOnResult111() throws Exception {
		open();
		int[] loads = countBuilds(card());
		shadowOf(screen).clickMenuItem(R.id.menu_refresh);
		// Two quick refreshes give one build, and a result with request code 111 gives a second.
		shadowOf(screen).clickMenuItem(R.id.menu_refresh);
		settle();
		assertEquals(1, loads[0]);

		fragment().onActivityResult(111, Activity.RESULT_OK, null);
		settle();
		assertEquals(2, loads[0]);
	}

	@Test
	public void themeFollowsTheSettings() throws Exception {
		// The settings change before the activity is created, so the action bar takes the new
		// colour too.
		app().configManager.config.PrimaryBgColor = "DARK";
		app().configManager.config.ActionBarBgColor = "#FFEB3B";
		open();
		assertEquals(screen.getResources().getColor(R.color.theme_dark_bg), ((ColorDrawable) ((View) card().getParent()).getBackground()).getColor());
		assertEquals(R.drawable.ic_refresh_black_24dp, shadowOf(shadowOf(screen).getOptionsMenu().findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
		View bar = screen.getWindow().getDecorView().findViewById(screen.getResources().getIdentifier("action_bar_container", "id", "android"));
		// #FFEB3B has no alpha, so parseColor makes it opaque and it reads back as 0xFFFFEB3B.
		assertEquals(0xFFFFEB3B, ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
	}
}
