// Stands in for AndEngine's Texture: an image area of a given size that regions are cut from.
// Nothing is drawn, so its options are not kept.
package org.anddev.andengine.opengl.texture;

public abstract class Texture {
	private final int mWidth, mHeight;

	protected Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}
}
