// Stand-in for Fresco's SimpleDraweeView (Fresco's image pipeline needs libraries that aren't served): an
// ImageView that shows what its controller asks for, a drawable resource or, through ImageView's own
// setImageURI, an address.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
	private DraweeController controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DraweeController getController() {
		return controller;
	}

	/**
	 * A null controller throws here; Fresco accepts null.
	 */
	public void setController(DraweeController controller) {
		this.controller = controller;
		if (controller.imageRequest.uri != null)
			setImageURI(controller.imageRequest.uri);
		else
			setImageResource(controller.imageRequest.resId);
	}
}
