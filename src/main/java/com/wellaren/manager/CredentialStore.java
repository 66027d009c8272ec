/*
 * Persists each account's credentials in the private "credentials" preferences, keyed by the
 * account's module id.
 */
package com.wellaren.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.model.forum.ForumAccount;

/**
 * Keeps the user name and password of each forum account. Setting null clears them.
 */
public class CredentialStore {
	private final SharedPreferences preferences;

	public CredentialStore(Context context) {
		preferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
	}

	public String getUserName(ForumAccount account) {
		// Keys join a prefix and the module id, so module 1 reads userName_1; an account with
		// nothing stored gives null.
		return preferences.getString("userName_" + account.moduleId, null);
	}

	public String getPassword(ForumAccount account) {
		return preferences.getString("password_" + account.moduleId, null);
	}

	public void setUserName(ForumAccount account, String userName) {
		// apply() writes to disk in the background, but later reads in this process see the new
		// value at once.
		preferences.edit().putString("userName_" + account.moduleId, userName).apply();
	}

	public void setPassword(ForumAccount account, String password) {
		preferences.edit().putString("password_" + account.moduleId, password).apply();
	}
}
