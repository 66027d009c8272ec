// Stand-in for cardslib's Card (not served), written from this app's calls: a card that keeps its
// context (v) and whether it casts a shadow (a(boolean)).
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class Card {
	protected Context v;
	public boolean shadow = true;

	public Card(Context context) {
		v = context;
	}

	public void a(boolean shadow) {
		this.shadow = shadow;
	}
}
