/*
 * Starts the game activity and checks what a refused licence does: showAds is stored true and a
 * not-licensed dialog is shown. The licence checker here answers dontAllow in a message posted to
 * the main looper.
 */
package com.sytera.clowningaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

	@Test
	public void refusedLicenceStoresShowAdsAndShowsTheNotLicensedDialog() {
		Robolectric.buildActivity(GrenaderActivity.class).create();
		// Running the main looper's queue delivers that answer, which neither check would
		// otherwise see.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).getBoolean("showAds", false));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("This copy of the game is not licensed.", shadowOf(dialog).getMessage().toString());
	}
}
