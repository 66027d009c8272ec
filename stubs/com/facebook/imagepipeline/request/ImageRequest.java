// Stand-in for Fresco's image request: a drawable resource or an address.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public final class ImageRequest {
	public int resId;
	public Uri uri;
}
