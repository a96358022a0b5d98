package GameData;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class GameData {

	private ArrayList<LevelData> levelData = new ArrayList<LevelData>(0);

	private DatabaseHelper database;

	/**
	 * Every row of Levels is read into memory once. Later lookups read the list, not the table.
	 */
	public GameData(Context context) {
		database = new DatabaseHelper(context);

		Cursor c = database.getReadableDatabase().query("Levels",
				DatabaseHelper.TABLE_COLUMNS, null, null, null, null, null);
		if (c != null) {
			int idIndex = c.getColumnIndex("id");
			int scoreIndex = c.getColumnIndex("score");
			int arcadeScoreIndex = c.getColumnIndex("arcadeScore");
			int timedScoreIndex = c.getColumnIndex("timedScore");
			int starsIndex = c.getColumnIndex("stars");

			if (c.moveToFirst()) {
				do {
					int id = c.getInt(idIndex);
					int score = c.getInt(scoreIndex);
					int arcadeScore = c.getInt(arcadeScoreIndex);
					int timedScore = c.getInt(timedScoreIndex);
					int stars = c.getInt(starsIndex);
					LevelData levData = new LevelData(id, score, arcadeScore,
							timedScore, stars);
					levelData.add(levData);

				} while (c.moveToNext());
			}

		}
		c.close();
	}

	/**
	 * Returns null when no stored row has this id.
	 */
	public LevelData getLevelData(final int id) {
		for (int i = 0; i < levelData.size(); i++) {
			if (levelData.get(i).getID() == id) {
				return levelData.get(i);
			}
		}
		return null;
	}

	public boolean unlockedLevel(final int thisLevel) {
		// thisLevel is zero-based and stored ids are one-based: level 0 is always unlocked. Any
		// level up to one past the highest stored id is also unlocked. With ids 1 to 3 stored,
		// thisLevel 3 is unlocked and thisLevel 4 is not.
		final int i = (thisLevel + 1);
		int maxLevel = -10;

		for (int j = 0; j < levelData.size(); j++) {
			if (levelData.get(j).getID() > maxLevel) {
				maxLevel = levelData.get(j).getID();
			}
		}

		if (i == 1) {
			return true;
		} else if (i <= (maxLevel+1)) {
			return true;
		}

		return false;
	}

	public boolean completedLevel(final int thisLevel) {
		// A level counts as completed only when a row exists for it, and rows are created only by
		// setLevelScore.
		final int i = (thisLevel + 1);
		for (int j = 0; j < levelData.size(); j++) {
			if (levelData.get(j).getID() == i) {
				return true;
			}
		}

		return false;
	}

	public void saveData() {
	}

	/**
	 * set the level score
	 * 
	 * @param level
	 *            the level to search for
	 * @param score
	 *            the regular score
	 * @param arcadeScore
	 *            the arcade score
	 * @param timedScore
	 *            the timed score
	 * @param stars
	 *            the number of stars
	 * @return true if the stored data was updated or inserted
	 */
	public boolean setLevelScore(final int level, final long score,
			final long arcadeScore, final long timedScore, final int stars) {
		for (int i = 0; i < levelData.size(); i++) {

			if (levelData.get(i).getID() == level) {
				// Each value is kept apart: a better score, more stars, a better arcade score or a
				// lower timed score is stored whatever the others do. A timed score of 0 means none
				// and never replaces a stored one.
				boolean updated = false;

				if (levelData.get(i).getScore() < score) {
					// The (int) casts make long scores outside the int range wrap before they
					// reach the cache and the table.
					levelData.get(i).setScore((int) score);
					database.getWritableDatabase().execSQL("UPDATE Levels SET score = '" + (int) score + "' WHERE id = '" + level + "'");
					updated = true;
				}
				if (levelData.get(i).getStars() < stars) {
					levelData.get(i).setStars(stars);

					database.getWritableDatabase().execSQL("UPDATE Levels SET Stars = '" + stars + "' WHERE id = '" + level + "'");
					updated = true;
				}
				if (levelData.get(i).getArcadeScore() < arcadeScore) {
					levelData.get(i).setArcadeScore((int) arcadeScore);

					database.getWritableDatabase().execSQL("UPDATE Levels SET arcadeScore = '" + (int) arcadeScore + "' WHERE id = '" + level + "'");
					updated = true;
				}
				if (timedScore > 0 && (levelData.get(i).getTimedScore() > timedScore || levelData.get(i).getTimedScore() == 0)) {
					levelData.get(i).setTimedScore((int) timedScore);
					database.getWritableDatabase().execSQL("UPDATE Levels SET timedScore = '" + (int) timedScore + "' WHERE id = '" + level + "'");
					updated = true;
				}
				return updated;

			}

		}
		
		// The first save for a level adds a row to both the list and the table, so it always
		// returns true.
		LevelData data = new LevelData(level, (int) score, (int) arcadeScore, (int) timedScore, stars);
		levelData.add(data);
		
		database.getWritableDatabase().execSQL("INSERT INTO Levels(id, score, arcadeScore, timedScore, stars) VALUES (" + level + "," + score + "," + arcadeScore + "," + timedScore + "," + stars + ")");

		return true;
	}

}
