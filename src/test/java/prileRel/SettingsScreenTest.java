/*
 * Drags the music slider and toggles the tutorial on the settings screen, then checks both values
 * are in the preferences after back and that a new settings screen shows them.
 */
package prileRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Device;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	@Test
	public void dragAndToggleAreSavedByBackAndReadOnNextOpen() {
		MainScreen.home = true;
		Device d = new Device().start(SettingsScreen.class);
		SettingsScreen s = (SettingsScreen) d.front();
		// The music knob starts at 250 + 55; its middle is dragged to x 400.
		d.drag(315, 170, 400, 170);
		assertEquals(140, Settings.musicVolume, 0.01);
		// Tapping the settings text turns tutorials off.
		MainScreenTest.tap(d, s.settingsText);
		d.back();
		SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0);
		assertEquals(140, p.getFloat("musicVolume", 0), 0.01);
		assertFalse(p.getBoolean("tutorials", true));

		s = (SettingsScreen) d.start(SettingsScreen.class).front();
		d.waitSeconds(0.1);
		// Reopened, the knob is placed from the saved 140 at 250 + 140 = 390.
		assertEquals(390, s.slider.getX(), 0.01);
		assertTrue(d.screen().contains("\"Tutorial: OFF\""));
	}
}
