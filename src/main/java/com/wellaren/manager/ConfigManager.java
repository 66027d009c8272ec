package com.wellaren.manager;

import android.content.Context;

import com.smash.bros.ultimate.daily.updates.R;
import com.wellaren.util.ErrorLogger;

import java.io.IOException;
import java.util.Properties;

/**
 * Reads the app's settings from res/raw/config.properties.
 */
public class ConfigManager {
	public final Config config = new Config();

	public ConfigManager(Context context) {
		Properties settings = new Properties();
		try {
			settings.load(context.getResources().openRawResource(R.raw.config));
		} catch (IOException ex) {
			// A failed read leaves the settings empty, and the parseLong below then throws.
			ErrorLogger.log(ex);
		}
		config.PrimaryBgColor = settings.getProperty("PrimaryBgColor");
		config.ActionBarBgColor = settings.getProperty("ActionBarBgColor");
		// ForumModuleId must be a decimal long. A missing or malformed value throws
		// NumberFormatException from this constructor.
		config.ForumModuleId = Long.parseLong(settings.getProperty("ForumModuleId"));
		config.ForumUrl = settings.getProperty("ForumUrl");
	}

	/**
	 * The fields are public and mutable, and changes take effect on the next read. The tests rely
	 * on this.
	 */
	public static class Config {
		/** "DARK" for the dark layouts, anything else for the light ones. */
		public String PrimaryBgColor;
		public String ActionBarBgColor;
		public long ForumModuleId;
		/** The address of the forum module's server. */
		public String ForumUrl;
	}
}
