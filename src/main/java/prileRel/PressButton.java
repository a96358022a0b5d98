package prileRel;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A sprite that is its own touch area. It is tinted while the finger is down on it and calls
 * onClick() when the finger lifts on it; a press that ends off it clicks nothing.
 */
public class PressButton extends Sprite {

	private boolean pressed = false;

	public PressButton(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		final boolean over = contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			pressed = true;
			setColor(0.6f, 0.6f, 0.6f);
			break;
		case TouchEvent.ACTION_MOVE:
			// Moving off the button cancels the press.
			if (pressed && !over) {
				pressed = false;
				setColor(1f, 1f, 1f);
			}
			break;
		case TouchEvent.ACTION_UP:
			final boolean click = pressed && over;
			pressed = false;
			setColor(1f, 1f, 1f);
			if (click)
				onClick();
			break;
		}
		return true;
	}

	public void onClick() {
	}

}
