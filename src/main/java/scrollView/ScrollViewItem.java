package scrollView;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * An item of a ScrollView. The view hands it the touches that land on it; this turns them into
 * onPress, onMove, onRelease and onClick, which the items override.
 */
public class ScrollViewItem extends Entity {

	protected float touchX, touchY;
	/**
	 * True from a press until its release, unless a drag cleared it: only then is the release a
	 * click.
	 */
	protected boolean touching = false;

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			touchX = pSceneTouchEvent.getX();
			touchY = pSceneTouchEvent.getY();
			touching = true;
			onPress(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			break;
		case TouchEvent.ACTION_MOVE:
			onMove(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			break;
		case TouchEvent.ACTION_UP:
			onRelease(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			if (touching)
				onClick(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			touching = false;
			break;
		}
		return true;
	}

	protected void onPress(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	}

	/**
	 * A drag of more than 10 px from the press on either axis is a scroll, not a click.
	 */
	protected void onMove(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (Math.abs(pSceneTouchEvent.getX() - touchX) > 10 || Math.abs(pSceneTouchEvent.getY() - touchY) > 10)
			touching = false;
	}

	protected void onRelease(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	}

	protected void onClick(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	}

	public boolean contains(float pX, float pY) {
		return false;
	}

	public void setState(boolean locked) {
	}

	public float getWidth() {
		return 0;
	}

}
