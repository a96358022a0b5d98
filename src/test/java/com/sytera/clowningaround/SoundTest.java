/*
 * Adds one sound under key 5, sets the sound volume to 90, plays key 6 (never added) and key 5,
 * then asks Robolectric's SoundPool shadow for that resource's playbacks.
 */
package com.sytera.clowningaround;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import prileRel.Settings;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	@After
	public void restoreVolume() {
		// Settings is static and outlives this test, so the volume goes back to 55.
		Settings.soundVolume = 55;
	}

	@Test
	public void playSoundPlaysAnAddedSoundAtTheSoundVolumeAndIgnoresOthers() {
		Sound sound = new Sound();
		sound.initSounds(RuntimeEnvironment.getApplication());
		sound.addSound(5, R.raw.cut_chain);
		Settings.soundVolume = 90;

		Sound.playSound(6);
		Sound.playSound(5);

		List<ShadowSoundPool.Playback> played = shadowOf(Sound.mSoundPool).getResourcePlaybacks(R.raw.cut_chain);
		// Only key 5 played, and volume 90 reached the pool as 0.5.
		assertEquals(1, played.size());
		assertEquals(0.5f, played.get(0).leftVolume, 0.001f);
	}
}
