// Stand-in for cardslib's CardWithList (not served), written from this app's calls: init() builds the
// header, the card and its rows; each row is a ListObject that CardViewNative shows through setupChildView
// and whose OnItemClickListener it calls on a tap.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public abstract class CardWithList extends Card {
	public CardHeader header;
	public List<ListObject> children;

	public CardWithList(Context context) {
		super(context);
	}

	public void init() {
		header = initCardHeader();
		initCard();
		children = initChildren();
	}

	protected abstract CardHeader initCardHeader();

	protected abstract void initCard();

	protected abstract List<ListObject> initChildren();

	public abstract View setupChildView(ListObject child, View view);

	public abstract int getChildLayoutId();

	public interface OnItemClickListener {
		void onItemClick(ListObject item);
	}

	public static class ListObject {
		public OnItemClickListener onItemClickListener;
	}

	public static class DefaultListObject extends ListObject {
		/**
		 * The parent card is ignored here; cardslib keeps it.
		 */
		public DefaultListObject(Card parentCard) {
		}

		public void setOnItemClickListener(OnItemClickListener listener) {
			onItemClickListener = listener;
		}
	}
}
