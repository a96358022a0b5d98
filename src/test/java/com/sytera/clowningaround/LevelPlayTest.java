/*
 * Plays the game activity at a chosen level through the Device host. play() stores the level and
 * its pack in the shared "Settings" preferences and turns the tutorial on before starting
 * GrenaderActivity; each test then swipes, taps and advances simulated time. The checks read the
 * activity's static arrays and counters (clown bodies, chain joints, barrels, dunks) and the text
 * Device reports on screen.
 */
package com.sytera.clowningaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Device;
import prileRel.Settings;

/** Playing a level of the real level file: loading, cutting, dunking, faults, redo. */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest {

	/** Starts the game at that level, its tutorial on, once the loading screen has gone. */
	static Device play(int level) {
		// Fifteen levels make a pack, so the pack is (level - 1) / 15: levels 1 to 15 give pack 0,
		// and level 16 gives pack 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit()
				.putInt("currentLevel", level).putInt("levelPack", (level - 1) / 15).commit();
		// The first test's hint text and finger checks rely on the tutorial being on when the
		// activity starts.
		Settings.tutorial = true;
		Device device = new Device().start(GrenaderActivity.class);
		device.waitSeconds(2);
		return device;
	}

	/**
	 * Physics positions are scaled by 32 to scene pixels, the units the drags use; the first
	 * clown, at 2.5, gives 80.
	 */
	static float x(int clown) {
		return GrenaderActivity.clownBodyArray[clown].getPosition().x * 32;
	}

	@Test
	public void firstLevelShowsItsClownChainPegAndBarrel() {
		Device device = play(1);
		String screen = device.screen();
		assertEquals(1, GrenaderActivity.clownCounter);
		assertEquals(80, x(0), 0.5f);
		assertNotNull(GrenaderActivity.pegArray[0]);
		assertNotNull(GrenaderActivity.jointArray[0]);
		assertEquals("barrel , 0 , 0", GrenaderActivity.barrelArray[0].getUserData());
		// The whole screen text is the failure message, so a missing hint shows what was drawn
		// instead.
		assertTrue(screen, screen.contains("Swipe across the chain\nto drop the clown\ninto its barrel!"));
		assertTrue(screen.contains("\"Time: "));
		assertNotNull(((GrenaderActivity) device.front()).finger);
	}

	@Test
	public void swipeAcrossTheChainCutsIt() {
		Device device = play(1);
		// A swipe from x 40 to 120 at y 70 crosses x 80, where the clown hangs, above its body at
		// y 130.
		device.drag(40, 70, 120, 70);
		// The drag alone, with no frame waited, removes the joint and the finger; the clown gains
		// downward speed (positive y, as scene y grows downward) only once time passes.
		assertNull(GrenaderActivity.jointArray[0]);
		assertNull(((GrenaderActivity) device.front()).finger);
		device.waitSeconds(0.2);
		assertTrue(GrenaderActivity.clownBodyArray[0].getLinearVelocity().y > 0);
	}

	@Test
	public void clownFallingIntoItsBarrelIsDunkedAndTheLevelEnds() {
		Device device = play(1);
		device.drag(40, 70, 120, 70);
		// After 1.2 s of falling the body is removed and the dunk animation shown; the clown count
		// drops to 0 only 2.2 s later.
		device.waitSeconds(1.2);
		assertEquals(1, GrenaderActivity.clownDunked);
		assertNull(GrenaderActivity.clownBodyArray[0]);
		assertTrue(GrenaderActivity.clownAnimation[0].isVisible());
		device.waitSeconds(2.2);
		assertEquals(0, GrenaderActivity.clownCounter);
	}

	@Test
	public void clownInAWrongBarrelFaultsAndTheLevelStartsAgain() {
		// Level 3: cut when the swinging clown is back over the yellow barrel it started above.
		Device device = play(3);
		// Polls at most 300 frames (5 s) until the clown swings past x 325, so the cut lands at
		// the same point of the swing.
		device.waitSeconds(0.5);
		for (int i = 0; i < 300 && x(0) < 325; i++) {
			device.waitSeconds(1 / 60.0);
		}
		device.drag(260, 65, 310, 65);
		device.waitSeconds(1);
		assertTrue(device.screen().contains("\"FAULT\""));
		// After another 1.5 s the fault text is gone and the level is back at its start: chain
		// rejoined, one clown, removeClown[0] at 0.
		device.waitSeconds(1.5);
		assertFalse(device.screen().contains("\"FAULT\""));
		assertNotNull(GrenaderActivity.jointArray[0]);
		assertEquals(1, GrenaderActivity.clownCounter);
		assertEquals(0, GrenaderActivity.removeClown[0]);
	}

	@Test
	public void redoRestartsTheLevelAndTheTimeCountsUpEachSecond() {
		Device device = play(1);
		device.drag(40, 70, 120, 70);
		device.waitSeconds(0.3);
		Sprite redo = ((GrenaderActivity) device.front()).redoButton;
		device.tap(redo.getX() + redo.getWidth() / 2, redo.getY() + redo.getHeight() / 2);
		assertNotNull(GrenaderActivity.jointArray[0]);
		// The clown is back at its starting height of 130 pixels.
		assertEquals(130, GrenaderActivity.clownBodyArray[0].getPosition().y * 32, 0.5f);
		int time = Settings.time;
		// Waits up to 70 frames for the timer to tick, so the following waits start right after a
		// tick.
		for (int i = 0; i < 70 && Settings.time == time; i++) {
			device.waitSeconds(1 / 60.0);
		}
		time = Settings.time;
		// The time is unchanged 0.9 s after the tick and one more 1.15 s after it.
		device.waitSeconds(0.9);
		assertEquals(time, Settings.time);
		device.waitSeconds(0.25);
		assertEquals(time + 1, Settings.time);
		assertTrue(device.screen().contains("\"Time: " + (time + 1) + "\""));
	}
}
