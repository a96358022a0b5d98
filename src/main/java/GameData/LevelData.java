/*
 * Holds one Levels row in memory: GameData builds one for each row it reads or first saves, finds
 * it by getID, and raises values through the setters, which change only this object while GameData
 * writes the table itself.
 */
package GameData;

/**
 * The stored values of one level: its scores in the three modes and its stars.
 */
public class LevelData {

	/**
	 * No setter changes it, so the key GameData searches by stays fixed.
	 */
	private int id;
	private int score;
	private int arcadeScore;
	/**
	 * A timed score of 0 means none yet; GameData replaces it with any positive time.
	 */
	private int timedScore;
	private int stars;

	public LevelData(int id, int score, int arcadeScore, int timedScore, int stars) {
		this.id = id;
		this.score = score;
		this.arcadeScore = arcadeScore;
		this.timedScore = timedScore;
		this.stars = stars;
	}

	public int getID() {
		return id;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getArcadeScore() {
		return arcadeScore;
	}

	public void setArcadeScore(int arcadeScore) {
		this.arcadeScore = arcadeScore;
	}

	public int getTimedScore() {
		return timedScore;
	}

	public void setTimedScore(int timedScore) {
		this.timedScore = timedScore;
	}

	public int getStars() {
		return stars;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}
}
