/*
 * Drives MainActivity's account screen under Robolectric against the local forum server that Forum
 * starts with stubs/forum.json before each test. A test may first change the server's data, the
 * settings or the stored credentials. It then opens MainActivity and waits with settle() for the
 * background loads before it reads the cards' header and row labels. Sign-in runs through
 * ForumSignInActivity, and its result is fed back to MainActivity as it would be on a device.
 * Module 1 is the id the tests expect from the ForumModuleId setting.
 */
package com.wellaren.forum.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import com.smash.bros.ultimate.daily.updates.R;
import com.wellaren.Forum;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.model.forum.ForumAccount;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest extends Forum {
	/**
	 * This is the account card of a signed-out user when the forum allows sign-up: the header,
	 * then its two rows.
	 */
	private static final List<String> GUEST = asList("Account", "Sign in", "Sign up");
	private MainActivity main;

	/**
	 * This is the forum server's info object, whose flags the app reads on its next forum load, so
	 * tests change it before opening or refreshing.
	 */
	private JSONObject flags() throws Exception {
		return forum.data.getJSONObject("info");
	}

	/**
	 * setupActivity runs create, start and resume, and settle() then waits for the loads that the
	 * start triggers.
	 */
	private void open() throws Exception {
		main = Robolectric.setupActivity(MainActivity.class);
		settle();
	}

	private View card(int id) {
		return main.findViewById(id);
	}

	/**
	 * This writes only to the credential store, not to the forum store, so the account screen must
	 * pick the credentials up itself on its next load.
	 */
	private void storeCredentials(String userName, String password) {
		ForumAccount account = app().forumStore.getForumAccount(1);
		app().credentialStore.setUserName(account, userName);
		app().credentialStore.setPassword(account, password);
	}

	/**
	 * Takes the next activity started through the application and checks its screen class and
	 * module id; the label names the row when an assertion fails.
	 */
	private Intent opened(String label, Class<?> screen) {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(label, screen.getName(), intent.getComponent().getClassName());
		assertEquals(label, 1, intent.getLongExtra("ARG_MODULE_ID", 0));
		return intent;
	}

	@Test
	public void startShowsTheGuestsAccountAndForumCards() throws Exception {
		open();
		assertEquals(GUEST, read(card(R.id.card_account)));
		assertEquals(asList("Forum", "People", "Statistics"), read(card(R.id.card_forum)));
		assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.menu_search).isVisible());
	}

	@Test
	public void rowsFollowTheForumsFlags() throws Exception {
		// With sign-up, the guest member list and messages turned off, a guest sees no Sign up row
		// and no People row.
		flags().put("signUpEnabled", "0").put("guestMemberListEnabled", "0").put("messagesEnabled", "0");
		open();
		assertEquals(asList("Account", "Sign in"), read(card(R.id.card_account)));
		assertEquals(asList("Forum", "Statistics"), read(card(R.id.card_forum)));

		storeCredentials("bob", "builder");
		main.refresh();
		settle();
		// Once signed in, People comes back, while Messages stays hidden because messagesEnabled
		// is still 0.
		assertEquals(asList("bob", "Conversations", "Profile", "Sign out"), read(card(R.id.card_account)));
		assertEquals(asList("Forum", "People", "Statistics"), read(card(R.id.card_forum)));

		flags().put("memberListDisabled", "1");
		// Drops the loaded forum info so the refresh below reads the flags again, now with
		// memberListDisabled set to 1.
		app().forumStore.getForumAccount(1).forumInfo = null;
		main.refresh();
		settle();
		// A disabled member list hides People even from a signed-in user.
		assertEquals(asList("Forum", "Statistics"), read(card(R.id.card_forum)));
	}

	/**
	 * Goes through sign-in as a user would: the tap must start ForumSignInActivity for a result
	 * with request code 3, and MainActivity answers that code with a refresh.
	 */
	private void signIn(String userName, String password) throws Exception {
		tap(card(R.id.card_account), "Sign in");
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(3, started.requestCode);
		assertEquals(1, started.intent.getLongExtra("ARG_MODULE_ID", 0));
		ForumSignInActivity screen = Robolectric.buildActivity(ForumSignInActivity.class, started.intent).setup().get();
		((EditText) screen.findViewById(R.id.user_name)).setText(userName);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		screen.findViewById(R.id.sign_in).performClick();
		assertTrue(screen.isFinishing());
		// ForumSignInActivity returns RESULT_OK whatever the password, so the refresh always runs
		// and the forum's answer decides which card appears.
		shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
		settle();
	}

	@Test
	public void signInShowsTheUsersCardAndAWrongPasswordLeavesTheGuests() throws Exception {
		open();
		signIn("alice", "wrong");
		// The forum refused the wrong password, so the card stays the guest's.
		assertEquals(GUEST, read(card(R.id.card_account)));

		signIn("alice", "wonderland");
		assertEquals(asList("alice", "Messages", "Conversations", "Profile", "Sign out"), read(card(R.id.card_account)));
		// The sign-in screen also stored the password for module 1, overwriting the wrong one.
		assertEquals("wonderland", app().credentialStore.getPassword(app().forumStore.getForumAccount(1)));
	}

	@Test
	public void storedCredentialsSignInAtStart() throws Exception {
		// Credentials in the store alone are enough for the first load to sign in.
		storeCredentials("bob", "builder");
		open();
		assertEquals(asList("bob", "Messages", "Conversations", "Profile", "Sign out"), read(card(R.id.card_account)));
	}

	@Test
	public void signOutAsksThenEndsTheSessionAndShowsTheGuestsCard() throws Exception {
		storeCredentials("alice", "wonderland");
		open();
		tap(card(R.id.card_account), "Sign out");
		// Cancelling the confirmation keeps the user signed in.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("alice", read(card(R.id.card_account)).get(0));

		tap(card(R.id.card_account), "Sign out");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(GUEST, read(card(R.id.card_account)));
		// Sign-out clears the stored user name, so a later start stays signed out.
		assertNull(app().credentialStore.getUserName(app().forumStore.getForumAccount(1)));
		// The forum counts only its two guests online once the session has ended.
		assertEquals(Long.valueOf(2), app().forumStore.getForumStatistics(1).data.totalOnline);
	}

	@Test
	public void signOutInAnotherActivityShowsTheGuestsCard() throws Exception {
		storeCredentials("alice", "wonderland");
		// A plain FragmentActivity has no onActivityResult refresh, so the fragment itself must
		// rebuild the card after sign-out.
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		AccountFragment fragment = new AccountFragment();
		Bundle arguments = new Bundle();
		arguments.putLong("ARG_MODULE_ID", 1);
		fragment.setArguments(arguments);
		host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		settle();
		tap(host.findViewById(R.id.card_account), "Sign out");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(GUEST, read(host.findViewById(R.id.card_account)));
	}

	@Test
	public void searchShowsForGuestsWhenAllowedOrSignedInAndOpensTheSearchScreen() throws Exception {
		// With guest search off, the search item is hidden while no one is signed in.
		flags().put("guestSearchEnabled", "0");
		targetAndroid9();
		open();
		assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.menu_search).isVisible());

		storeCredentials("alice", "wonderland");
		main.refresh();
		settle();
		Menu menu = shadowOf(main).getOptionsMenu();
		assertTrue(menu.findItem(R.id.menu_search).isVisible());
		((SearchView) menu.findItem(R.id.menu_search).getActionView()).setQuery("smash", true);
		// Submitting the query must open ForumSearchActivity with the query as ARG_SEARCH_QUERY.
		assertEquals("smash", opened("search", ForumSearchActivity.class).getStringExtra("ARG_SEARCH_QUERY"));
	}

	/** Targets Android 9, which refuses an activity started from the application without a new task. */
	private void targetAndroid9() {
		// This changes the running application's info directly, so the rule holds for the rest of
		// the test.
		app().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.P;
	}

	@Test
	public void rowsOpenTheirScreens() throws Exception {
		// Under that rule, the row taps below pass only if each screen is started in a way Android
		// 9 allows.
		targetAndroid9();
		open();
		tap(card(R.id.card_account), "Sign up");
		// Sign up is started for a result with request code 7, which MainActivity also turns into
		// a refresh.
		IntentForResult signUp = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(7, signUp.requestCode);
		assertEquals(ForumSignUpActivity.class.getName(), signUp.intent.getComponent().getClassName());
		tap(card(R.id.card_forum), "People");
		opened("People", ForumPeopleActivity.class);
		tap(card(R.id.card_forum), "Statistics");
		opened("Statistics", ForumStatisticsActivity.class);

		storeCredentials("alice", "wonderland");
		main.refresh();
		settle();
		tap(card(R.id.card_account), "Messages");
		opened("Messages", ForumMessageActivity.class);
		tap(card(R.id.card_account), "Conversations");
		opened("Conversations", ForumConversationActivity.class);
		tap(card(R.id.card_account), "Profile");
		Intent profile = opened("Profile", ForumProfileActivity.class);
		// The profile screen gets the signed-in user's name and the user id the forum returned at
		// sign-in.
		assertEquals("alice", profile.getStringExtra("ARG_USER_NAME"));
		assertEquals("1", profile.getStringExtra("ARG_USER_ID"));
	}

	@Test
	public void refreshReloadsOnceAtATimeAndOnResult111() throws Exception {
		open();
		// Counts card rebuilds from here on; each rebuild adds the header first.
		int[] loads = countBuilds(card(R.id.card_account));
		shadowOf(main).clickMenuItem(R.id.menu_refresh);
		// A second refresh while the first is still loading must not start another load, so two
		// taps give one build.
		shadowOf(main).clickMenuItem(R.id.menu_refresh);
		settle();
		assertEquals(1, loads[0]);

		// A result with request code 111 delivered straight to the fragment reloads the card once
		// more.
		main.getSupportFragmentManager().findFragmentById(android.R.id.content).onActivityResult(111, Activity.RESULT_OK, null);
		settle();
		assertEquals(2, loads[0]);
	}

	@Test
	public void themeFollowsTheSettings() throws Exception {
		open();
		// Without DARK, the light background and the white refresh icon are used.
		assertEquals(main.getResources().getColor(R.color.theme_light_bg), background());
		assertEquals(R.drawable.ic_refresh_white_24dp, shadowOf(shadowOf(main).getOptionsMenu().findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
		View bar = main.getWindow().getDecorView().findViewById(main.getResources().getIdentifier("action_bar_container", "id", "android"));
		// Reads the action bar container's private background field, which onCreate set from
		// ActionBarBgColor.
		assertEquals(0xFF3F51B5, ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());

		// MainActivity sets the action bar colour only in onCreate, so after this refresh the test
		// checks only the background and the menu icons.
		app().configManager.config.PrimaryBgColor = "DARK";
		app().configManager.config.ActionBarBgColor = "#FFEB3B";
		main.refresh();
		settle();
		assertEquals(main.getResources().getColor(R.color.theme_dark_bg), background());
		Menu menu = shadowOf(main).getOptionsMenu();
		assertEquals(R.drawable.ic_refresh_black_24dp, shadowOf(menu.findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.ic_search_black_24dp, shadowOf(menu.findItem(R.id.menu_search).getIcon()).getCreatedFromResId());
	}

	private int background() {
		// The theme background sits on the account card's parent, not on the card itself.
		return ((ColorDrawable) ((View) card(R.id.card_account).getParent()).getBackground()).getColor();
	}
}
