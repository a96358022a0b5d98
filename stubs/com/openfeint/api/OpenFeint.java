// Stand-in for the leaderboard and achievement service: it keeps scores and achievements in
// memory for the life of the process.
package com.openfeint.api;

import android.content.Context;

public class OpenFeint {

	private static Context context;

	public static void initialize(Context ctx, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		context = ctx;
	}

	/**
	 * The context given to initialize, or null before it.
	 */
	public static Context getContext() {
		return context;
	}
}
