package com.sytera.clowningaround;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Device;

@RunWith(RobolectricTestRunner.class)
public class ScratchLevelsTest {
	@Test
	public void probe() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit().putInt("currentLevel", 1).putInt("levelPack", 0).commit();
		Device d = new Device().start(GrenaderActivity.class);
		d.waitSeconds(2.5);
		System.out.println(d.screen());
		d.drag(40, 70, 120, 70);
		d.waitSeconds(1);
		System.out.println(d.screen());
		System.out.println("counter " + GrenaderActivity.clownCounter);
		d.waitSeconds(2.5);
		System.out.println(d.screen());
		System.out.println("counter " + GrenaderActivity.clownCounter);
	}
}
