// Stand-in for Fresco's image request builder under the name the app calls: a(resource id) or a(address)
// starts a request, a() builds it.
package com.facebook.imagepipeline.l;

import android.net.Uri;

public final class b_2 {
	public int resId;
	public Uri uri;

	public static b_2 a(int resId) {
		b_2 request = new b_2();
		request.resId = resId;
		return request;
	}

	public static b_2 a(Uri uri) {
		b_2 request = new b_2();
		request.uri = uri;
		return request;
	}

	public b_2 a() {
		return this;
	}
}
