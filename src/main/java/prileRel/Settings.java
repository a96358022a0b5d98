/*
 * Process-wide static state that carries data between activities: the preference file name, the
 * shared GameData and RateData, flags that request navigation on return, the current pack and
 * level, volumes, scores and pack-size constants. Nothing here is saved to storage.
 */
package prileRel;

import GameData.GameData;
import GameData.RateData;

public class Settings {

	/* Shared preference */
	public static final String PREFS_NAME = "Settings";
	/**
	 * Created lazily by PrileRelScreen.onLoadResources when still null.
	 */
	public static GameData gameData;
	public static RateData rateData;
	
	// LevelScreen variables 
	public static boolean skipLevelSelect = false;
	/**
	 * When true, PrileRelScreen.onResume clears it and restarts that activity.
	 */
	public static boolean packOver = false;
	public static int levelUpTo = 0;
	/**
	 * While true the pack carousel opens on item 1 rather than the current pack.
	 */
	public static boolean justLoaded = true;
	public static boolean tutorial = true;
	public static boolean addAClown = false;
	public static String clownText = "";
	/* Player's Global Attributes */

	public static int currentLevel = 1;
	/**
	 * Zero-based; times LEVELS_PER_PACK gives the index of the pack's first level.
	 */
	public static int currentLevelPack = 0;
	public static boolean bike = false;
	public static boolean timedMode = false;
	public static boolean arcadeMode = false;
	public static float musicVolume = 55, soundVolume = 55;

	// FPS display
	public static boolean SHOW_FPS = false;

	public static boolean shownPreloader = false;

	public static final long PRELOADER_TIME = 200;

	public static final int levelPackSize = 15;

	public static final int MAX_PACKS = 6;
	public static final int MAX_LEVELS = 15;

	/**
	 * Also sizes the level-grid panel array, which createButtons fills as 3 rows of 5.
	 */
	public static final int LEVELS_PER_PACK = 15;

	public static final boolean DEBUG_LEVEL_LINES = false;
	
	public static int timeScore = 0;
	public static int totalScore = 0;
	public static int packScore = 0;
	public static int packScore2 = 0;
	public static int packScore3 = 0;
	public static int packScore4 = 0;
	public static int packScore5 = 0;
	public static int score =0;
	
	/**
	 * Reset to 0 by PrileRelScreen just before a level starts.
	 */
	public static int time = 0;
	
	public static final String gameID = "YOUR_GAME_ID";
	public static final String gameName = "Clowning Around";
	public static final String gameSecret = "YOUR_GAME_SECRET";
	public static final String gameKey = "YOUR_GAME_KEY";
	
	public static boolean leaderPressed = false;

}
