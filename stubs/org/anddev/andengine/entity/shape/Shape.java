// Stands in for AndEngine's shapes: an entity with a size, turning and scaling about its middle
// unless told otherwise, and a touch area that takes no touch unless a subclass does.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements IShape {
	private float mWidth, mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.getScaleX();
	}

	public float getHeightScaled() {
		return this.mHeight * this.getScaleY();
	}

	@Override
	protected float getCenterX() {
		return this.mWidth / 2;
	}

	@Override
	protected float getCenterY() {
		return this.mHeight / 2;
	}

	/** Nothing is drawn, so the blend function is not used. */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	/** Whether the scene point falls on the shape, through its own and every parent's transform. */
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
