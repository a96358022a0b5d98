// Stands in for AndEngine's Camera: the part of the scene shown, in scene coordinates.
package org.anddev.andengine.engine.camera;

public class Camera {
	private final float mMinX, mMinY, mWidth, mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mMinX = pX;
		this.mMinY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getMinX() {
		return this.mMinX;
	}

	public float getMinY() {
		return this.mMinY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}
}
