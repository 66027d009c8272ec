package com.wellaren.activity.forum;

import android.app.Activity;

/**
 * A screen of the full app that the account screen only opens.
 */
public class ForumPeopleActivity extends Activity {
}
