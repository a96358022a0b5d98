package com.sytera.clowningaround;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;

import prileRel.PressButton;
import prileRel.Settings;

/**
 * The panel shown over a finished level from the postlevel atlas: the level's score and stars in
 * normal mode, the pack's time in timed mode, the levels cleared when an arcade run ends. Its
 * buttons only raise GrenaderActivity's flags, which onUpdate acts on.
 */
public class PostLevel {

	/**
	 * The last normal-mode result, which GrenaderActivity stores after addLevelComplete.
	 */
	public static int score = 0;
	public static int stars = 0;

	/**
	 * n is 1 for a level, or the pack's number from 1 at the end of a timed pack. A level scores
	 * 1000 a dunked clown and 100 a second under a minute, so a clown in 10 seconds gives 6000.
	 */
	public void addLevelComplete(Scene scene, int n, int level, int clowns, int time, final GrenaderActivity activity) {
		String title, result;
		final int sound;
		if (Settings.arcadeMode) {
			title = "Game Over";
			result = "Levels cleared: " + (level - 1);
			sound = 14;
		} else if (Settings.timedMode) {
			title = "Pack " + n + " Complete!";
			result = "Time: " + time;
			sound = 8;
		} else {
			score = clowns * 1000 + Math.max(0, 60 - time) * 100;
			stars = score >= 6000 ? 3 : score >= 4000 ? 2 : 1;
			Settings.score = score;
			title = "Level " + level + " Complete!";
			result = "Score: " + score;
			sound = 13;
		}
		Sprite panel = new Sprite(80, 50, GrenaderActivity.spriteSheet3.getTextureRegion("panel"));
		scene.attachChild(panel);
		scene.attachChild(new Text(100, 60, GrenaderActivity.font2, title));
		scene.attachChild(new Text(100, 100, GrenaderActivity.font2, result));
		if (!Settings.arcadeMode && !Settings.timedMode) {
			for (int i = 0; i < 3; i++) {
				scene.attachChild(new Sprite(170 + i * 50, 140, GrenaderActivity.spriteSheet3.getTextureRegion(i < stars ? "star" : "starEmpty")));
			}
		}
		PressButton redo = new PressButton(100, 200, GrenaderActivity.spriteSheet3.getTextureRegion("redoButton")) {
			@Override
			public void onClick() {
				GrenaderActivity.redoButtonPressed = true;
			}
		};
		scene.attachChild(redo);
		scene.registerTouchArea(redo);
		if (!Settings.arcadeMode) {
			PressButton next = new PressButton(284, 200, GrenaderActivity.spriteSheet3.getTextureRegion("nextButton")) {
				@Override
				public void onClick() {
					GrenaderActivity.nextButtonPressed = true;
				}
			};
			scene.attachChild(next);
			scene.registerTouchArea(next);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Sound.playSound(sound);
			}
		});
	}
}
