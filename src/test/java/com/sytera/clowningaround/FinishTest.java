package com.sytera.clowningaround;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import GameData.GameData_2;
import host.Device;
import prileRel.Settings;

@RunWith(RobolectricTestRunner.class)
public class FinishTest {
	@Test
	public void probe() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit().putInt("currentLevel", 1).putInt("levelPack", 0).commit();
		Settings.gameData = new GameData_2(RuntimeEnvironment.getApplication());
		Device d = new Device().start(GrenaderActivity.class);
		d.waitSeconds(2.5);
		d.drag(40, 70, 120, 70);
		d.waitSeconds(4);
		System.out.println(d.screen());
		System.out.println("score " + PostLevel.score + " stars " + PostLevel.stars);
	}
}
