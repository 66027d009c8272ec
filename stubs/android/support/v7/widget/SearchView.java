// Stand-in for the support library's SearchView, which no reachable registry serves: the menu builds it
// as the search item's action view, and it hands everything on to the framework's SearchView.
package android.support.v7.widget;

import android.content.Context;

/**
 * Extends the framework SearchView, unlike the support library's, which extends
 * LinearLayoutCompat.
 */
public class SearchView extends android.widget.SearchView {
	public SearchView(Context context) {
		super(context);
	}
}
