/*
 * Draws one tile in a scrolling list of level packs and turns a tap on it into a pack choice. The
 * constructor picks a background image by pack number and adds a shadow, the background and a
 * "pack N" label. It greys the tile out when the pack is locked. Touch callbacks inherited from
 * ScrollViewItem darken the tile while it is pressed and cancel the press once a drag passes 10
 * pixels. On click they store the pack in Settings and ask PrileRelScreen to show level select; a
 * locked tile ignores each of these callbacks.
 */
package prileRel;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import scrollView.ScrollViewItem;

import textureManager.TextureManager;

public class PrileRel extends ScrollViewItem {


	private PrileRelScreen activity;
	private int packNumber;
	private Sprite back;
	private Text levNumber;
	
	private boolean locked = false;

	public PrileRel(int packNumber, TextureManager textures, TextureManager textures2, PrileRelScreen activity, StrokeFont font) {

		this.activity = activity;
		this.packNumber = packNumber;

		
		// Packs 1 and 2, and any number outside 0 to 10, keep gamepack1; from 3 on, each image
		// covers two packs, for example 7 and 8 use gamepack4.
		String image = "gamepack1";
		if(packNumber == 0)
			image = "gamepack0";
		else if(packNumber == 3 || packNumber == 4)
			image = "gamepack2";
		else if(packNumber == 5 || packNumber == 6)
			image = "gamepack3";
		else if(packNumber == 7 || packNumber == 8)
			image = "gamepack4";
		else if(packNumber == 9 || packNumber == 10)
			image = "gamepack5";
		
		TextureRegion backTex = textures.getTextureRegion(image);
		// If the first atlas lacks the region, the second atlas is tried.
		if(backTex == null)
			backTex = textures2.getTextureRegion(image);
		
		back = new Sprite(0, 0, backTex);
		
		String text = "pack " + packNumber;
				
		levNumber = new Text(20, 10, font, text);

		// Packs -1 and 0 are always open; pack n opens when level (n-1) * Settings.LEVELS_PER_PACK
		// is unlocked, so pack 3 checks level 2 * LEVELS_PER_PACK.
		if(packNumber == -1 || packNumber == 0 || Settings.gameData.unlockedLevel((packNumber-1) * Settings.LEVELS_PER_PACK)){
			locked = false;
		}else
		{
			locked = true;
			back.setColor(0.5f, 0.5f, 0.5f);
			levNumber.setColor(0.5f, 0.5f, 0.5f);
		}

		// Attached before the background so it draws underneath, 3 pixels up and to the left.
		Sprite shadow = new Sprite(-3,-3, textures.getTextureRegion("shadow-big"));
		attachChild(shadow);
		
		attachChild(back);

		// Places the label 60 pixels in from the left and 20 pixels above the tile's bottom edge;
		// pack 0 gets no label.
		levNumber.setPosition(60, back.getHeight() - (levNumber.getHeight() + 20));

		if(packNumber != 0)
			attachChild(levNumber);

	}

	/**
	 * Changes the lock after construction: locking greys the tile the same way the constructor
	 * does, and unlocking restores full color.
	 */
	public void setState(boolean locked){
		this.locked = locked;
		if(locked){
			back.setColor(0.5f, 0.5f, 0.5f);
			levNumber.setColor(0.5f, 0.5f, 0.5f);
		}else
		{
			back.setColor(1f, 1f, 1f);
			levNumber.setColor(1f, 1f, 1f);
		}
	}
	
	/**
	 * Hit tests and width use only the background sprite, so the shadow's offset is not counted.
	 */
	public boolean contains(float pX, float pY) {
		return back.contains(pX, pY);
	}

	protected void onMove(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// A move of more than 10 pixels from the press point on either axis counts as a scroll,
		// not a tap: touching is cleared and the darkening is undone.
		if (!locked && (Math.abs(pSceneTouchEvent.getX() - touchX) > 10 || Math.abs(pSceneTouchEvent.getY() - touchY) > 10)) {
			touching = false;
			back.setColor(1f, 1f, 1f);
			levNumber.setColor(1f, 1f, 1f);
		}

	}

	protected void onClick(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!locked){
			Settings.currentLevelPack = packNumber;
			activity.gotoLevelSelect();
		}
	}

	/**
	 * Halves the colors while the finger is down; onRelease and onMove restore them.
	 */
	protected void onPress(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!locked) {
			back.setColor(.5f, .5f, .5f);
			levNumber.setColor(.5f, .5f, .5f);
		}
	}

	protected void onRelease(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!locked) {
			back.setColor(1f, 1f, 1f);
			levNumber.setColor(1f, 1f, 1f);
		}
	}


	public float getWidth() {
		return back.getWidth();
	}

}
