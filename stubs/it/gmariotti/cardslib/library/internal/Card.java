// Stand-in for cardslib's Card (not served), written from this app's calls: a card that keeps its
// context (mContext) and whether it casts a shadow (setShadow).
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class Card {
	protected Context mContext;
	public boolean shadow = true;

	public Card(Context context) {
		mContext = context;
	}

	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}
}
