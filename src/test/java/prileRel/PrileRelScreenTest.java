/*
 * Checks the pack carousel and level grid. played() saves level scores through GameData, field()
 * reads private fields by reflection, and openGrid() starts the screen, waits for the carousel to
 * settle and taps its centre to open that pack's grid. The tests cover which panels are open,
 * which level and pack a panel, the arcade button or a clock starts, and that a completed pack
 * restarts the screen with the next pack in view.
 */
package prileRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.sytera.clowningaround.GrenaderActivity;

import java.lang.reflect.Field;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import GameData.GameData;
import host.Device;

@RunWith(RobolectricTestRunner.class)
public class PrileRelScreenTest {

	/**
	 * The preferences file the game reads its starting level and pack from.
	 */
	SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0);
	Device d = new Device();

	@Before
	public void fresh() {
		// Reuses the menu test's reset of the static state.
		new MainScreenTest().fresh();
	}

	/** Saves levels first to last as the game does, with 2 stars each. */
	public static void played(int first, int last) {
		GameData data = new GameData(RuntimeEnvironment.getApplication());
		for (int level = first; level <= last; level++)
			data.setLevelScore(level, 100, 0, 0, 2);
	}

	public static Object field(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared by the object's own class, not inherited
		// ones; setAccessible lets a private one be read.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	PrileRelScreen openGrid() {
		// The carousel eases from the store item to pack 0's place.
		d.start(PrileRelScreen.class).waitSeconds(1.5);
		d.tap(240, 180);
		PrileRelScreen s = (PrileRelScreen) d.front();
		assertEquals(PrileRelScreen.screen.LEVEL, s.getScreen());
		return s;
	}

	@Test
	public void gridFollowsSavedLevelsAndBackReturns() throws Exception {
		played(1, 2);
		LevelPanel[] p = (LevelPanel[]) field(openGrid(), "levelPanelItems");
		// Levels 1 to 3 are open: 1 and 2 played, 3 next.
		assertEquals("2", ((Text) p[1].getChild(0)).getText());
		// A played panel's child 2 is at full red, the next open panel's child 3 at 0.3, and a
		// locked panel has no children.
		assertEquals(1f, ((Entity) p[1].getChild(2)).getRed(), 0);
		assertEquals(0.3f, ((Entity) p[2].getChild(3)).getRed(), 0.01);
		assertEquals(0, p[3].getChildCount());
		// Tapping locked level 4 starts nothing; back then leaves the grid for the packs, and back
		// again for the menu.
		MainScreenTest.tap(d, p[3]);
		d.waitSeconds(0.1);
		assertTrue(d.front() instanceof PrileRelScreen);
		d.back();
		assertEquals(PrileRelScreen.screen.PACK, ((PrileRelScreen) d.front()).getScreen());
		d.back();
		assertTrue(d.front() instanceof MainScreen);
	}

	@Test
	public void panelTapStartsGameAtItsLevelAndGridShowsNewUnlocks() throws Exception {
		// With levels 1 to 16 played and pack 1 chosen, the grid opens on pack 1, whose panel 0 is
		// level 16.
		played(1, 16);
		Settings.justLoaded = false;
		Settings.currentLevelPack = 1;
		PrileRelScreen s = openGrid();
		MainScreenTest.tap(d, ((LevelPanel[]) field(s, "levelPanelItems"))[0]);
		d.waitSeconds(0.1);
		assertTrue(d.front() instanceof GrenaderActivity);
		assertEquals(16, prefs.getInt("currentLevel", 0));
		assertEquals(1, prefs.getInt("levelPack", 0));
		// Level 17 is won while the game is in front; on return panel 2, level 18, has gained
		// children though the grid was built before.
		Settings.gameData.setLevelScore(17, 100, 0, 0, 1);
		while (d.front() != s)
			d.back();
		assertEquals(3, ((LevelPanel[]) field(s, "levelPanelItems"))[2].getChildCount() - 1);
		// the last level, won since the carousel was built, brings no arcade button before a rebuild
		Settings.gameData.setLevelScore(75, 100, 0, 0, 1);
		d.back();
		assertEquals(PrileRelScreen.screen.PACK, s.getScreen());
		d.tap(240, 180);
		assertEquals(PrileRelScreen.screen.LEVEL, s.getScreen());
	}

	@Test
	public void clockAndArcadeOnlyWhenEarnedStartTheirModes() throws Exception {
		// With 14 levels played there is no arcade button and no clock.
		played(1, 14);
		d.start(PrileRelScreen.class);
		assertNull(field(d.front(), "arcadeMode"));
		assertEquals(0, PrileRelScreen.clockCounter);

		// With all 75 played, level 40 of pack 2 saved, the cached data dropped and pack 2 chosen,
		// five clocks show once the carousel settles.
		played(15, 75);
		prefs.edit().putInt("currentLevel", 40).putInt("levelPack", 2).commit();
		Settings.gameData = null;
		Settings.justLoaded = false;
		Settings.currentLevelPack = 2;
		PrileRelScreen s = (PrileRelScreen) d.start(PrileRelScreen.class).front();
		d.waitSeconds(1.5);
		assertEquals(5, PrileRelScreen.clockCounter);
		// Arcade mode starts from level 1 in pack 0.
		MainScreenTest.tap(d, (IShape) field(s, "arcadeMode"));
		assertTrue(Settings.arcadeMode && d.front() instanceof GrenaderActivity);
		assertEquals(1, prefs.getInt("currentLevel", 0));
		assertEquals(0, prefs.getInt("levelPack", 0));

		while (d.front() != s)
			d.back();
		// Clock 2 starts timed mode at pack 2's first level: 2 * 15 + 1 = 31.
		MainScreenTest.tap(d, (IShape) PrileRelScreen.clockArray[2]);
		assertTrue(Settings.timedMode && d.front() instanceof GrenaderActivity);
		assertEquals(31, prefs.getInt("currentLevel", 0));
		assertEquals(2, prefs.getInt("levelPack", 0));
	}

	@Test
	public void completedPackRestartsWithNextPackInView() throws Exception {
		// Pack 0 is completed, and settings is opened on top so back returns to the carousel with
		// packOver set and pack 1 chosen.
		played(1, 15);
		Settings.justLoaded = false;
		PrileRelScreen s = (PrileRelScreen) d.start(PrileRelScreen.class).front();
		d.start(SettingsScreen.class);
		Settings.packOver = true;
		Settings.currentLevelPack = 1;
		d.back();
		// The screen finishes and a new one settles with pack 1 at x -600; items are 300 apart,
		// pack 0 at -300.
		assertTrue(s.isFinishing());
		d.waitSeconds(1.5);
		assertEquals(-600, ((Entity) field(d.front(), "sv")).getX(), 0.01);
	}
}
