package com.dalvazo.zengarden.tool;

import android.graphics.Path;
import android.graphics.RectF;

import com.dalvazo.zengarden.touch.TouchPoint;
import com.dalvazo.zengarden.touch.TouchUtilities;

import java.util.List;
import java.util.Vector;

/**
 * Collects tool points of one stroke and hands out paths in chunks; popRange holds the start and
 * end indices of the next chunk.
 */
public class ToolStroke {

	private static final String TAG = "ToolStroke";

	protected Vector<ToolPoint> allPoints = new Vector<ToolPoint>();

	public RectF boundingBox;

	private ZenTool tool;

	private int[] popRange;

	private static final int MIN_RETAIN_SIZE = 3;
	private static final int MIN_POP_SIZE = 3;

	private static final Path EMPTY_PATH = new Path();
	public static final int PATH_IMPR = 0;
	public static final int PATH_DISPL = 1;
	public static final int PATH_PRIMARY= 2;

	public ToolStroke(TouchPoint touch, ZenTool tool) {
		this.tool = tool;
		allPoints.add(new ToolPoint(tool, touch));
		boundingBox = allPoints.lastElement().getBoundingBox();
		popRange = new int[2];
		popRange[0] = 0;
		popRange[1] = 0;
	}

	public void reset(TouchPoint touch, ZenTool t) {

		synchronized (this) {
			allPoints.clear();

			tool = t;
			allPoints.add(new ToolPoint(tool, touch));
			boundingBox.set(allPoints.lastElement().getBoundingBox());
			popRange[0] = 0;
			popRange[1] = 0;
		}

	}

	public void addPoint(TouchPoint touch) {

		synchronized (this) {

			ToolPoint toolPrevious = allPoints.lastElement();

			double dir = TouchUtilities.calcDir(toolPrevious, touch);
			toolPrevious.setRDir(dir);

			/* Adjust boundingBox to include the up to this point in time */
			if (allPoints.size() > 1) {
				boundingBox.union(toolPrevious.getBoundingBox());
			} else {
				boundingBox.set(toolPrevious.getBoundingBox());
			}

			/* Add new point to list of points */
			allPoints.add(new ToolPoint(tool, touch));
			allPoints.lastElement().setRDir(dir);
			boundingBox.union(allPoints.lastElement().getBoundingBox());

			/* Move the end of the pop range forward once more than
			 * MIN_POP_SIZE points lie beyond it */
			int numPoints = allPoints.size();
			// Keeps the last MIN_POP_SIZE points out of the range, since their direction can still
			// change with the next touch.
			if (numPoints-popRange[1] > MIN_POP_SIZE) {
				popRange[1] = numPoints-MIN_POP_SIZE;
			}

		}

	}

	public Path[] getFullPathSet() {

		Path[] displacementPaths = new Path[3];

		displacementPaths[0] = pathBuilder(PATH_IMPR, 0, -1);
		displacementPaths[1] = pathBuilder(PATH_DISPL, 0, -1);
		displacementPaths[2] = pathBuilder(PATH_PRIMARY, 0, -1);

		return displacementPaths;

	}

	public Path[] popPathSet() {
		
		Path[] displacementPaths = new Path[3];

		synchronized (this) {

			if (popRange[1]-popRange[0] >= MIN_POP_SIZE) {

				/* Build path using range between popRange[0-1] */
				int startPoint = popRange[0];
				int endPoint = popRange[1];

				displacementPaths[0] = pathBuilder(PATH_IMPR, startPoint, endPoint);
				displacementPaths[1] = pathBuilder(PATH_DISPL, startPoint, endPoint);
				displacementPaths[2] = pathBuilder(PATH_PRIMARY, startPoint, endPoint);

				// The end point is shared with the next range, so its direction is frozen to keep
				// both chunks joined.
				allPoints.get(endPoint).lockDirection();

				/* Start the next range one point before the end of this one */
				popRange[0] = endPoint-1;
				popRange[1] = endPoint;
			} else {
				displacementPaths[0] = EMPTY_PATH;
				displacementPaths[1] = EMPTY_PATH;
				displacementPaths[2] = EMPTY_PATH;
			}

		}

		return displacementPaths;

	}

