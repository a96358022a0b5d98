// Stands in for AndEngine's TextureOptions: how a texture is filtered and wrapped. Nothing is
// drawn here, so the options are only named.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions(false, false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(false, true);
	public static final TextureOptions REPEATING_BILINEAR = new TextureOptions(true, false);

	private final boolean mRepeating, mPreMultiplyAlpha;

	private TextureOptions(final boolean pRepeating, final boolean pPreMultiplyAlpha) {
		this.mRepeating = pRepeating;
		this.mPreMultiplyAlpha = pPreMultiplyAlpha;
	}
}
