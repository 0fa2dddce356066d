package com.dalvazo.zengarden.object.shadow;

import android.graphics.Bitmap;

public class ZenObjectPerspectiveShadow extends ZenObjectShadow {
	
	/**
	 * Shadow keeps full width but is squashed to 80% height to look like it lies on the ground.
	 */
	private static final float SHADOW_X_SCALE = 1f;
	private static final float SHADOW_Y_SCALE = 0.8f;
	
	/**
	 * Creates a ZenObjectPerspectiveShadow, which is flattened and simulates
	 * view in perspective.
	 * @param source		Bitmap to be used as source for the shadow.
	 */
	public ZenObjectPerspectiveShadow(Bitmap source) {
		super(source);
		
		// setYScale also derives the x skew from the source height, so scale must be set before
		// createShadowBitmap.
		setXScale(SHADOW_X_SCALE);
		setYScale(SHADOW_Y_SCALE);
		
		/* Create shadow bitmap */
		createShadowBitmap();
	}

}
