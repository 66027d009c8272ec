// Stand-in for cardslib's CardHeader (not served), written from this app's calls: a header layout with a
// title (mTitle); CardViewNative inflates the layout and hands it to setupInnerViewElements to fill.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

public class CardHeader {
	public String mTitle;
	public final int layoutId;

	public CardHeader(Context context, int layoutId) {
		this.layoutId = layoutId;
	}

	public void setupInnerViewElements(View view) {
	}
}
