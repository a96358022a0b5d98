/*
 * Keeps a static id, default 1, set by levelId, read by returnId.
 */
package com.sytera.clowningaround;

public class Level extends GrenaderActivity {
	static int levels = 1;

	public static void levelId(int ids) {
		levels = ids;
	}

	public static int returnId() {
		return levels;
	}
}
