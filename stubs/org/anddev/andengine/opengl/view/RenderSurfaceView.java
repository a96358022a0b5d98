// Stands in for AndEngine's RenderSurfaceView: the game's view. It draws nothing; it hands its
// touches to the engine, which scales them from the view's size to the camera's.
package org.anddev.andengine.opengl.view;

import org.anddev.andengine.engine.Engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttributes) {
		super(pContext, pAttributes);
	}

	/** Nothing is drawn, so no drawing configuration is chosen. */
	public void setEGLConfigChooser(final boolean pNeedDepthBuffer) {
	}

	public void setRenderer(final Engine pEngine) {
		this.mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		return this.mEngine != null && this.mEngine.onTouch(this, pMotionEvent);
	}
}
