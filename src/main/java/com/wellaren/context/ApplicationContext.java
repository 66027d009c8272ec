/*
 * Creates the app-wide settings, forum store and credential store once, when the application
 * starts; activities reach them by casting getApplicationContext().
 */
package com.wellaren.context;

import android.app.Application;

import com.wellaren.manager.ConfigManager;
import com.wellaren.manager.CredentialStore;
import com.wellaren.manager.ForumStore;

public class ApplicationContext extends Application {
	public ConfigManager configManager;
	public ForumStore forumStore;
	public CredentialStore credentialStore;

	@Override
	public void onCreate() {
		super.onCreate();
		configManager = new ConfigManager(this);
		// The forum store keeps the ConfigManager for its requests, so the settings must be
		// created first.
		forumStore = new ForumStore(configManager);
		credentialStore = new CredentialStore(this);
	}
}
