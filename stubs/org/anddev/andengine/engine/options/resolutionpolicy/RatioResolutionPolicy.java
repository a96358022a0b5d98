// Stands in for AndEngine's RatioResolutionPolicy. The game view is not measured to a ratio
// here: RenderSurfaceView scales touches to the camera on each axis.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
