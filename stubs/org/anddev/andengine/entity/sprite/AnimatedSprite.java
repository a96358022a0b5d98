// Stands in for AndEngine's AnimatedSprite: a sprite of one tile of a tiled region at a time,
// stepping through the tiles as frame time passes.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	private int mCurrentTileIndex, mLoopsLeft;
	private long mFrameDuration;
	private float mElapsed;
	private boolean mAnimationRunning;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) super.getTextureRegion();
	}

	/** Plays the tiles from the first, each for the given milliseconds, over and over. */
	public AnimatedSprite animate(final long pFrameDurationEach) {
		return this.animate(pFrameDurationEach, -1);
	}

	/** Plays the tiles from the first, then repeats them the given times (-1: for ever), then stops on the last. */
	public AnimatedSprite animate(final long pFrameDurationEach, final int pLoopCount) {
		this.mFrameDuration = pFrameDurationEach;
		this.mLoopsLeft = pLoopCount;
		this.mCurrentTileIndex = 0;
		this.mElapsed = 0;
		this.mAnimationRunning = true;
		return this;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		this.mCurrentTileIndex = pTileIndex;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (this.mAnimationRunning && this.mFrameDuration > 0) {
			this.mElapsed += pSecondsElapsed * 1000;
			while (this.mAnimationRunning && this.mElapsed >= this.mFrameDuration) {
				this.mElapsed -= this.mFrameDuration;
				if (this.mCurrentTileIndex + 1 < this.getTextureRegion().getTileCount()) {
					this.mCurrentTileIndex++;
				} else if (this.mLoopsLeft == 0) {
					this.mAnimationRunning = false;
				} else {
					this.mLoopsLeft = this.mLoopsLeft < 0 ? -1 : this.mLoopsLeft - 1;
					this.mCurrentTileIndex = 0;
				}
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
