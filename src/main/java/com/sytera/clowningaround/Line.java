package com.sytera.clowningaround;

import com.badlogic.gdx.math.Vector2;

/**
 * The segment between a swipe's last two touch points. firstPointIsNextToMove says which end the
 * next point replaces.
 */
public class Line {

	public Vector2 lineStart;
	public Vector2 lineEnd;
	public boolean firstPointIsNextToMove = false;

	public Line(Vector2 lineStart, Vector2 lineEnd) {
		this.lineStart = lineStart;
		this.lineEnd = lineEnd;
	}
}
