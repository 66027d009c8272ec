// Stand-in for cardslib's CardHeader (not served), written from this app's calls: a header layout with a
// title (A); CardViewNative inflates the layout and hands it to a(View) to fill.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

public class CardHeader {
	public String A;
	public final int layoutId;

	public CardHeader(Context context, int layoutId) {
		this.layoutId = layoutId;
	}

	public void a(View view) {
	}
}
