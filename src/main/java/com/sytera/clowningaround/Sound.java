package com.sytera.clowningaround;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

import prileRel.Settings;

/**
 * The game's sound effects, each added under an index, and its music. Volumes follow the settings
 * sliders, whose offsets run from about -20 to 200. Playing before initSounds, or an index that
 * was never added, does nothing.
 */
public class Sound {

	static SoundPool mSoundPool;
	private static HashMap<Integer, Integer> mSoundPoolMap = new HashMap<Integer, Integer>();
	private static MediaPlayer mMusic;
	private static Context mContext;

	public void initSounds(Context theContext) {
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		mContext = theContext;
		mSoundPool = new SoundPool.Builder().setMaxStreams(8).build();
		mSoundPoolMap.clear();
	}

	public void addSound(int index, int soundId) {
		mSoundPoolMap.put(index, mSoundPool.load(mContext, soundId, 1));
	}

	public static void playSound(int index) {
		play(index, 1f);
	}

	/**
	 * Plays the horn at index at one of three pitches: clown type 0, type 1 and any other.
	 */
	public static void playHorn(int index, int variant) {
		play(index, variant == 0 ? 1f : variant == 1 ? 1.5f : 0.75f);
	}

	private static void play(int index, float rate) {
		Integer id = mSoundPoolMap.get(index);
		if (mSoundPool == null || id == null) {
			return;
		}
		float volume = volume(Settings.soundVolume);
		mSoundPool.play(id, volume, volume, 1, 0, rate);
	}

	/**
	 * Starts the looping music, or goes on with it, at the music volume.
	 */
	public static void playMusic() {
		if (mMusic == null && mContext != null) {
			mMusic = MediaPlayer.create(mContext, R.raw.clown_around);
			if (mMusic != null) {
				mMusic.setLooping(true);
			}
		}
		if (mMusic != null) {
			float volume = volume(Settings.musicVolume);
			mMusic.setVolume(volume, volume);
			if (!mMusic.isPlaying()) {
				mMusic.start();
			}
		}
	}

	public static void pauseMusic() {
		if (mMusic != null && mMusic.isPlaying()) {
			mMusic.pause();
		}
	}

	private static float volume(float sliderOffset) {
		return Math.min(Math.max((sliderOffset + 20) / 220f, 0f), 1f);
	}
}
