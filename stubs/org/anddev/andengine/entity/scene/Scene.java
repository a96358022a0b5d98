// Stands in for AndEngine's Scene: the root entity the engine updates each frame, and the router
// of touches to its touch areas and listeners.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	public interface ITouchArea {
		boolean contains(float pX, float pY);

		float[] convertSceneToLocalCoordinates(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnAreaTouchListener {
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final HashMap<Integer, ITouchArea> mBoundTouchAreas = new HashMap<Integer, ITouchArea>();
	private boolean mFrontToBack, mTouchAreaBinding, mBackgroundEnabled = true;
	private IOnAreaTouchListener mOnAreaTouchListener;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private ColorBackground mBackground;

	public Scene() {
	}

	/** The entities of these scenes are attached to the scene itself, so no layers are made. */
	public Scene(final int pLayerCount) {
	}

	public void setBackground(final ColorBackground pBackground) {
		this.mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	/** No child scene is ever set on these scenes, so there is none to clear. */
	public void clearChildScene() {
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	/** The area registered last is asked first. */
	public void setOnAreaTouchTraversalFrontToBack() {
		this.mFrontToBack = true;
	}

	/** The area registered first is asked first (the default). */
	public void setOnAreaTouchTraversalBackToFront() {
		this.mFrontToBack = false;
	}

	/** When on, an area that handles a finger's down gets that finger's moves and up, on it or not. */
	public void setTouchAreaBindingEnabled(final boolean pEnabled) {
		this.mTouchAreaBinding = pEnabled;
		if (!pEnabled) {
			this.mBoundTouchAreas.clear();
		}
	}

	public void setOnAreaTouchListener(final IOnAreaTouchListener pListener) {
		this.mOnAreaTouchListener = pListener;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) {
		this.mOnSceneTouchListener = pListener;
	}

	/**
	 * Offers the touch to the area bound to its finger, if any; else to each area under it in
	 * traversal order until one handles it (the area itself, then the area touch listener). What no
	 * area handles goes to the scene touch listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		final ITouchArea bound = this.mBoundTouchAreas.get(pSceneTouchEvent.getPointerID());
		if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
			this.mBoundTouchAreas.remove(pSceneTouchEvent.getPointerID());
		}
		if (bound != null && this.mTouchAreas.contains(bound)) {
			if (this.touchArea(bound, pSceneTouchEvent)) {
				return true;
			}
		} else {
			final ITouchArea[] areas = this.mTouchAreas.toArray(new ITouchArea[0]);
			for (int i = 0; i < areas.length; i++) {
				final ITouchArea area = areas[this.mFrontToBack ? areas.length - 1 - i : i];
				if (area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && this.touchArea(area, pSceneTouchEvent)) {
					if (this.mTouchAreaBinding && action == TouchEvent.ACTION_DOWN) {
						this.mBoundTouchAreas.put(pSceneTouchEvent.getPointerID(), area);
					}
					return true;
				}
			}
		}
		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean touchArea(final ITouchArea pArea, final TouchEvent pSceneTouchEvent) {
		final float[] local = pArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]) || this.mOnAreaTouchListener != null
				&& this.mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, pArea, local[0], local[1]);
	}
}
