// Stand-in for Fresco's controller builder under the name the app calls: a(request) sets the image request,
// a(boolean) (tap to retry) and a(old controller) are taken and have nothing to do here, and c() builds the
// controller, which is the builder itself, holding the request that SimpleDraweeView shows.
package com.facebook.drawee.a.a;

import com.facebook.imagepipeline.l.b_2;

public final class c_2 {
	public b_2 request;

	public c_2 a(b_2 request) {
		this.request = request;
		return this;
	}

	public c_2 a(boolean tapToRetry) {
		return this;
	}

	public c_2 a(c_2 oldController) {
		return this;
	}

	public c_2 c() {
		return this;
	}
}
