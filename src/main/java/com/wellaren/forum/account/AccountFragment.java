/*
 * Shows a forum module's account screen as two cards: an account card with sign-in, sign-up,
 * messages, conversations, profile and sign-out rows, and a forum card with people and statistics
 * rows. onActivityCreated reads the module id, looks up its ForumAccount and starts
 * LoadAccountTask, which loads forum info and signs in off the UI thread and then builds both
 * cards from the account's state. The action bar offers refresh, which starts a new load unless
 * one is still running, and a search view whose submitted query opens the search screen. Sign-out
 * clears the stored credentials, runs SignOutTask and redraws the screen. The fields moduleId,
 * forumAccount and loadTask are shared by the menu, the tasks and every card row click handler.
 */
package com.wellaren.forum.account;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.ForumAccount;
import com.wellaren.forum.BaseFragment;
import com.wellaren.manager.ForumStore;
import com.wellaren.task.BaseAsyncTask;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.smash.bros.ultimate.daily.updates.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class AccountFragment extends BaseFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
	/**
	 * Cast of the application context; supplies the config, forumStore and credentialStore used
	 * everywhere below, so the application class must be ApplicationContext.
	 */
	protected ApplicationContext appContext;
	private CardViewNative accountCard;
	private LoadAccountTask loadTask;
	/**
	 * Read from the fragment arguments and passed as ARG_MODULE_ID to every store call and
	 * launched activity.
	 */
	protected long moduleId;
	/**
	 * Looked up once per onActivityCreated; the menu, both cards and the click handlers read its
	 * sign-in state and forum info.
	 */
	private ForumAccount forumAccount;
	private CardViewNative forumCard;
	private SearchView searchView;
	/**
	 * Stays null until onCreateOptionsMenu finds the item; onQueryTextSubmit collapses it after a
	 * search.
	 */
	protected MenuItem searchItem = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called.
		setHasOptionsMenu(true);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the exact value "DARK" picks the dark layout; any other value gives the light one,
		// and the config value must not be null.
		if (appContext.configManager.config.PrimaryBgColor.equals("DARK"))
			return inflater.inflate(R.layout.forum_account_dark, null);
		else
			return inflater.inflate(R.layout.forum_account_light, null);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The arguments must be set; a missing key gives Bundle's default of 0.
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		forumAccount = appContext.forumStore.getForumAccount(moduleId);

		accountCard = (CardViewNative) getActivity().findViewById(R.id.card_account);
		// Both cards stay hidden until LoadAccountTask.onPostExecute fills and shows them.
		accountCard.setVisibility(View.GONE);

		forumCard = (CardViewNative) getActivity().findViewById(R.id.card_forum);
		forumCard.setVisibility(View.GONE);

		// A fresh load runs every time the host activity is created.
		loadTask = new LoadAccountTask();
		loadTask.execute();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_browse_option_menu, menu);

		try {
			// Get the menu items for use in the action bar
			MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
			searchItem = menu.findItem(R.id.menu_search);

			// Search is hidden when guests may not search and nobody is signed in, or when the
			// host is not MainActivity. Example: guest search allowed, signed out, hosted by
			// MainActivity gives a visible item.
			if ((!forumAccount.isGuestSearchAllowed() && !forumAccount.isSignedIn()) || !(getActivity() instanceof MainActivity)) {
				searchItem.setVisible(false);
			} else {
				searchItem.setVisible(true);

				// The menu item's action view must be the support SearchView, or the cast throws
				// into the inner catch.
				searchView = (SearchView) searchItem.getActionView();

				// setup SearchView
				try {
					searchView.setIconifiedByDefault(true);
					searchView.setQueryHint(getString(R.string.search_hint));

					// Set the search component
					SearchManager searchManager = (SearchManager) appContext.getSystemService(Context.SEARCH_SERVICE);
					if (searchManager != null) {
						// Links the view to the host activity's searchable configuration.
						SearchableInfo info = searchManager.getSearchableInfo(getActivity().getComponentName());
						searchView.setSearchableInfo(info);
					}

					// This fragment handles query submit and close.
					searchView.setOnQueryTextListener(this);
					searchView.setOnCloseListener(this);

				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}

				// Picks white icons when white contrasts with the action bar colour, black
				// otherwise; an unparseable colour throws into the outer catch and leaves the
				// inflated icons.
				if (ColorUtils.getContrastColor(Color.parseColor(appContext.configManager.config.ActionBarBgColor)) == Color.WHITE) {
					refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
					searchItem.setIcon(R.drawable.ic_search_white_24dp);
				} else {
					refreshItem.setIcon(R.drawable.ic_refresh_black_24dp);
					searchItem.setIcon(R.drawable.ic_search_black_24dp);
				}
			}

		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// Refresh starts a load only when none exists or the last one finished, so repeated
			// taps never overlap loads.
			if (loadTask == null || loadTask.status == BaseAsyncTask.Status.FINISHED) {
				loadTask = new LoadAccountTask();
				loadTask.execute();
			}
			break;
		}
		// The super result is returned even after a refresh was handled here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 111 reloads the cards; any other result is ignored here.
		if (requestCode == 111) {
			loadTask = new LoadAccountTask();
			loadTask.execute();
		}
	}

	@Override
	public boolean onClose() {
		// Returning false lets SearchView run its default close handling.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Hands the module id and raw query to the search screen.
		Intent intent = new Intent(appContext, ForumSearchActivity.class);
		intent.putExtra("ARG_MODULE_ID", moduleId);
		intent.putExtra("ARG_SEARCH_QUERY", query);
		getActivity().startActivity(intent);

		// Reset search
		searchItem.collapseActionView();

		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves text changes to SearchView's default handling.
		return false;
	}

	/**
	 * Hides the progress bar when its fade-out ends; a view animation does not change the view's
	 * own visibility, so without GONE the bar would be drawn again afterwards.
	 */
	final class HideProgressListener implements Animation.AnimationListener {
		private ProgressBar progressBar;

		public HideProgressListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads forum info and signs in, then builds the cards; the progress bar is shown before the
	 * load and faded out after.
	 */
	private final class LoadAccountTask extends BaseAsyncTask {

		@Override
		protected void onPostExecute(Object result) {
			// The task may finish after the fragment has left its activity, when getString and
			// getActivity are no longer usable.
			if (isAdded()) {
				// Set cards in the cardViews
				AccountCard account = new AccountCard(appContext);
				// init builds the header and rows from forumAccount as it is at this moment.
				account.init();
				// The first load sets a card; later loads replace it so the existing view redraws.
				if (accountCard.getCard() == null)
					accountCard.setCard(account);
				else
					accountCard.replaceCard(account);

				accountCard.setVisibility(View.VISIBLE);

				ForumCard forum = new ForumCard(appContext);
				forum.init();
				if (forumCard.getCard() == null)
					forumCard.setCard(forum);
				else
					forumCard.replaceCard(forum);

				forumCard.setVisibility(View.VISIBLE);
				// The search item depends on what the load found, so the menu is built again.
				getActivity().supportInvalidateOptionsMenu();

				// Any failure while hiding the progress bar is only logged; the cards are already
				// shown.
				try {
					// getView is null once the fragment's view is destroyed.
					if (getView() != null) {
						// hide progress
						ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
						Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
						fadeOutAnimation.setAnimationListener(new HideProgressListener(progressBar));
						progressBar.startAnimation(fadeOutAnimation);
					}
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}
			}
		}

		@Override
		protected Object doInBackground() {
			// onPostExecute builds the cards whatever this Boolean is.
			return loadAccount();
		}

		@Override
		protected void onCancelled() {
		}

		@Override
		protected void onPreExecute() {
			try {
				// Shows the progress bar; if the view does not exist yet the exception is logged
				// and the load still runs.
				ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);
				progressBar.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		/**
		 * Calls the store only for what is missing: forum info when forumInfo is null, sign-in
		 * when user is null. Example: a refresh with both already set makes no store calls and
		 * returns true. Any exception is logged and gives false.
		 */
		private Boolean loadAccount() {
			boolean result = true;

			try {
				// Load forum
				if (forumAccount.forumInfo == null) {
					appContext.forumStore.loadForum(moduleId);
				}

				// Load sign in
				if (forumAccount.user == null) {

					// Credentials are copied from the credential store only when the forum store
					// has none.
					if (!appContext.forumStore.hasCredentials()) {
						String userName = appContext.credentialStore.getUserName(forumAccount);
						String passWord = appContext.credentialStore.getPassword(forumAccount);
						appContext.forumStore.setCredentials(userName, passWord);
					}

					// Sign-in is tried even when the copied user name or password is empty;
					// failures end up in the catch below.
					appContext.forumStore.signIn(moduleId);
				}

			} catch (Exception ex) {
				ErrorLogger.log(ex);
				result = false;
			}

			return result;
		}
	}

	/**
	 * Signs the module out on a background thread and drops the store's forum and topic caches.
	 */
	private final class SignOutTask extends BaseAsyncTask {
		private boolean result;

		@Override
		protected void onPostExecute(Object answer) {
			try {
				// Nothing is updated after sign-out. The refresh or reload in the dialog handler
				// redraws the screen.
				if (!isAdded())
					return;

			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected Object doInBackground() {
			// Runs off the UI thread, as it goes through the forum store.
			result = appContext.forumStore.signOut(moduleId);

			// Clear cache
			ForumStore store = appContext.forumStore;
			// Both caches are nulled after sign-out.
			store.forumCache = null;
			store.topicCache = null;
			return null;
		}

		@Override
		protected void onCancelled() {

		}

		@Override
		protected void onPreExecute() {

		}
	}

	/**
	 * Account card whose rows depend on whether the account is signed in and which features it
	 * supports.
	 */
	public final class AccountCard extends CardWithList {
		private List<ListObject> items;

		public AccountCard(Context context) {
			super(context);
		}

		@Override
		protected CardHeader initCardHeader() {
			AccountHeaderCard headerCard = new AccountHeaderCard(mContext);
			// A signed-in account with a non-empty user name gets its name and avatar URL;
			// otherwise the generic title is used and imageUrl stays null, which gives the default
			// avatar.
			if (forumAccount.isSignedIn() && !TextUtils.isEmpty(forumAccount.user.userName)) {
				headerCard.mTitle = forumAccount.user.userName;
				headerCard.imageUrl = forumAccount.user.avatarUrl;
			} else {
				headerCard.mTitle = getString(R.string.account);
			}
			return headerCard;
		}

		@Override
		protected void initCard() {
			setShadow(false);
		}

		@Override
		protected List<ListObject> initChildren() {
			// Rows come in a fixed order. Example: signed out with signUpEnabled "1" gives Sign
			// in, Sign up; signed in with messages but no conversations gives Messages, Profile,
			// Sign out.
			items = new ArrayList<ListObject>();

			if (!forumAccount.isSignedIn()) {
				AccountItem item = new AccountItem(this);
				item.label = getString(R.string.sign_in);
				item.action = "SIGNIN";
				item.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(item);
			}

			// Sign-up needs forum info to be loaded and the flag to equal the string "1"; null or
			// any other value hides it.
			if (!forumAccount.isSignedIn() && forumAccount.forumInfo != null && forumAccount.forumInfo.signUpEnabled != null
					&& forumAccount.forumInfo.signUpEnabled.equals("1")) {
				AccountItem item = new AccountItem(this);
				item.label = getString(R.string.sign_up);
				item.action = "SIGNUP";
				item.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(item);
			}

			if (forumAccount.isSignedIn() && forumAccount.supportsMessages()) {
				AccountItem item = new AccountItem(this);
				item.label = getString(R.string.messages);
				item.action = "MESSAGE";
				item.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(item);
			}

			if (forumAccount.isSignedIn() && forumAccount.supportsConversations()) {
				AccountItem item = new AccountItem(this);
				item.label = getString(R.string.conversations);
				item.action = "CONVERSATION";
				item.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(item);
			}

			if (forumAccount.isSignedIn()) {
				AccountItem item = new AccountItem(this);
				item.label = getString(R.string.profile);
				item.action = "PROFILE";
				item.iconRes = R.drawable.ic_account_circle_grey600_48dp;
				items.add(item);
			}

			if (forumAccount.isSignedIn()) {
				AccountItem item = new AccountItem(this);
				item.label = getString(R.string.sign_out);
				item.action = "SIGNOUT";
				item.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(item);
			}

			return items;
		}

		@Override
		public View setupChildView(ListObject cardItem, View convertView) {

			// Both row layouts must contain row_label, row_value and icon.
			TextView labelTextView = (TextView) convertView.findViewById(R.id.row_label);
			TextView valueTextView = (TextView) convertView.findViewById(R.id.row_value);
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

			AccountItem item = (AccountItem) cardItem;
			labelTextView.setText(item.label);
			// No row shown here sets value, so it stays null and the value view shows nothing.
			valueTextView.setText(item.value);
			icon.setImageResource(item.iconRes);

			// Every row icon gets the same fixed tint, alpha 200.
			icon.setColorFilter(Color.argb(200, 60, 178, 239));

			return convertView;
		}

		@Override
		public int getChildLayoutId() {
			// Same "DARK" check as the fragment layout, so rows match the screen's theme.
			if (appContext.configManager.config.PrimaryBgColor.equals("DARK"))
				return R.layout.forum_account_cardwithlist_item_dark;
			else
				return R.layout.forum_account_cardwithlist_item_light;
		}

		/**
		 * One account row; its action string picks what the click handler does.
		 */
		public final class AccountItem extends DefaultListObject {
			public int iconRes;
			public String action;
			public String label;
			public String value;

			public AccountItem(Card parentCard) {
				super(parentCard);

				// Each row registers its own listener, which receives the clicked row.
				setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(ListObject cardItem) {

						AccountItem clickedItem = (AccountItem) cardItem;

						if (clickedItem.action.equals("MESSAGE")) {
							Intent intent = new Intent(appContext, ForumMessageActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (clickedItem.action.equals("CONVERSATION")) {
							Intent intent = new Intent(appContext, ForumConversationActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (clickedItem.action.equals("SETTINGS")) {
							Intent intent = new Intent(appContext, ForumSettingsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (clickedItem.action.equals("PEOPLE")) {
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (clickedItem.action.equals("PROFILE")) {
							// Sign-in state is checked again here, as it can change after the card
							// was built.
							if (forumAccount.isSignedIn()) {
								Intent intent = new Intent(appContext, ForumProfileActivity.class);
								intent.putExtra("ARG_MODULE_ID", moduleId);
								intent.putExtra("ARG_USER_NAME", forumAccount.user.userName);
								intent.putExtra("ARG_USER_ID", forumAccount.user.userId);
								getActivity().startActivity(intent);
							}
						} else if (clickedItem.action.equals("SIGNIN")) {
							Intent intent = new Intent(appContext, ForumSignInActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							// Sign-in and sign-up are started through the host activity with
							// request codes 3 and 7.
							getActivity().startActivityForResult(intent, 3);
						} else if (clickedItem.action.equals("SIGNUP")) {
							Intent intent = new Intent(appContext, ForumSignUpActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivityForResult(intent, 7);
						} else if (clickedItem.action.equals("SIGNOUT")) {
							// Ask to sign out an account
							new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setMessage(getString(R.string.sign_out_prompt))
									.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

										// Clears the user and the stored user name and password on
										// the UI thread, then starts SignOutTask; the redraw that
										// follows runs while that task may still be in progress.
										public void onClick(DialogInterface dialog, int which) {
											forumAccount.user = null;
											appContext.credentialStore.setUserName(forumAccount, null);
											appContext.credentialStore.setPassword(forumAccount, null);
											SignOutTask signOutTask = new SignOutTask();
											signOutTask.execute();

											// MainActivity redraws itself; any other host gets a
											// new load task for this fragment.
											if (getActivity() instanceof MainActivity)
												((MainActivity) getActivity()).refresh();
											else {
												loadTask = new LoadAccountTask();
												loadTask.execute();
											}
										}
									}).setNegativeButton(getString(R.string.no), null).show();
						}
					}
				});
			}
		}

		/**
		 * Header with an avatar on the left of the title.
		 */
		public final class AccountHeaderCard extends CardHeader {
			public String imageUrl;

			public AccountHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public void setupInnerViewElements(View view) {
				if (view == null)
					return;

				SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
				if (sdv != null) {
					try {
						// A null or empty URL gives the bundled default avatar for the theme;
						// otherwise the image loads from the URL. setOldController reuses the
						// view's previous controller.
						if (TextUtils.isEmpty(imageUrl)) {
							if (appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
								sdv.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_dark).build()).setTapToRetryEnabled(false).setOldController(sdv.getController()).build());
							} else {
								sdv.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_light).build()).setTapToRetryEnabled(false).setOldController(sdv.getController()).build());
							}
						} else {
							sdv.setController(Fresco.newDraweeControllerBuilder()
									.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build()).setTapToRetryEnabled(false).setOldController(sdv.getController()).build());
						}
					} catch (Exception ex) {
						// A URL or request that fails to build is logged and leaves the avatar as
						// it was.
						ErrorLogger.log(ex);
					}
				}

				// The title colour follows the same theme check as the layouts.
				TextView txt = (TextView) view.findViewById(R.id.card_header_title);
				if (txt != null) {
					txt.setText(mTitle);
					if (appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
						txt.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
					} else {
						txt.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
					}
				}

			}

		}
	}

	/**
	 * Forum card with a people row, shown only when its conditions hold, and an always-present
	 * statistics row.
	 */
	public final class ForumCard extends CardWithList {
		private List<ListObject> items;

		public ForumCard(Context context) {
			super(context);
		}

		@Override
		protected CardHeader initCardHeader() {
			ForumCardHeader headerCard = new ForumCardHeader(mContext);
			headerCard.mTitle = getString(R.string.forum);
			return headerCard;
		}

		@Override
		protected void initCard() {
			setShadow(false);
		}

		@Override
		protected List<ListObject> initChildren() {
			items = new ArrayList<ListObject>();

			// People is shown when the member list is open to guests or the user is signed in
			if (forumAccount.forumInfo != null && !forumAccount.isMemberListDisabled()
					&& ((forumAccount.forumInfo.guestMemberListEnabled != null && forumAccount.forumInfo.guestMemberListEnabled.equals("1"))
							|| forumAccount.isSignedIn())) {
				// Example: forum info loaded, member list not disabled, guest flag "0" and signed
				// out means no People row.
				ForumCardItem peopleItem = new ForumCardItem(this);
				peopleItem.label = getString(R.string.people);
				peopleItem.action = "PEOPLE";
				peopleItem.iconRes = R.drawable.ic_group_grey600_48dp;
				items.add(peopleItem);
			}

			// Statistics is always added, so this card never has zero rows.
			ForumCardItem statisticsItem = new ForumCardItem(this);
			statisticsItem.label = getString(R.string.statistics);
			statisticsItem.action = "STATISTICS";
			statisticsItem.iconRes = R.drawable.ic_view_list_grey600_18dp;
			items.add(statisticsItem);

			return items;
		}

		@Override
		public View setupChildView(ListObject cardItem, View convertView) {

			TextView labelTextView = (TextView) convertView.findViewById(R.id.row_label);
			TextView valueTextView = (TextView) convertView.findViewById(R.id.row_value);
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

			ForumCardItem item = (ForumCardItem) cardItem;
			labelTextView.setText(item.label);
			valueTextView.setText(item.value);
			icon.setImageResource(item.iconRes);

			icon.setColorFilter(Color.argb(200, 60, 178, 239));

			return convertView;
		}

		@Override
		public int getChildLayoutId() {
			if (appContext.configManager.config.PrimaryBgColor.equals("DARK"))
				return R.layout.forum_account_cardwithlist_item_dark;
			else
				return R.layout.forum_account_cardwithlist_item_light;
		}

		/**
		 * One forum row; its action string picks the screen to open.
		 */
		public final class ForumCardItem extends DefaultListObject {
			public int iconRes;
			public String action;
			public String label;
			public String value;

			public ForumCardItem(Card parentCard) {
				super(parentCard);

				setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(ListObject cardItem) {

						ForumCardItem clickedItem = (ForumCardItem) cardItem;

						// Only STATISTICS and PEOPLE are handled; any other action does nothing.
						if (clickedItem.action.equals("STATISTICS")) {
							Intent intent = new Intent(appContext, ForumStatisticsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						} else if (clickedItem.action.equals("PEOPLE")) {
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						}
					}
				});
			}
		}

		/**
		 * ForumCard.initCardHeader sets no imageUrl, so this header shows a title only.
		 */
		public final class ForumCardHeader extends CardHeader {
			public String imageUrl;

			public ForumCardHeader(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public void setupInnerViewElements(View view) {
				if (view == null)
					return;

				SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
				if (sdv != null) {
					if (TextUtils.isEmpty(imageUrl)) {
						// An empty URL hides the icon rather than showing a default avatar.
						sdv.setVisibility(View.GONE);
					} else {
						try {
							sdv.setController(Fresco.newDraweeControllerBuilder()
									.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build()).setTapToRetryEnabled(false).setOldController(sdv.getController()).build());
						} catch (Exception ex) {
							ErrorLogger.log(ex);
						}
					}
				}

				TextView txt = (TextView) view.findViewById(R.id.card_header_title);
				if (txt != null) {
					txt.setText(mTitle);
					// Same theme check as the account header, so both card titles match.
					if (appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
						txt.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
					} else {
						txt.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
					}
				}

			}

		}
	}

}
