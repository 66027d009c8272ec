// Stand-in for Fresco's controller builder: it keeps the image request, and build() hands it to a controller.
// Tap to retry and the old controller are taken and have nothing to do here.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public final class PipelineDraweeControllerBuilder {
	private ImageRequest imageRequest;

	public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
		this.imageRequest = imageRequest;
		return this;
	}

	public PipelineDraweeControllerBuilder setTapToRetryEnabled(boolean enabled) {
		return this;
	}

	public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
		return this;
	}

	/**
	 * Always a new controller, unlike Fresco, which reuses the old one.
	 */
	public DraweeController build() {
		return new DraweeController(imageRequest);
	}
}
