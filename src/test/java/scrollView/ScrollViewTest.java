/*
 * Opens the pack carousel with pack 0 complete and checks that a drag settles on the nearest item,
 * that only open packs open their grid, and that the store item opens the market page. Items sit
 * 300 apart: the store item, then pack 0 at x -300, pack 1 at -600, pack 2 at -900.
 */
package scrollView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.Entity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import prileRel.MainScreenTest;
import prileRel.PrileRelScreen;
import prileRel.PrileRelScreenTest;
import prileRel.Settings;

@RunWith(RobolectricTestRunner.class)
public class ScrollViewTest {

	Device d = new Device();
	PrileRelScreen s;

	@Before
	public void openAtPack0() {
		new MainScreenTest().fresh();
		PrileRelScreenTest.played(1, 15);
		s = (PrileRelScreen) d.start(PrileRelScreen.class).front();
		// Lets the carousel ease to pack 0 before each test.
		d.waitSeconds(1.5);
	}

	@Test
	public void dragScrollsToNearestAndOnlyOpenPacksOpen() throws Exception {
		Entity sv = (Entity) PrileRelScreenTest.field(s, "sv");
		assertEquals(-300, sv.getX(), 1);
		// A 200-pixel drag left keeps the packs screen and eases one item on, to pack 1.
		d.drag(340, 180, 140, 180);
		assertEquals(PrileRelScreen.screen.PACK, s.getScreen());
		d.waitSeconds(1.5);
		assertEquals(-600, sv.getX(), 1);
		d.tap(240, 180);
		assertEquals(PrileRelScreen.screen.LEVEL, s.getScreen());
		// Pack 1 opens with all of pack 0 played.
		assertEquals(1, Settings.currentLevelPack);

		d.back();
		d.drag(340, 180, 140, 180);
		d.waitSeconds(1.5);
		// Pack 2, with none of pack 1 played, stays closed: the tap leaves the packs screen up.
		assertEquals(-900, sv.getX(), 1);
		d.tap(240, 180);
		assertEquals(PrileRelScreen.screen.PACK, s.getScreen());
	}

	@Test
	public void storeItemOpensTheStorePage() {
		// A drag right from pack 0 brings the store item to the middle.
		d.drag(140, 180, 340, 180);
		d.waitSeconds(1.5);
		d.tap(240, 180);
		// Device reports opened intents as text; the store page is a VIEW of a market details
		// address.
		assertTrue(d.screen().contains("opened: android.intent.action.VIEW market://details?id="));
	}
}
