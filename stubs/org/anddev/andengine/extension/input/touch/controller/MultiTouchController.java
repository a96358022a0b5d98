// Stands in for AndEngine's MultiTouchController: given to the engine, every finger's touches
// reach the scene, not only the first finger's.
package org.anddev.andengine.extension.input.touch.controller;

import android.os.Build;

public class MultiTouchController {
	public MultiTouchController() throws MultiTouchException {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			throw new MultiTouchException();
		}
	}
}
