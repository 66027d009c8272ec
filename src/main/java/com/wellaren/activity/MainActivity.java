/*
 * Shows the account screen of the forum module named by the ForumModuleId setting and colours the
 * action bar from the ActionBarBgColor setting. It builds that screen again after a sign-in or
 * sign-up returns RESULT_OK.
 */
package com.wellaren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.account.AccountFragment;

public class MainActivity extends FragmentActivity {
	private ApplicationContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getApplicationContext();
		// An unparsable ActionBarBgColor setting makes Color.parseColor throw here, before the
		// account screen is ever shown.
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(appContext.configManager.config.ActionBarBgColor)));
		refresh();
	}

	/**
	 * Shows the configured forum module's account screen anew, which loads it again.
	 */
	public void refresh() {
		AccountFragment fragment = new AccountFragment();
		Bundle arguments = new Bundle();
		arguments.putLong("ARG_MODULE_ID", appContext.configManager.config.ForumModuleId);
		fragment.setArguments(arguments);
		// Replacing, not adding, drops the previous fragment, so each refresh leaves exactly one
		// account screen, and that screen loads from scratch.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The account screen starts sign-in (3) and sign-up (7) through this activity.
		if ((requestCode == 3 || requestCode == 7) && resultCode == RESULT_OK)
			refresh();
	}
}
