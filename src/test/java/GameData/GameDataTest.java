/*
 * Robolectric tests of how GameData stores each level's record in the app's preferences. Each
 * check reads through a new GameData on the same context, so a value seen there was stored, not
 * just held by the writing instance.
 */
package GameData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void savedScoreIsReadBackAndALowerOneDoesNotReplaceIt() {
		// The arguments are level id, score, arcade score, timed score and stars, as the second
		// test's getters confirm.
		new GameData(context).setLevelScore(3, 5000, 0, 0, 2);
		new GameData(context).setLevelScore(3, 4000, 0, 0, 1);

		LevelData level = new GameData(context).getLevelData(3);
		assertEquals(5000, level.getScore());
		assertEquals(2, level.getStars());
	}

	@Test
	public void eachBetterValueIsStoredAndATimedZeroKeepsTheTimedRecord() {
		GameData data = new GameData(context);
		data.setLevelScore(4, 5000, 0, 90, 1);
		assertTrue(data.setLevelScore(4, 6000, 7, 80, 3));
		// False because nothing improved: score, arcade and stars are equal, and a timed 0 does
		// not beat the stored 80, while 80 did replace 90, so a lower time counts as better.
		assertFalse(data.setLevelScore(4, 6000, 7, 0, 3));

		LevelData level = new GameData(context).getLevelData(4);
		assertEquals(6000, level.getScore());
		assertEquals(3, level.getStars());
		assertEquals(7, level.getArcadeScore());
		assertEquals(80, level.getTimedScore());
	}

	@Test
	public void levelsUnlockUpToOnePastTheHighestStoredAndCompleteOnlyWithARow() {
		GameData data = new GameData(context);
		// Levels are checked by a zero-based index here: with nothing stored only index 0 is open
		// and none is complete.
		assertTrue(data.unlockedLevel(0));
		assertFalse(data.unlockedLevel(1));
		assertFalse(data.completedLevel(0));

		for (int id = 1; id <= 3; id++) {
			data.setLevelScore(id, 1000, 0, 0, 1);
		}
		data = new GameData(context);
		// After ids 1 to 3 are stored, indexes 0 to 3 are open and 0 to 2 complete, so index 3 is
		// open but not yet complete.
		assertTrue(data.unlockedLevel(3));
		assertFalse(data.unlockedLevel(4));
		assertTrue(data.completedLevel(2));
		assertFalse(data.completedLevel(3));
	}
}
