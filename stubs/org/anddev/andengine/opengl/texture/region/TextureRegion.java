// Stands in for AndEngine's TextureRegion: a rectangle of a texture, which may be shown flipped.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegion {
	private final Texture mTexture;
	private final int mTexturePositionX, mTexturePositionY;
	private int mWidth, mHeight;
	/**
	 * The flips are only recorded as flags here, while AndEngine's region also updates its texture
	 * coordinates for drawing.
	 */
	private boolean mFlippedHorizontal, mFlippedVertical;

	public TextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		this.mTexture = pTexture;
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public Texture getTexture() {
		return this.mTexture;
	}

	public int getTexturePositionX() {
		return this.mTexturePositionX;
	}

	public int getTexturePositionY() {
		return this.mTexturePositionY;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public void setWidth(final int pWidth) {
		this.mWidth = pWidth;
	}

	public void setHeight(final int pHeight) {
		this.mHeight = pHeight;
	}

	public boolean isFlippedHorizontal() {
		return this.mFlippedHorizontal;
	}

	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		this.mFlippedHorizontal = pFlippedHorizontal;
	}

	public boolean isFlippedVertical() {
		return this.mFlippedVertical;
	}

	public void setFlippedVertical(final boolean pFlippedVertical) {
		this.mFlippedVertical = pFlippedVertical;
	}

	/** A region of the same texture and rectangle, flipped alike, that can then be changed alone. */
	@Override
	public TextureRegion clone() {
		return this.copyFlips(new TextureRegion(this.mTexture, this.mTexturePositionX, this.mTexturePositionY, this.mWidth, this.mHeight));
	}

	protected <T extends TextureRegion> T copyFlips(final T pRegion) {
		pRegion.setFlippedHorizontal(this.mFlippedHorizontal);
		pRegion.setFlippedVertical(this.mFlippedVertical);
		return pRegion;
	}
}
