// Stand-in for the leaderboard and achievement service: a leaderboard, keeping its best score
// for the life of the process.
package com.openfeint.api.resource;

import java.util.Map;
import java.util.TreeMap;

public class Leaderboard {

	static final Map<String, Long> best = new TreeMap<String, Long>();

	public final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}

	/**
	 * Each leaderboard's id with its best score.
	 */
	public static synchronized Map<String, Long> bestScores() {
		return new TreeMap<String, Long>(best);
	}
}
