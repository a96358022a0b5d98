/*
 * Runs the menu screens through Device: the splash before the menu, each menu button, the rating
 * prompt and the end screen. fresh() resets static flags on Settings, MainScreen and
 * PrileRelScreen that outlive an activity, and the other screen tests call it and tap() too.
 */
package prileRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.anddev.andengine.entity.shape.IShape;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import GameData.GameData;
import host.Device;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** Taps the middle of a shape, wherever its parents put it. */
	static void tap(Device d, IShape s) {
		// Converting through the shape's parents means a button inside a moved entity is still hit
		// at its middle.
		float[] c = s.convertLocalToSceneCoordinates(s.getWidth() / 2, s.getHeight() / 2);
		d.tap(c[0], c[1]);
	}

	/** The process-wide state each test starts from. */
	@Before
	public void fresh() {
		// Skips the splash; only the first test clears it to see the splash.
		Settings.shownPreloader = true;
		// The menu sets gameData itself when it starts; the first test reads it afterwards.
		Settings.gameData = null;
		Settings.justLoaded = true;
		Settings.currentLevelPack = 0;
		Settings.timedMode = Settings.arcadeMode = false;
		MainScreen.home = true;
		PrileRelScreen.goToLevel = false;
	}

	@Test
	public void menuComesUpAfterTheSplash() {
		Settings.shownPreloader = false;
		Device d = new Device().start(MainScreen.class);
		d.waitSeconds(1);
		// After 1 s the splash still shows no buttons; after 6 s there are four.
		assertFalse(d.screen().contains("PressButton"));
		d.waitSeconds(5);
		String s = d.screen();
		// Splitting on the word gives one more piece than there are occurrences, so 5 pieces mean
		// 4 buttons.
		assertEquals(4, s.split("PressButton").length - 1);
		assertTrue(s.contains("\"v:1.0\""));
		// The menu was built, and counted, once.
		assertEquals(1, Settings.gameData.getLevelData(-1).getScore());
	}

	@Test
	public void eachButtonDoesWhatItSays() {
		Device d = new Device().start(MainScreen.class);
		MainScreen menu = (MainScreen) d.front();
		tap(d, menu.leader);
		assertTrue(d.screen().contains("dialog: Leaderboards"));
		// The dialog is answered so the next tap reaches the menu.
		d.dialog(1);
		tap(d, menu.achiv);
		assertTrue(d.screen().contains("dialog: Achievements"));
		d.dialog(1);
		d.drag(70, 285, 240, 300); // a press that ends off the button
		assertTrue(d.front() == menu);
		tap(d, menu.settings);
		assertTrue(d.front() instanceof SettingsScreen);
		d.back();
		assertTrue(d.front() == menu);
		// Unlike settings, which back returns from, play finishes the menu as it opens the pack
		// screen.
		tap(d, menu.play);
		assertTrue(d.front() instanceof PrileRelScreen);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void ratingPromptOnFourthBuildUntilOptedOut() {
		// Storing 3 as level -1's score makes this start the fourth build, which brings the
		// prompt.
		new GameData(RuntimeEnvironment.getApplication()).setLevelScore(-1, 3, 0, 0, 0);
		Device d = new Device().start(MainScreen.class);
		assertTrue(d.screen().contains("dialog: Are You Enjoying Clowning Around?"));
		d.dialog(2); // Don't ask me again
		// Dropping the cached data makes the next GameData read what the answer stored: 3 stars on
		// level -1.
		Settings.gameData = null;
		assertEquals(3, new GameData(RuntimeEnvironment.getApplication()).getLevelData(-1).getStars());
		d.start(MainScreen.class);
		assertFalse(d.screen().contains("dialog:"));
	}

	@Test
	public void endScreenReturnsToTheMenu() {
		Device d = new Device().start(EndScreen.class);
		assertTrue(d.screen().contains("\"Congratulations!\""));
		Activity end = d.front();
		// A tap anywhere finishes the end screen and opens the menu; back does the same.
		d.tap(240, 160);
		assertTrue(end.isFinishing() && d.front() instanceof MainScreen);
		d.start(EndScreen.class).back();
		assertTrue(d.front() instanceof MainScreen);
	}
}
