// Stand-in for the leaderboard and achievement service: an achievement, unlocked for the life of
// the process.
package com.openfeint.api.resource;

import java.util.Set;
import java.util.TreeSet;

public class Achievement {

	public abstract static class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);

		public abstract void onFailure(String exceptionMessage);
	}

	private static final Set<String> unlocked = new TreeSet<String>();

	public final String resourceID;

	public Achievement(String resourceID) {
		this.resourceID = resourceID;
	}

	/**
	 * Unlocks it and tells the callback whether this was the first unlock.
	 */
	public void unlock(UnlockCB cb) {
		boolean newUnlock;
		synchronized (Achievement.class) {
			newUnlock = unlocked.add(resourceID);
		}
		if (cb != null) {
			cb.onSuccess(newUnlock);
		}
	}

	/**
	 * The ids of the achievements unlocked.
	 */
	public static synchronized Set<String> unlockedIds() {
		return new TreeSet<String>(unlocked);
	}
}
