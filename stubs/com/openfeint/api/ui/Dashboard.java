// Stand-in for the leaderboard and achievement service: its dashboard shows what the stand-in
// holds, in the log and, once the service has a context, in a plain dialog.
package com.openfeint.api.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;

import java.util.Map;

public class Dashboard {

	private static final String TAG = "Dashboard";

	public static void openLeaderboards() {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Long> entry : Leaderboard.bestScores().entrySet()) {
			text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
		}
		show("Leaderboards", text.length() == 0 ? "No scores yet" : text.toString().trim());
	}

	public static void openAchievements() {
		StringBuilder text = new StringBuilder();
		for (String id : Achievement.unlockedIds()) {
			text.append(id).append('\n');
		}
		show("Achievements", text.length() == 0 ? "No achievements unlocked yet" : text.toString().trim());
	}

	/**
	 * Unlike the service's dashboard, which opens its own screens, this only logs the text and,
	 * once initialize gave a context, posts a plain dialog.
	 */
	private static void show(final String title, final String message) {
		Log.i(TAG, title + ": " + message.replace('\n', ' '));
		final Context context = OpenFeint.getContext();
		if (context == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setTitle(title).setMessage(message)
						.setPositiveButton("OK", null).show();
			}
		});
	}
}
