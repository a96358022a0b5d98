package com.sytera.clowningaround;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.physics.box2d.Body;

import host.Device;
import prileRel.Settings;

@RunWith(RobolectricTestRunner.class)
public class ScratchLevelsTest {
	static void go(Device d, GrenaderActivity a, int level) {
		RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit().putInt("currentLevel", level).putInt("levelPack", (level - 1) / 15).commit();
		Settings.currentLevel = level;
		if (a != null) {
			a.finito = false;
			GrenaderActivity.redo = true;
			d.waitSeconds(0.05);
		}
	}

	static String pos() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			Body c = GrenaderActivity.clownBodyArray[i];
			if (c != null) b.append(String.format(" c%d(%.0f,%.0f)", i, c.getPosition().x * 32, c.getPosition().y * 32));
		}
		for (int i = 0; i < 3; i++) {
			Body c = GrenaderActivity.kinematicPlatformArray[i];
			if (c != null) b.append(String.format(" k%d(%.0f,%.0f)", i, c.getPosition().x * 32, c.getPosition().y * 32));
		}
		return b.toString();
	}

	@Test
	public void solve() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get("/tmp/lv/sol.txt"));
		String only = System.getProperty("levels", "");
		boolean trace = System.getProperty("trace") != null;
		Device d = null;
		GrenaderActivity a = null;
		for (String line : lines) {
			String[] parts = line.split(":");
			int level = Integer.parseInt(parts[0].trim());
			if (!only.isEmpty() && !(" " + only + " ").contains(" " + level + " ")) continue;
			go(d, a, level);
			if (d == null) {
				d = new Device().start(GrenaderActivity.class);
				a = (GrenaderActivity) d.front();
				d.waitSeconds(2.2);
			} else {
				d.waitSeconds(0.3);
			}
			int start = GrenaderActivity.clownCounter;
			int faults = 0;
			String[] acts = parts.length > 1 ? parts[1].trim().split(";") : new String[0];
			for (String act : acts) {
				String[] t = act.trim().split(" +");
				if (t[0].equals("c")) d.drag(Float.parseFloat(t[1]), Float.parseFloat(t[2]), Float.parseFloat(t[3]), Float.parseFloat(t[4]));
				if (t[0].equals("w")) {
					double s = Double.parseDouble(t[1]);
					for (double x = 0; x < s - 1e-6; x += 0.1) {
						d.waitSeconds(0.1);
						if (trace) System.out.println("  t" + pos());
					}
				}
			}
			for (int k = 0; k < 70; k++) {
				d.waitSeconds(0.1);
				if (trace) System.out.println("  t" + pos());
				if (d.screen().contains("\"FAULT\"")) faults++;
			}
			System.out.println("LEVEL " + level + " entry " + GrenaderActivity.levelOrder[level - 1] + " clowns " + start + " left " + GrenaderActivity.clownCounter + " faultframes " + faults + " dunked " + GrenaderActivity.clownDunked + " timer " + a.clownTimer + " rc " + java.util.Arrays.toString(java.util.Arrays.copyOf(GrenaderActivity.removeClown, 4)) + (GrenaderActivity.clownCounter == 0 && faults == 0 ? " OK" : " BAD") + pos());
		}
	}
}
