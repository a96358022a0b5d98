// Stands in for AndEngine's SmoothCamera. Nothing moves or zooms the camera here, so its speed
// limits have nothing to limit.
package org.anddev.andengine.engine.camera;

public class SmoothCamera extends Camera {
	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight,
			final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
	}
}
