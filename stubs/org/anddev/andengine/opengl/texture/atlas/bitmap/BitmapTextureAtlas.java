// Stands in for AndEngine's BitmapTextureAtlas: a texture that bitmaps are placed into.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas extends Texture {
	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pWidth, pHeight, pTextureOptions);
	}
}
