// Stand-in for Fresco's controller: it holds the image request that SimpleDraweeView shows.
package com.facebook.drawee.interfaces;

import com.facebook.imagepipeline.request.ImageRequest;

/**
 * A class here, unlike Fresco, where it is an interface.
 */
public final class DraweeController {
	public final ImageRequest imageRequest;

	public DraweeController(ImageRequest imageRequest) {
		this.imageRequest = imageRequest;
	}
}
