package com.sytera.clowningaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import GameData.GameData_2;
import GameData.LevelData;
import host.Device;
import prileRel.EndScreen;
import prileRel.MainScreen;
import prileRel.Settings;
import prileRel.SettingsScreen;

/**
 * Finishing levels of the real level file: the post-level panel, its next and redo buttons, pause,
 * and the timed and arcade modes, with progress read back through GameData_2.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishTest {

	private Device d;

	@Before
	public void reset() {
		Settings.timedMode = false;
		Settings.arcadeMode = false;
		Settings.packOver = false;
		Settings.tutorial = false;
		Settings.time = 0;
		Settings.gameData = new GameData_2(RuntimeEnvironment.getApplication());
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0);
	}

	/** Levels 1 to n as won before, each with 6500 points and 3 stars. */
	private static void seed(int n) {
		for (int i = 1; i <= n; i++) {
			Settings.gameData.setLevelScore(i, 6500, 0, 0, 3);
		}
	}

	private static LevelData stored(int level) {
		return new GameData_2(RuntimeEnvironment.getApplication()).getLevelData(level);
	}

	private GrenaderActivity play(int level, int pack) {
		prefs().edit().putInt("currentLevel", level).putInt("levelPack", pack).commit();
		d = new Device().start(GrenaderActivity.class);
		d.waitSeconds(2.5);
		return game();
	}

	private GrenaderActivity game() {
		return (GrenaderActivity) d.front();
	}

	private void waitFor(BooleanSupplier done) {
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
		ArrayList<float[]> swipes = new ArrayList<float[]>();
		for (DistanceJoint j : GrenaderActivity.jointArray) {
			if (j != null) {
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

	/** Wins a normal-mode level and waits for its panel. */
	private void win() {
		cutChains();
		waitFor(() -> game().posting);
	}

	/** Wins a timed or arcade level, which goes straight on to the next. */
	private void winOn() {
		int next = GrenaderActivity.level + 1;
		cutChains();
		waitFor(() -> GrenaderActivity.level == next);
	}

	private void tapNext() {
		d.tap(332, 224);
	}

	private void tapRedo() {
		d.tap(148, 224);
	}

	@Test
	public void winShowsPanelStoresScoreAndReportsIt() {
		seed(14);
		Settings.gameData.setLevelScore(15, 100, 0, 0, 1);
		play(15, 0);
		win();
		String screen = d.screen();
		assertTrue(screen, screen.contains("\"Level 15 Complete!\"") && screen.contains("\"Score: " + PostLevel.score + "\""));
		assertTrue(screen.contains("PressButton at 284,200") && screen.contains("PressButton at 100,200"));
		assertTrue(PostLevel.score > 1000 && PostLevel.stars >= 1 && PostLevel.stars <= 3);
		assertEquals(PostLevel.score, stored(15).getScore());
		assertEquals(PostLevel.stars, stored(15).getStars());
		assertTrue(new GameData_2(RuntimeEnvironment.getApplication()).unlockedLevel(15));
		assertEquals(14 * 6500 + PostLevel.score, (long) Leaderboard.bestScores().get("889097"));
		assertTrue(Leaderboard.bestScores().containsKey("889207"));
		assertTrue(Achievement.unlockedIds().contains("1204112"));
		assertEquals(View.VISIBLE, game().findViewById(R.id.linearAdLayout).getVisibility());
	}

	@Test
	public void normalWinKeepsBetterScoreAndTimedRecord() {
		seed(14);
		Settings.gameData.setLevelScore(15, 9000, 0, 50, 3);
		play(15, 0);
		win();
		assertEquals(9000, stored(15).getScore());
		assertEquals(50, stored(15).getTimedScore());
	}

	@Test
	public void nextGoesOnThenToPacksThenToTheEnd() {
		seed(13);
		play(14, 0);
		win();
		tapNext();
		waitFor(() -> GrenaderActivity.level == 15 && !game().posting);
		assertEquals(15, prefs().getInt("currentLevel", 0));
		win();
		tapNext();
		assertNull(d.front());
		assertEquals(1, prefs().getInt("levelPack", 0));
		assertTrue(Settings.packOver);

		seed(74);
		play(75, 4);
		win();
		tapNext();
		assertTrue(d.front() instanceof EndScreen);
	}

	@Test
	public void redoPlaysTheLevelAgain() {
		Scene first = play(1, 0).getEngine().getScene();
		win();
		tapRedo();
		waitFor(() -> !game().posting);
		assertNotSame(first, game().getEngine().getScene());
		assertEquals(1, GrenaderActivity.level);
		assertFalse(d.screen().contains("Complete"));
		assertTrue(GrenaderActivity.clownCounter > 0);
	}

	@Test
	public void pauseStopsTheGameAndHomeOpensSettings() {
		MainScreen.home = true;
		GrenaderActivity game = play(1, 0);
		d.start(Activity.class);
		d.back();
		assertTrue(game.getEngine().getScene().isIgnoreUpdate());
		int time = Settings.time;
		d.waitSeconds(2);
		assertEquals(time, Settings.time);
		d.tap(240, 160);
		assertFalse(game.getEngine().getScene().isIgnoreUpdate());
		d.waitSeconds(2);
		assertTrue(Settings.time > time);

		tap(game.homeButton);
		assertTrue(d.front() instanceof SettingsScreen);
		assertFalse(game.getEngine().getScene().isIgnoreUpdate());
		Scene before = game.getEngine().getScene();
		try {
			java.lang.reflect.Field redo = SettingsScreen.class.getDeclaredField("redo");
			redo.setAccessible(true);
			tap((Sprite) redo.get(d.front()));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		d.waitSeconds(0.5);
		assertTrue(d.front() == game);
		assertNotSame(before, game.getEngine().getScene());
		assertEquals(0, Settings.time);
	}

	@Test
	public void timedPackRunsOnAndPostsItsTime() {
		seed(15);
		Settings.timedMode = true;
		play(14, 0);
		winOn();
		assertFalse(game().posting);
		int time = Settings.time;
		assertTrue(time > 0);
		win();
		int total = stored(15).getTimedScore();
		assertTrue(total >= time);
		assertTrue(d.screen().contains("\"Pack 1 Complete!\"") && d.screen().contains("\"Time: " + total + "\""));
		assertEquals(total, (long) Leaderboard.bestScores().get("889147"));
		tapRedo();
		waitFor(() -> GrenaderActivity.level == 1);
		assertEquals(1, prefs().getInt("currentLevel", 0));
		assertEquals(0, Settings.time);
	}

	@Test
	public void arcadeCountsLivesAndStoresTheRun() {
		seed(75);
		Settings.arcadeMode = true;
		play(15, 0);
		assertTrue(d.screen().contains("\"Lives: 3\""));
		winOn();
		assertEquals(16, prefs().getInt("currentLevel", 0));
		assertTrue(d.screen().contains("\"Lives: 4\""));
		for (int i = 0; i < 4; i++) {
			tap(game().redoButton);
		}
		d.waitSeconds(0.5);
		String screen = d.screen();
		assertTrue(screen, screen.contains("\"Game Over\"") && screen.contains("\"Levels cleared: 15\""));
		assertEquals(screen.indexOf("Game Over"), screen.lastIndexOf("Game Over"));
		assertEquals(15, stored(1).getArcadeScore());
		assertEquals(15L, (long) Leaderboard.bestScores().get("889197"));
		assertFalse(screen.contains("PressButton at 284,200"));
	}
}
