package com.sytera.clowningaround;

import static com.sytera.clowningaround.LevelPlayTest.play;
import static com.sytera.clowningaround.LevelPlayTest.x;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;

/** The other level objects, each on the level of the real level file that brings it in. */
@RunWith(RobolectricTestRunner.class)
public class LevelObjectsTest {

	private static Vector2 speed(int clown) {
		return GrenaderActivity.clownBodyArray[clown].getLinearVelocity();
	}

	@Test
	public void cannonHidesTheClownThenFiresItAlongItsAngle() {
		Device device = play(25);
		device.drag(100, 60, 150, 60);
		device.waitSeconds(1.5);
		assertFalse(GrenaderActivity.clownArray[0].isVisible());
		device.waitSeconds(1.6);
		assertTrue(GrenaderActivity.clownArray[0].isVisible());
		assertTrue(GrenaderActivity.cannonAnimation[0].isVisible());
		assertTrue(speed(0).x > 3);
	}

	@Test
	public void clownEnteringAHatComesOutOfTheLinkedOne() {
		// Level 16: the hat at x 100 links to the upside-down hat at x 380.
		Device device = play(16);
		device.drag(75, 60, 125, 60);
		for (int i = 0; i < 90 && x(0) < 300; i++) {
			device.waitSeconds(1 / 60.0);
		}
		assertEquals(380, x(0), 2);
		assertTrue(speed(0).y > 3);
		assertTrue(GrenaderActivity.hatAnimations[1][0].isVisible());
	}

	@Test
	public void jugglerBouncesTheBallAndSwingsThatArm() {
		// Level 20: the grey ball drops onto the juggler's left arm and bounces till it lies there.
		Device device = play(20);
		device.drag(165, 60, 215, 60);
		float up = 0;
		for (int i = 0; i < 240 && GrenaderActivity.jugglerArray[0][1].getRotation() == 0; i++) {
			device.waitSeconds(1 / 60.0);
			up = Math.min(up, speed(0).y);
		}
		assertTrue(up < -1);
		assertTrue(GrenaderActivity.jugglerArray[0][1].getRotation() > 0);
		assertEquals(0, GrenaderActivity.jugglerArray[0][0].getRotation(), 0);
		device.waitSeconds(0.6);
		assertEquals(0, GrenaderActivity.jugglerArray[0][1].getRotation(), 0);
	}

	@Test
	public void trampolineBouncesTheClownAndPlays() {
		Device device = play(13);
		device.drag(75, 60, 125, 60);
		for (int i = 0; i < 90 && GrenaderActivity.trampolineArray[0].getCurrentTileIndex() == 0; i++) {
			device.waitSeconds(1 / 60.0);
		}
		assertTrue(GrenaderActivity.trampolineArray[0].getCurrentTileIndex() > 0);
		assertTrue(speed(0).y < 0);
		assertTrue(speed(0).x > 0);
	}

	@Test
	public void platformMovesBetweenItsEndsAndWaitsAtEach() {
		// Level 31: from x 100 to 380, waiting 60 frames at each end.
		Device device = play(31);
		Body platform = GrenaderActivity.kinematicPlatformArray[0];
		device.waitSeconds(0.5);
		assertEquals(100, platform.getPosition().x * 32, 0.5f);
		device.waitSeconds(2);
		assertTrue(platform.getPosition().x * 32 > 150);
		device.waitSeconds(2);
		assertEquals(380, platform.getPosition().x * 32, 0.5f);
		device.waitSeconds(1.5);
		assertTrue(platform.getPosition().x * 32 < 370);
	}

	@Test
	public void clownOnSamBringsThePieAndTheLevelStartsAgain() {
		// Level 46: Sam waits under the clown before he flies off.
		Device device = play(46);
		GrenaderActivity game = (GrenaderActivity) device.front();
		device.drag(215, 55, 265, 55);
		device.waitSeconds(0.6);
		assertTrue(game.pieThrown);
		device.waitSeconds(4);
		assertFalse(game.pieThrown);
		assertNotNull(GrenaderActivity.jointArray[0]);
		assertEquals(1, GrenaderActivity.clownCounter);
	}

	@Test
	public void ballOnTheButtonDropsTheTrapdoor() {
		// Level 36: the grey ball falls on the button; the blue clown stands on the trapdoor.
		Device device = play(36);
		GrenaderActivity game = (GrenaderActivity) device.front();
		device.drag(75, 60, 125, 60);
		device.waitSeconds(1);
		assertEquals(10, game.removeJoint[0]);
		device.waitSeconds(0.2);
		assertTrue(speed(1).y > 1);
	}
}
