/*
 * Drop shadow of a source bitmap, drawn by the base class 2 pixels right and 2 up.
 */
package com.dalvazo.zengarden.object.shadow;

import android.graphics.Bitmap;

public class ZenObjectDropShadow extends ZenObjectShadow {
	/* Shadow adjustments */
	private static final float SHADOW_X_OFFSET = 2;
	private static final float SHADOW_Y_OFFSET = -2;

	public ZenObjectDropShadow(Bitmap source) {
		super(source);

		/* Set shadow offsets */
		setXOffset(SHADOW_X_OFFSET);
		// Both offsets must be set before createShadowBitmap, which sizes the bitmap from them.
		setYOffset(SHADOW_Y_OFFSET);

		/* Create shadow */
		createShadowBitmap();
	}
}
