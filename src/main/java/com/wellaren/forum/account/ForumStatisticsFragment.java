/*
 * Shows a forum's statistics as a list inside a card. When the activity is created, the fragment
 * reads the module id from its arguments, looks up the forum account, hides the card and the empty
 * label, and starts LoadStatisticsTask. The refresh menu item and an activity result with request
 * code 111 start the task again. The task fetches the statistics in doInBackground, loading the
 * forum first if its info is missing. In onPostExecute it turns each non-null count into a
 * StatisticItem, builds a StatisticsCard from those items, and fades out the progress bar. The
 * config's PrimaryBgColor picks dark or light resources in several places.
 */
package com.wellaren.forum.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.Toast;

import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.ForumStore.Response;
import com.wellaren.model.StatisticItem;
import com.wellaren.model.forum.ForumAccount;
import com.wellaren.model.forum.ForumStatistics;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class ForumStatisticsFragment extends Fragment {

    // Context & module
    protected ApplicationContext appContext;
    /**
     * Taken from the "ARG_MODULE_ID" argument; it is used both to look up the account and to fetch
     * the statistics.
     */
    protected long moduleId;
    // Views
    private CardViewNative statisticsCard;
    /**
     * Shown instead of the card when loading fails or no statistic is present; both views are
     * looked up through the activity, not this fragment's view.
     */
    private TextView emptyView;
    // Task
    private LoadStatisticsTask loadTask;
    // Data
    private ForumAccount moduleData;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the refresh item never appears.
        setHasOptionsMenu(true);
        // The application object must be an ApplicationContext, or this cast throws
        // ClassCastException.
        this.appContext = (ApplicationContext) getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Only the exact string "DARK" selects the dark layout; any other value, including other
        // letter case, gives the light one.
        return appContext.configManager.config.PrimaryBgColor.equals("DARK") ? inflater.inflate(R.layout.forum_statistics_dark, null) : inflater.inflate(
                R.layout.forum_statistics_light, null);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bundle.getLong returns 0 when the key is absent; a fragment created without an arguments
        // bundle fails here with a NullPointerException.
        this.moduleId = getArguments().getLong("ARG_MODULE_ID");
        this.moduleData = this.appContext.forumStore.getForumAccount(this.moduleId);
        // Found through the activity's view tree, so these ids must be reachable from the activity
        // once this fragment's view is attached.
        statisticsCard = (CardViewNative) getActivity().findViewById(R.id.card_statistics_stats);
        // Both stay hidden until the first load finishes and onPostExecute decides which one to
        // show.
        statisticsCard.setVisibility(View.GONE);
        emptyView = (TextView) getActivity().findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);

        loadTask = new LoadStatisticsTask();
        loadTask.execute();
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.forum_statistics_option_menu, menu);

        try {
            final MenuItem refreshMenuItem = menu.findItem(R.id.menu_refresh);
            // A white contrast color means the action bar is dark, so the white icon is used. A
            // color string that Color.parseColor cannot read throws, is logged, and leaves the
            // menu's own icon.
            if (ColorUtils.getContrastColor(Color.parseColor(appContext.configManager.config.ActionBarBgColor)) == Color.WHITE) {
                refreshMenuItem.setIcon(R.drawable.ic_refresh_white_24dp);
            } else {
                refreshMenuItem.setIcon(R.drawable.ic_refresh_black_24dp);
            }
        } catch (final Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_refresh:
            // A new load starts only when no task exists or the last one finished, so taps during
            // a running load are ignored.
            if (loadTask == null || loadTask.status == BaseAsyncTask.Status.FINISHED) {
                loadTask = new LoadStatisticsTask();
                loadTask.execute();
            }
            break;
        }

        // The item is still passed to super, and its result is returned even for refresh.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 111 reloads whatever the result code is; unlike refresh, it does not check
        // for a running task.
        if (requestCode == 111) {
            loadTask = new LoadStatisticsTask();
            loadTask.execute();
        }
    }

    // Loads the forum statistics in the background
    private final class LoadStatisticsTask extends BaseAsyncTask {

        @Override
        protected final Object doInBackground() {
            return loadStatistics();
        }

        @Override
        protected final void onPostExecute(final Object result) {
            // A null result means loadStatistics caught an exception.
            final Response response = (Response) result;

            // If the fragment was detached while loading, the result is dropped, since getString
            // and getActivity need an attached fragment.
            if (!ForumStatisticsFragment.this.isAdded()) {
                return;
            }

            // A null response, a failed one, or one with no data all show the empty label.
            if (response == null || !response.success || response.data == null) {
                statisticsCard.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                // The server's message is shown only when it is non-empty.
                if (response != null && response.message != null && response.message.length() > 0) {
                    final String message = response.message;
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            } else {
                // The default-locale DecimalFormat groups digits; in a US locale, for example,
                // 1234567 becomes "1,234,567".
                final DecimalFormat df = new DecimalFormat();
                final List<StatisticItem> items = new ArrayList<StatisticItem>();

                // total threads
                if (((ForumStatistics) response.data).totalThreads != null) {
                    final StatisticItem si = new StatisticItem();
                    si.label = getString(R.string.total_threads);
                    si.value = df.format((((ForumStatistics) response.data).totalThreads));
                    items.add(si);
                }
                // total posts
                if (((ForumStatistics) response.data).totalPosts != null) {
                    final StatisticItem si = new StatisticItem();
                    si.label = getString(R.string.total_posts);
                    si.value = df.format((((ForumStatistics) response.data).totalPosts));
                    items.add(si);
                }
                // total member
                if (((ForumStatistics) response.data).totalMembers != null) {
                    final StatisticItem si = new StatisticItem();
                    si.label = getString(R.string.total_members);
                    si.value = df.format((((ForumStatistics) response.data).totalMembers));
                    items.add(si);
                }
                // active member
                if (((ForumStatistics) response.data).activeMembers != null) {
                    final StatisticItem si = new StatisticItem();
                    si.label = getString(R.string.active_members);
                    si.value = df.format((((ForumStatistics) response.data).activeMembers));
                    items.add(si);
                }
                // total online
                if (((ForumStatistics) response.data).totalOnline != null) {
                    final StatisticItem si = new StatisticItem();
                    si.label = getString(R.string.total_online);
                    si.value = df.format((((ForumStatistics) response.data).totalOnline));
                    items.add(si);
                }
                // guest online
                if (((ForumStatistics) response.data).guestOnline != null) {
                    final StatisticItem si = new StatisticItem();
                    si.label = getString(R.string.guest_online);
                    si.value = df.format((((ForumStatistics) response.data).guestOnline));
                    items.add(si);
                }

                // When all six counts are null, the list is empty and the empty label is shown
                // instead of an empty card.
                if (items.size() > 0) {
                    final StatisticsCard card = new StatisticsCard(appContext);
                    card.items = items;
                    // init() is called after items is assigned, because initChildren() builds the rows from
                    // items and would fail on a null list.
                    card.init();
                    // The first load attaches the card. Later refreshes go through replaceCard on the
                    // existing view instead of setCard.
                    if (statisticsCard.getCard() == null) {
                        statisticsCard.setCard(card);
                    } else {
                        statisticsCard.replaceCard(card);
                    }
                    statisticsCard.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    statisticsCard.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            // Done. Turn off the progress indicator.
            try {
                // The view is null once it is destroyed; then the progress bar cannot be found, so
                // the fade is skipped.
                if (ForumStatisticsFragment.this.getView() == null) {
                    return;
                }
                final ProgressBar pb = (ProgressBar) ForumStatisticsFragment.this.getView()
                        .findViewById(R.id.progress);
                // The fade alone would not hide the bar; FadeOutListener sets it to GONE when the
                // animation ends.
                final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
                animation.setAnimationListener(new FadeOutListener(pb));
                pb.startAnimation(animation);
            } catch (final Exception ex) {
                ErrorLogger.log(ex);
            }
        }

        /**
         * Shows the progress bar before loading. With no view yet, getView() is null; that
         * exception, or one from a missing bar, is caught and logged.
         */
        @Override
        protected final void onPreExecute() {
            // Show the progress indicator.
            try {
                ((ProgressBar) getView().findViewById(R.id.progress)).setVisibility(View.VISIBLE);
            } catch (final Exception ex) {
                ErrorLogger.log(ex);
            }
        }

        /**
         * Cancelling does nothing here, so the progress bar is left as it was.
         */
        @Override
        protected final void onCancelled() {
        }

        /**
         * If the account has no forum info yet, the forum is loaded before its statistics are
         * requested. Any exception, including one from a null moduleData, is logged and null is
         * returned, which onPostExecute treats as a failure.
         */
        private Response<ForumStatistics> loadStatistics() {
            Response<ForumStatistics> response = null;

            try {
                if (moduleData.forumInfo == null) {
                    appContext.forumStore.loadForum(moduleId);
                }
                response = appContext.forumStore.getForumStatistics(moduleId);
            } catch (final Exception ex) {
                ErrorLogger.log(ex);
            }

            return response;
        }

    }

    /**
     * Hides the given progress bar at the end of its fade-out; start and repeat need no action.
     */
    final class FadeOutListener implements Animation.AnimationListener {
        private ProgressBar progressBar;

        public FadeOutListener(final ProgressBar pb) {
            this.progressBar = pb;
        }

        public final void onAnimationEnd(final Animation animation) {
            this.progressBar.setVisibility(View.GONE);
        }

        public final void onAnimationRepeat(final Animation animation) {
        }

        public final void onAnimationStart(final Animation animation) {
        }
    }

    /**
     * Card whose list rows come from items, which must be set before init() is called.
     */
    public final class StatisticsCard extends CardWithList {
        List<StatisticItem> items;
        /**
         * Rebuilt from scratch on each initChildren call, so a refresh never appends to old rows.
         */
        private List<ListObject> rows;

        public StatisticsCard(final Context context) {
            super(context);
        }

        @Override
        protected final CardHeader initCardHeader() {
            final HeaderCard header = new HeaderCard(this.mContext);
            // The header's imageUrl is left unset here, so setupInnerViewElements hides the header
            // icon.
            header.mTitle = getString(R.string.statistics);

            return header;
        }

        @Override
        protected final void initCard() {
            // Called by the card library while the card initialises; it only turns the shadow off.
            setShadow(false);
        }

        @Override
        protected final List<ListObject> initChildren() {
            this.rows = new ArrayList<ListObject>();
            // One row per item, in the same order, and every row gets the same list icon.
            for (final StatisticItem item : items) {
                final StatisticsRow row = new StatisticsRow(this);
                row.label = item.label;
                row.value = item.value;
                row.iconRes = R.drawable.ic_view_list_grey600_18dp;
                rows.add(row);
            }
            return rows;
        }

        public final class StatisticsRow extends DefaultListObject {
            public String label;
            public String value;
            public int iconRes;

            public StatisticsRow(final Card parent) {
                super(parent);

                // A click shows the full value, because setupChildView may cut long values short.
                this.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public final void onItemClick(final ListObject cardItem) {
                        // Show the full value of the clicked row
                        final StatisticsRow clickedItem = (StatisticsRow) cardItem;
                        Toast.makeText(appContext, clickedItem.value, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        @Override
        public final int getChildLayoutId() {
            // The per-row layout follows the same "DARK" check as the fragment layout.
            return appContext.configManager.config.PrimaryBgColor.equals("DARK") ? R.layout.forum_statistics_cardwithlist_item_dark : R.layout.forum_statistics_cardwithlist_item_light;
        }

        @Override
        public final View setupChildView(final ListObject row, final View view) {
            final TextView label = (TextView) view.findViewById(R.id.row_label);
            final TextView value = (TextView) view.findViewById(R.id.row_value);
            final ImageView icon = (ImageView) view.findViewById(R.id.icon);

            final StatisticsRow r = (StatisticsRow) row;
            label.setText(r.label);
            // Values over 20 characters are cut to their first 19 plus "..."; a 25-character value
            // shows as 22 characters, while a value of exactly 20 is shown whole.
            if (r.value.length() > 20) {
                value.setText(r.value.substring(0, 19) + "...");
            } else {
                value.setText(r.value);
            }
            icon.setImageResource(r.iconRes);
            // Every icon gets the same fixed blue tint at alpha 200 of 255.
            icon.setColorFilter(Color.argb(200, 60, 178, 239));

            return view;
        }

        public final class HeaderCard extends CardHeader {

            public String imageUrl;

            public HeaderCard(final Context context) {
                // Uses a custom header layout, which holds the card_header_ico and
                // card_header_title views read below.
                super(context, R.layout.forum_statistics_cardwithlist_header_info);
            }

            @SuppressWarnings("deprecation")
            @Override
            public final void setupInnerViewElements(final View view) {
                if (view != null) {
                    final SimpleDraweeView ico = (SimpleDraweeView) view
                            .findViewById(R.id.card_header_ico);
                    // Update ico
                    if (ico != null) {
                        // A null or empty URL hides the icon. Otherwise Fresco loads the image,
                        // passing in the previous controller for reuse, with tap-to-retry off.
                        if (TextUtils.isEmpty(imageUrl)) {
                            ico.setVisibility(View.GONE);
                        } else {
                            try {
                                ico.setController(Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build()).setTapToRetryEnabled(false)
                                        .setOldController(ico.getController()).build());
                            } catch (final Exception ex) {
                                // A URL or request that fails to build is logged, and the icon
                                // keeps its current state.
                                ErrorLogger.log(ex);
                            }
                        }
                    }
                    final TextView textTitle = (TextView) view
                            .findViewById(R.id.card_header_title);
                    // Update title
                    if (textTitle != null) {
                        textTitle.setText(mTitle);
                        // The title color follows the theme, using the same exact "DARK" match as
                        // the layouts.
                        if (appContext.configManager.config.PrimaryBgColor.equals("DARK")) {
                            textTitle.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
                        } else {
                            textTitle.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
                        }
                    }
                }
            }
        }
    }
}