	/* popRemainingPathSet() - Builds the paths from popRange[0] to the end
	 * of the stroke and resets the pop range to its original state. */
	public Path[] popRemainingPathSet() {

		Path[] displacementPaths = new Path[3];

		synchronized (this) {
			if (popRange[1] > 0) {

				int startPoint = popRange[0];

				displacementPaths[0] = pathBuilder(PATH_IMPR, startPoint, -1);
				displacementPaths[1] = pathBuilder(PATH_DISPL, startPoint, -1);
				displacementPaths[2] = pathBuilder(PATH_PRIMARY, startPoint, -1);

				/* Reset the pop range */
				popRange[0] = 0;
				popRange[1] = 0;
			} else {
				displacementPaths[0] = EMPTY_PATH;
				displacementPaths[1] = EMPTY_PATH;
				displacementPaths[2] = EMPTY_PATH;
			}

		}

		return displacementPaths;
	}

	public Path[] getRemainingPathSet() {

		Path[] displacementPaths = new Path[3];

		synchronized (this) {
			if (popRange[1] > 0) {

				int startPoint = popRange[0];

				displacementPaths[0] = pathBuilder(PATH_IMPR, startPoint, -1);
				displacementPaths[1] = pathBuilder(PATH_DISPL, startPoint, -1);
				displacementPaths[2] = pathBuilder(PATH_PRIMARY, startPoint, -1);

			} else {
				displacementPaths[0] = EMPTY_PATH;
				displacementPaths[1] = EMPTY_PATH;
				displacementPaths[2] = EMPTY_PATH;
			}

		}

		return displacementPaths;
	}

	public void resetBoundingBox() {

		/* Reload boundingBox from the points in the pop range */
		int startPoint = popRange[0];
		int endPoint = popRange[1];
		
		// Starts one point earlier to cover the segment overlapping the previous chunk, but never
		// goes below index 1.
		if (startPoint > 1) {
			startPoint--;
		}

		/* Load initial displacement */
		boundingBox.set(allPoints.get(startPoint).getBoundingBox());

		/* Load additional displacements */
		for (int i = startPoint+1; i < endPoint; i++) {
			boundingBox.union(allPoints.get(i).getBoundingBox());
		}

	}

	/* pathBuilder(type, startIndex, endIndex) -- Builds one path per impression or
	 * displacement over the given range of points; endIndex < 0 means to the end. */
	private Path pathBuilder(int type, int start, int end) {

		Path finalPath = new Path();

		synchronized (this) {

			int finish = end;

			if (end < 0) {
				finish = allPoints.size();
			}

			// subList views the live Vector; callers hold the lock so points cannot change while
			// the path is built.
			List<ToolPoint> points = allPoints.subList(start, finish);

			int pointCount = points.size();

			float[] xPoints;
			float[] yPoints;

			int pathCount = 0;

			if (pointCount > 0) {
				if (type == PATH_DISPL) {
					pathCount = points.get(0).getDisplacements().length;
				} else if (type == PATH_IMPR) {
					pathCount = points.get(0).getImpressions().length;
				} else {
					// Primary path follows the centre impression only, index 0, once the points have
					// impressions.
					pathCount = Math.min(1, points.get(0).getImpressions().length);
				}
			}

			xPoints = new float[pointCount];
			yPoints = new float[pointCount];

			for (int i = 0; i < pathCount; i++) {

				for (int j = 0; j < pointCount; j++) {

					if (type == PATH_DISPL) {
						xPoints[j] = points.get(j).getDisplacements()[i].x;
						yPoints[j] = points.get(j).getDisplacements()[i].y;
					} else {
						xPoints[j] = points.get(j).getImpressions()[i].x;
						yPoints[j] = points.get(j).getImpressions()[i].y;
					}

				}

				finalPath.addPath(TouchUtilities.getPath(xPoints, yPoints));

			}

		}

		return finalPath;

	}

	public TouchPoint getLastTouch() {
		return new TouchPoint(allPoints.lastElement().x, allPoints.lastElement().y,
				allPoints.lastElement().pressure, allPoints.lastElement().timestamp);
	}

	public double getDirection() {
		return allPoints.lastElement().dir;
	}
}
