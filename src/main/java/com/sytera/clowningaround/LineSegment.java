package com.sytera.clowningaround;

import android.graphics.Point;

import com.badlogic.gdx.math.Vector2;

/**
 * Geometry of two points: the direction from one to the other and where two segments cross.
 */
public class LineSegment {

	/**
	 * The angle in degrees from the x axis to the line from start to end.
	 */
	public static float getRotation(Vector2 start, Vector2 end) {
		return (float) Math.toDegrees(Math.atan2(end.y - start.y, end.x - start.x));
	}

	/**
	 * The point where segment a1-a2 crosses segment b1-b2, its coordinates cut to whole numbers,
	 * or (-1, -1) when they don't cross. Parallel segments never cross.
	 */
	public static Point doLineSegmentIntersection(Vector2 a1, Vector2 a2, Vector2 b1, Vector2 b2) {
		float dax = a2.x - a1.x, day = a2.y - a1.y;
		float dbx = b2.x - b1.x, dby = b2.y - b1.y;
		float denominator = dax * dby - day * dbx;
		if (denominator == 0) {
			return new Point(-1, -1);
		}
		float t = ((b1.x - a1.x) * dby - (b1.y - a1.y) * dbx) / denominator;
		float u = ((b1.x - a1.x) * day - (b1.y - a1.y) * dax) / denominator;
		if (t < 0 || t > 1 || u < 0 || u > 1) {
			return new Point(-1, -1);
		}
		return new Point((int) (a1.x + t * dax), (int) (a1.y + t * day));
	}
}
