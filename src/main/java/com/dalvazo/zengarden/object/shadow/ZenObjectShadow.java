package com.dalvazo.zengarden.object.shadow;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Base for shadows built from a source bitmap; subclasses set their parameters in the constructor,
 * then call createShadowBitmap once.
 */
public abstract class ZenObjectShadow {
	/* Constants */
	private static final String TAG = "ZenObjectShadow";
	private static int SHADOW_ALPHA = 112;
	
	/* Canvas for adding the alpha-mask image to the destination bitmap */
	private Canvas canvas;
	
	/* Skew of shadow along the x/y-axis relative to y/x-axis */
	protected float xSkew = 0;
	protected float xScale = 1;
	protected float xOffset = 0;
	
	protected float ySkew = 0;
	protected float yScale = 1;
	protected float yOffset = 0;
	
	protected Bitmap source;
	protected Bitmap shadow;
	protected int srcWidth;
	protected int srcHeight;
	protected int shadowWidth;
	protected int shadowHeight;

	protected ZenObjectShadow(Bitmap source) {
		this.source = source;
		srcWidth = source.getWidth();
		srcHeight = source.getHeight();
	}
	
	/**
	 * Builds the shadow bitmap from the source using the current shadow settings.
	 * Needs to be called by subclasses after setting their parameters.
	 */
	protected void createShadowBitmap() {
		/* Calculate shadow bitmap size */
		shadowWidth = (int) (srcWidth * xScale + xSkew + xOffset);
		// Height ignores y scale and skew; a negative y offset shrinks the bitmap, e.g. a 100
		// pixel source with offset -2 gives 98.
		shadowHeight = (int) (srcHeight + yOffset);
		
		/* Create bitmap for shadow */
		shadow = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_4444);
		/* Create canvas for shadow */
		canvas = new Canvas(shadow);
		/* Draw alpha-altered source to canvas */
		addAlteredSrc();
		/* Convert shadow to gradient */
		convertToShadow();
		/* Blur the shadow */
		blurShadow();
	}
	
	protected void setXSkew(float xSkew) {
		this.xSkew = xSkew;
	}
	
	protected void setXScale(float xScale) {
		this.xScale = xScale;
	}
	
	protected void setXOffset(float xOffset) {
		this.xOffset = xOffset;
	}
	
	protected void setYSkew(float ySkew) {
		this.ySkew = ySkew;
	}
	
	protected void setYScale(float yScale) {
		this.yScale = yScale;
		// Skew is tied to the scaled height, e.g. srcHeight 120 at scale 0.8 gives 120*0.8/2.4 =
		// 40 plus the x offset.
		xSkew = (float) (srcHeight * yScale / 2.4 + xOffset);
	}
	
	protected void setYOffset(float yOffset) {
		this.yOffset = yOffset;
	}
	
	public Bitmap getShadow() {
		return shadow;
	}
	
	private void addAlteredSrc() {
		Paint paint = new Paint();
		Matrix matrix = new Matrix();
		
		/* Set alpha */
		paint.setAlpha(SHADOW_ALPHA);
		
		/* Transform the source bitmap with the shadow-matrix */
		float[] src = {
				0,
				0,
				srcWidth,
				0,
				0,
				srcHeight,
				srcWidth,
				srcHeight
		};
		// Maps the four source corners onto the shadow quad; the top edge drops by
		// srcHeight*(1-yScale) and shifts right by the skew, and every corner by the x offset.
		float[] dst = {
				0 + xSkew + xOffset,
				srcHeight * (1 - yScale) + yOffset,
				srcWidth * xScale + xSkew + xOffset,
				srcHeight * (1 - yScale) + ySkew + yOffset,
				xOffset,
				srcHeight + yOffset,
				srcWidth + xOffset,
				srcHeight + srcHeight * ySkew + yOffset
		};
		
		// Four point pairs, since src holds eight coordinates.
		matrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
		
		/* Set blur mask for nice and soft shadows */
		paint.setMaskFilter(new BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL) );

		/* Draw the source bitmap into the canvas using Matrix to change the shape of the bitmap.
		 * Use an alpha of SHADOW_ALPHA and set the blur mask */
		canvas.drawBitmap(source, matrix, paint);
	}
	
	private void convertToShadow() {
		/* Convert the previously drawn image into shadow */
		Paint shaderPaint = new Paint();
		shaderPaint.setAntiAlias(true);
		// Gradient runs from solid black at the source bottom upward to black at reduced alpha, so
		// the shadow fades away from its base.
		Shader shader = new LinearGradient(
				srcWidth / 2,	/* Beginning of x */
				srcHeight,		/* Beginning of y */
				shadowWidth / 2,/* End of x */
				srcHeight - shadowHeight,	/* End of y */
				Color.BLACK, 					/* Start Color */
				Color.BLACK & 0x99FFFFFF,	/* End Color */
				Shader.TileMode.CLAMP);
		shaderPaint.setShader(shader);
		/* Set filter for nice images */
		shaderPaint.setFilterBitmap(true);
		/* Use transfer-mode 'source in' to set the color of the shadow to the shader
		 * and keep destination alpha */
		shaderPaint.setXfermode(new PorterDuffXfermode (PorterDuff.Mode.SRC_IN));
		/* Draw shader to canvas */
		canvas.drawRect(0, 0, shadowWidth, shadowHeight, shaderPaint);

	}
	

	
	/**
	 * Downscaling to half size and back up with filtering softens edges cheaply; shadowWidth or
	 * shadowHeight below 2 gives a zero size and fails.
	 */
	private void blurShadow() {
		/* Blur the shadow by using bilinear scaling */
		Bitmap smallShadow =
			Bitmap.createScaledBitmap(shadow, shadowWidth / 2, shadowHeight / 2, true);
		shadow =
			Bitmap.createScaledBitmap(smallShadow, shadowWidth, shadowHeight, true);

	}
}
