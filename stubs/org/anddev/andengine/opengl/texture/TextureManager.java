// Stands in for AndEngine's TextureManager: the textures loaded into the engine.
package org.anddev.andengine.opengl.texture;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TextureManager {
	private final Set<Texture> mTexturesLoaded = Collections.synchronizedSet(new HashSet<Texture>());

	/** Returns false when the texture was loaded already. */
	public boolean loadTexture(final Texture pTexture) {
		return this.mTexturesLoaded.add(pTexture);
	}
}
