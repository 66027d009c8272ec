/*
 * Shows the forum's statistics screen: it colours the action bar from the settings and hosts a
 * statistics fragment whose arguments are this activity's intent extras, such as ARG_MODULE_ID.
 */
package com.wellaren.activity.forum;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.account.ForumStatisticsFragment;

public class ForumStatisticsActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationContext appContext = (ApplicationContext) getApplicationContext();
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(appContext.configManager.config.ActionBarBgColor)));
		ForumStatisticsFragment fragment = new ForumStatisticsFragment();
		// The extras pass on as they are, so the fragment sees the same module id the caller put
		// in.
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}
}
