// Stands in for AndEngine's FontManager: the fonts loaded into the engine.
package org.anddev.andengine.opengl.font;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FontManager {
	private final Set<Font> mFontsLoaded = Collections.synchronizedSet(new HashSet<Font>());

	public boolean loadFont(final Font pFont) {
		return this.mFontsLoaded.add(pFont);
	}
}
