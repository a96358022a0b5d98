// Stand-in for the leaderboard and achievement service: a score submitted to a leaderboard.
package com.openfeint.api.resource;

public class Score {

	public abstract static class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public abstract void onFailure(String exceptionMessage);
	}

	public final long score;
	public final String customData;

	public Score(long score, String customData) {
		this.score = score;
		this.customData = customData;
	}

	/**
	 * Keeps the score when it beats the leaderboard's best, or is its first, and tells the
	 * callback whether it did.
	 */
	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		boolean newHighScore;
		synchronized (Leaderboard.class) {
			Long best = Leaderboard.best.get(leaderboard.resourceID);
			newHighScore = best == null || score > best;
			if (newHighScore) {
				Leaderboard.best.put(leaderboard.resourceID, score);
			}
		}
		if (cb != null) {
			cb.onSuccess(newHighScore);
		}
	}
}
