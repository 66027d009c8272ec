package com.wellaren.activity.forum;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.smash.bros.ultimate.daily.updates.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.ForumAccount;

/**
 * Takes the user's name and password for the account of ARG_MODULE_ID, keeps them for it and for the
 * forum store's next sign-in, and returns RESULT_OK.
 */
public class ForumSignInActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_sign_in);
		findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ApplicationContext appContext = (ApplicationContext) getApplicationContext();
				// getLongExtra falls back to 0 when the intent has no ARG_MODULE_ID, and the
				// credentials then go to the account of module 0.
				ForumAccount account = appContext.forumStore.getForumAccount(getIntent().getLongExtra("ARG_MODULE_ID", 0));
				String userName = ((EditText) findViewById(R.id.user_name)).getText().toString();
				String password = ((EditText) findViewById(R.id.password)).getText().toString();
				// The credentials are kept per module before any sign-in is tried, so they are
				// stored even if the forum refuses them.
				appContext.credentialStore.setUserName(account, userName);
				appContext.credentialStore.setPassword(account, password);
				appContext.forumStore.setCredentials(userName, password);
				// RESULT_OK is what makes MainActivity refresh, and that refresh does the actual
				// sign-in.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
