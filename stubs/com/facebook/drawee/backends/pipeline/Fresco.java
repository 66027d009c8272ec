// Stand-in for Fresco's entry point (Fresco's image pipeline needs libraries that aren't served): it starts a
// controller builder.
package com.facebook.drawee.backends.pipeline;

public final class Fresco {
	public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
		return new PipelineDraweeControllerBuilder();
	}
}
