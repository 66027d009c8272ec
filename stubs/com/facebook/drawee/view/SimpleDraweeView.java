// Stand-in for Fresco's SimpleDraweeView (Fresco's image pipeline needs libraries that aren't served): an
// ImageView that shows what its controller asks for, a drawable resource or, through ImageView's own
// setImageURI, an address.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.a.a.c_2;

public class SimpleDraweeView extends ImageView {
	private c_2 controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public c_2 getController() {
		return controller;
	}

	public void setController(c_2 controller) {
		this.controller = controller;
		if (controller.request.uri != null)
			setImageURI(controller.request.uri);
		else
			setImageResource(controller.request.resId);
	}
}
