package com.dalvazo.zengarden.tool;

import android.graphics.PointF;
import android.graphics.RectF;

import com.dalvazo.zengarden.touch.TouchPoint;

/**
 * A touch point that also carries the tool's impression and displacement positions laid out
 * perpendicular to the stroke direction.
 */
public class ToolPoint extends TouchPoint {

	private static final String TAG = "ToolPoint";

	private PointF[] impressions, displacements;
	private final int impressionSpacing;
	private final int toolPointCount;

	public double dir;
	private boolean dirSet;
	private boolean dirLocked;

	public ToolPoint(ZenTool tool, float x, float y, float p, long t) {

		super(x, y, p, t);

		toolPointCount = tool.getImpressionCount();
		impressions = new PointF[toolPointCount];
		// One more displacement than impressions, since displacements sit between and outside the
		// impressions.
		displacements = new PointF[toolPointCount + 1];
		// Spacing between neighbouring impression centres, e.g. a rake gives 3 + 2 = 5 pixels.
		impressionSpacing = tool.getImpressionSize() + tool.getDisplacementSize();

		for (int i = 0; i < impressions.length; i++) {
			impressions[i] = new PointF();
		}

		for (int i = 0; i < displacements.length; i++) {
			displacements[i] = new PointF();
		}

		dir = 0; // Default direction
		dirSet = false;
		dirLocked = false;

	}

	public ToolPoint(ZenTool tool, int x, int y, float p, long t) {
		this(tool, (float)x, (float)y, p, t);
	}

	public ToolPoint(ZenTool tool, TouchPoint touchPoint) {
		this(tool, touchPoint.x, touchPoint.y, touchPoint.pressure, touchPoint.timestamp);
	}

	/* setRDir((double)direction) - Accepts a direction in radians, and calculates
	 * the impression and displacement points. If the radians is above 2PI,
	 * the X component is negated. Does nothing once the direction is locked. */
	public void setRDir(double rDir) {

		/* Calculate the distance between each impression */ 
		if (!dirLocked && (!dirSet || dir != rDir)) {

			float dXI, dYI;

			if (rDir>2*Math.PI) { // Negate dirX if orientation is above 2 PI
				dXI = (float)impressionSpacing*-1*(float)Math.cos(rDir);
				dYI = (float)impressionSpacing*(float)Math.sin(rDir);
			} else {
				dXI = (float)impressionSpacing*(float)Math.cos(rDir);
				dYI = (float)impressionSpacing*-1*(float)Math.sin(rDir);
			}

			impressions[0].set(x, y); // Set center point of Path

			/* Starting from the center impression, each impression is a mirror image across the
			 * perpendicular axis of the direction. */
			int i;
			// Odd indices go on one side and the next even index mirrors it, so impression count
			// must be odd or i+1 overruns the array.
			for (i = 1; i < impressions.length; i += 2) {
				int dFromCenter = i/2+1;
				float xOffset = dXI*dFromCenter;
				float yOffset = dYI*dFromCenter;
				impressions[i].set(x+xOffset, y+yOffset);
				impressions[i+1].set(x-xOffset, y-yOffset);
			}

			/* Calculate displacement points same as impressions points. */
			for (i = 0; i < displacements.length; i += 2) {
				// Displacements sit half a spacing inward of impressions, e.g. with spacing 5 the
				// first pair lies at ±2.5 from the centre.
				int dFromCenter = i/2+1;
				/* Calculate position of displacement points from position of impressions */
				float xOffset = (dXI * dFromCenter) - dXI/2,
				yOffset = (dYI * dFromCenter) - dYI/2;
				displacements[i].set(x+xOffset, y+yOffset);
				displacements[i+1].set(x-xOffset, y-yOffset);
			}

			dir = rDir;
			dirSet = true;

		}

	}

	public PointF[] getImpressions() {
		// Until a direction is set the positions are meaningless, so callers get an empty array.
		return (!dirSet) ? new PointF[0] : impressions;
	}

	public PointF[] getDisplacements() {
		return (!dirSet) ? new PointF[0] : displacements;
	}

	public RectF getBoundingBox() {

		RectF boundingBox = new RectF(x, y, x, y);

		// Before a direction is set all displacements are at (0,0), so the box includes the
		// origin.
		for (int p = 0, e = displacements.length; p < e; p++) {
			boundingBox.union(displacements[p].x, displacements[p].y);
		}

		return boundingBox;

	}

	public void lockDirection() {
		dirLocked = true;
	}

}
