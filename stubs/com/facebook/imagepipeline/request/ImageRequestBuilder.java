// Stand-in for Fresco's image request builder: a request for a drawable resource or for an address.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public final class ImageRequestBuilder {
	private final ImageRequest request = new ImageRequest();

	public static ImageRequestBuilder newBuilderWithResourceId(int resId) {
		ImageRequestBuilder builder = new ImageRequestBuilder();
		builder.request.resId = resId;
		return builder;
	}

	public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
		ImageRequestBuilder builder = new ImageRequestBuilder();
		builder.request.uri = uri;
		return builder;
	}

	/**
	 * Same object on every call; Fresco builds a new one.
	 */
	public ImageRequest build() {
		return request;
	}
}
