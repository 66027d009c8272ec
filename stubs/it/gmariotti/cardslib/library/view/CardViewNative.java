// Stand-in for cardslib's CardViewNative (not served), written from this app's calls: shows a CardWithList
// as its header's layout followed by a row per child; setCard and replaceCard both rebuild it.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.prototypes.CardWithList;

public class CardViewNative extends LinearLayout {
	private CardWithList card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public CardWithList getCard() {
		return card;
	}

	public void replaceCard(CardWithList card) {
		setCard(card);
	}

	public void setCard(final CardWithList card) {
		this.card = card;
		removeAllViews();
		setElevation(card.shadow ? 4 : 0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View header = inflater.inflate(card.header.layoutId, this, false);
		card.header.setupInnerViewElements(header);
		addView(header);
		for (final CardWithList.ListObject child : card.children) {
			View row = card.setupChildView(child, inflater.inflate(card.getChildLayoutId(), this, false));
			row.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					child.onItemClickListener.onItemClick(child);
				}
			});
			addView(row);
		}
	}
}
