/*
 * End-to-end tests that start GrenaderActivity on a host Device, which taps, drags, waits
 * simulated seconds and dumps the visible texts and sprites as one string. play writes the level
 * and pack to the Settings preferences before the start, and the activity opens on that level. win
 * ends a level by setting the game's static clown counters; cutChains ends it by real swipes.
 * Results are read back through a fresh GameData and the static score and achievement records of
 * the service classes, which reset clears by reflection because they outlive each test.
 */
package com.sytera.clowningaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import GameData.GameData;
import GameData.LevelData;
import host.Device;
import prileRel.EndScreen;
import prileRel.MainScreen;
import prileRel.Settings;
import prileRel.SettingsScreen;

/**
 * Finishing levels of the real level file: the post-level panel, its next and redo buttons, pause,
 * and the timed and arcade modes, with progress read back through GameData.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishTest {

	private Device d;

	@Before
	public void reset() throws ReflectiveOperationException {
		// The service stand-in keeps its scores for the life of the process: each test starts clean.
		Field best = Leaderboard.class.getDeclaredField("best"), unlocked = Achievement.class.getDeclaredField("unlocked");
		best.setAccessible(true);
		unlocked.setAccessible(true);
		((Map<?, ?>) best.get(null)).clear();
		((Set<?>) unlocked.get(null)).clear();
		// The Settings fields are static, so each mode flag, the timer and the total are reset,
		// and gameData is reloaded from the app's preferences.
		Settings.timedMode = false;
		Settings.arcadeMode = false;
		Settings.packOver = false;
		Settings.tutorial = false;
		Settings.time = 0;
		Settings.totalScore = 0;
		Settings.gameData = new GameData(RuntimeEnvironment.getApplication());
	}

	private static SharedPreferences prefs() {
		// Mode 0 is a private preferences file, the one play writes the starting level and pack
		// into.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0);
	}

	/** Levels 1 to n as won before, each with 6000 points and 3 stars. */
	private static void seed(int n) {
		// The scores also count toward the totals checked later: seed(14) puts 14 * 6000 = 84000
		// into the total before level 15.
		for (int i = 1; i <= n; i++) {
			Settings.gameData.setLevelScore(i, 6000, 0, 0, 3);
		}
	}

	private static LevelData stored(int level) {
		return new GameData(RuntimeEnvironment.getApplication()).getLevelData(level);
	}

	private GrenaderActivity play(int level, int pack) {
		// commit writes synchronously, so the values are stored before the activity reads them on
		// start.
		prefs().edit().putInt("currentLevel", level).putInt("levelPack", pack).commit();
		d = new Device().start(GrenaderActivity.class);
		// The wait lets the level load; the dialog shown at the start is then answered with its
		// button 1.
		d.waitSeconds(2.5);
		d.dialog(1);
		return game();
	}

	private GrenaderActivity game() {
		return (GrenaderActivity) d.front();
	}

	private void waitFor(BooleanSupplier done) {
		// At most 100 waits of 0.1 s, 10 simulated seconds, before the final assert fails.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			d.waitSeconds(0.1);
		}
		assertTrue(done.getAsBoolean());
	}

	private void tap(Sprite s) {
		d.tap(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
	}

	/** Swipes across the middle of every chain of the level, as a player clearing it would. */
	private void cutChains() {
		// All swipes are worked out before the first drag, from the joints present at the start.
		ArrayList<float[]> swipes = new ArrayList<float[]>();
		for (DistanceJoint j : GrenaderActivity.jointArray) {
			if (j != null) {
				// Anchors are in physics units and times 32 gives pixels. A chain from 100,60 to
				// 100,120 has len 60 / 30 = 2, px -30 and py 0, so the swipe runs from 130,90 to
				// 70,90: always 60 px long, across the chain's midpoint.
				float ax = j.getAnchorA().x * 32, ay = j.getAnchorA().y * 32;
				float bx = j.getAnchorB().x * 32, by = j.getAnchorB().y * 32;
				float len = (float) Math.hypot(bx - ax, by - ay) / 30;
				float mx = (ax + bx) / 2, my = (ay + by) / 2, px = (ay - by) / len, py = (bx - ax) / len;
				swipes.add(new float[] { mx - px, my - py, mx + px, my + py });
			}
		}
		for (float[] s : swipes) {
			d.drag(s[0], s[1], s[2], s[3]);
		}
	}

	/**
	 * Ends the level as its last dunk does, every clown dunked, whatever the level's layout (the
	 * dunks themselves are the level tests' part).
	 */
	private void win() {
		// Counting every clown as dunked and none left is what the check asserts as a won level;
		// the 0.1 s wait lets the game run an update with these counts.
		GrenaderActivity.clownDunked = GrenaderActivity.clownCounter;
		GrenaderActivity.clownCounter = 0;
		d.waitSeconds(0.1);
	}

	private void tapNext() {
		// The panel's buttons sit at 284,200 and 100,200, so these points, 48 and 24 px further
		// on, are their centres.
		d.tap(332, 224);
	}

	private void tapRedo() {
		d.tap(148, 224);
	}

	@Test
	public void winShowsPanelStoresScoreAndReportsIt() {
		seed(14);
		assertFalse(Settings.gameData.unlockedLevel(15));
		play(15, 0);
		win();
		String screen = d.screen();
		// The screen dump is the assert message, so a failure shows what was on screen.
		assertTrue(screen, screen.contains("\"Level 15 Complete!\"") && screen.contains("\"Score: " + PostLevel.score + "\""));
		assertTrue(screen.contains("PressButton at 284,200") && screen.contains("PressButton at 100,200"));
		assertTrue(PostLevel.score > 1000 && PostLevel.stars >= 1 && PostLevel.stars <= 3);
		assertEquals(PostLevel.score, stored(15).getScore());
		assertEquals(PostLevel.stars, stored(15).getStars());
		assertTrue(new GameData(RuntimeEnvironment.getApplication()).unlockedLevel(15));
		// The total reported is the 14 seeded levels plus this score: a score of 5000 would give
		// 89000.
		assertEquals(14 * 6000 + PostLevel.score, (long) Leaderboard.bestScores().get("889097"));
		assertEquals(14 * 6000 + PostLevel.score, (long) Leaderboard.bestScores().get("889207"));
		assertTrue(Achievement.unlockedIds().contains("1204112"));
		assertTrue(Achievement.unlockedIds().contains("1205362"));
		assertEquals(View.VISIBLE, game().findViewById(R.id.linearAdLayout).getVisibility());
	}

	@Test
	public void normalWinKeepsBetterScoreAndTimedRecord() {
		seed(29);
		// Level 30 already holds 9000 points and a time of 50; a normal win must lower neither.
		Settings.gameData.setLevelScore(30, 9000, 0, 50, 3);
		play(30, 1);
		win();
		assertTrue(game().posting);
		assertEquals(9000, stored(30).getScore());
		assertEquals(50, stored(30).getTimedScore());
	}

	@Test
	public void nextGoesOnThenToPacksThenToTheEnd() {
		seed(43);
		// Level 44 is in pack 2, and next goes on to 45 without leaving the game; next after 45
		// ends the pack, closes the game and stores pack 3.
		play(44, 2);
		win();
		tapNext();
		assertEquals(45, GrenaderActivity.level);
		assertFalse(game().posting);
		assertEquals(45, prefs().getInt("currentLevel", 0));
		win();
		tapNext();
		assertNull(d.front());
		assertEquals(3, prefs().getInt("levelPack", 0));
		assertTrue(Settings.packOver);

		seed(74);
		// Level 75 closes the last pack, so next opens the end screen instead.
		play(75, 4);
		win();
		tapNext();
		assertTrue(d.front() instanceof EndScreen);
		// as a player goes on: back to the menu, Play, and the arcade button
		d.tap(240, 160);
		d.waitSeconds(4); // the menu's splash, shown on its first launch
		d.tap(240, 180);
		d.waitSeconds(1);
		d.tap(240, 40);
		d.waitSeconds(6);
		d.dialog(1);
		assertTrue(d.screen().contains("\"Lives: 3\""));
	}

	@Test
	public void redoPlaysTheLevelAgain() {
		// The first scene is kept so that the redo can be shown to build a new one.
		Scene first = play(1, 0).getEngine().getScene();
		cutChains();
		// Cutting every chain of level 1 finishes it by play instead of by win().
		waitFor(() -> game().posting);
		tapRedo();
		assertFalse(game().posting);
		assertNotSame(first, game().getEngine().getScene());
		assertEquals(1, GrenaderActivity.level);
		assertFalse(d.screen().contains("Complete"));
		assertTrue(GrenaderActivity.clownCounter > 0);
	}

	@Test
	public void pauseStopsTheGameAndHomeOpensSettings() throws ReflectiveOperationException {
		// Pausing is forced by leaving the app and coming back; the timer must stay frozen until
		// the tap in the middle resumes.
		MainScreen.home = true; // as after an earlier game left by the back key
		GrenaderActivity game = play(1, 0);
		d.leave();
		d.comeBack();
		assertTrue(game.getEngine().getScene().isIgnoreUpdate());
		int time = Settings.time;
		d.waitSeconds(2);
		assertEquals(time, Settings.time);
		d.tap(240, 160);
		assertFalse(game.getEngine().getScene().isIgnoreUpdate());
		d.waitSeconds(2);
		assertTrue(Settings.time > time);

		// Home opens the settings screen, and the game's scene is no longer paused; its private
		// redo button is reached by reflection and returns to the same activity with a new scene.
		tap(game.homeButton);
		assertTrue(d.front() instanceof SettingsScreen);
		assertFalse(game.getEngine().getScene().isIgnoreUpdate());
		Scene before = game.getEngine().getScene();
		Field redo = SettingsScreen.class.getDeclaredField("redo");
		redo.setAccessible(true);
		tap((Sprite) redo.get(d.front()));
		d.waitSeconds(0.5);
		assertTrue(d.front() == game);
		assertNotSame(before, game.getEngine().getScene());
	}

	@Test
	public void timedPackRunsOnAndPostsItsTime() {
		seed(15);
		// In timed mode a won level other than the pack's last leads straight to the next with no
		// panel, and the timer keeps counting.
		Settings.timedMode = true;
		play(14, 0);
		// The wait makes the timer above 0 when level 14 is won.
		d.waitSeconds(1.5);
		win();
		assertEquals(15, GrenaderActivity.level);
		assertFalse(game().posting);
		int time = Settings.time;
		assertTrue(time > 0);
		d.waitSeconds(1);
		win();
		// Level 15 ends pack 1, and the whole pack's time is stored as level 15's timed score and
		// reported on the board.
		int total = stored(15).getTimedScore();
		assertTrue(total >= time);
		assertTrue(d.screen().contains("\"Pack 1 Complete!\"") && d.screen().contains("\"Time: " + total + "\""));
		assertEquals(total, (long) Leaderboard.bestScores().get("889147"));
		// Redo on the pack panel restarts the pack from level 1 with the timer at 0.
		tapRedo();
		assertEquals(1, GrenaderActivity.level);
		assertEquals(1, prefs().getInt("currentLevel", 0));
		assertEquals(0, Settings.time);
	}

	@Test
	public void arcadeCountsLivesAndStoresTheRun() {
		seed(75);
		// Arcade starts with 3 lives and a win adds one, giving 4; each of the four redo taps then
		// takes one, reaching Game Over.
		Settings.arcadeMode = true;
		play(15, 0);
		assertTrue(d.screen().contains("\"Lives: 3\""));
		win();
		assertEquals(16, prefs().getInt("currentLevel", 0));
		assertTrue(d.screen().contains("\"Lives: 4\""));
		for (int i = 0; i < 4; i++) {
			tap(game().redoButton);
		}
		d.waitSeconds(0.5);
		String screen = d.screen();
		assertTrue(screen, screen.contains("\"Game Over\"") && screen.contains("\"Levels cleared: 15\""));
		// Game Over appears only once after all four taps, and no next button is offered.
		assertEquals(screen.indexOf("Game Over"), screen.lastIndexOf("Game Over"));
		// The run's count of cleared levels is stored as the arcade score of level 1.
		assertEquals(15, stored(1).getArcadeScore());
		assertEquals(15L, (long) Leaderboard.bestScores().get("889197"));
		assertFalse(screen.contains("PressButton at 284,200"));
	}
}
