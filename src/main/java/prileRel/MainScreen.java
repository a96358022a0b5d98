/*
 * Runs the game's start activity on AndEngine: a 480 by 320 landscape engine, a splash screen
 * shown once per process, and a main menu of half-scale buttons. On the first start,
 * Settings.shownPreloader is false. So onLoadResources loads only the splash atlas, onLoadScene
 * shows it and registers this activity as an update handler, and onUpdate loads the menu atlas and
 * fonts on its first call, then rebuilds the same scene through createScene once its frame counter
 * passes 200. On later starts the menu assets load in onLoadResources and onLoadScene goes
 * straight to createScene. createScene also keeps a counter in GameData level -1 that drives a
 * two-step rating prompt.
 */
package prileRel;

import GameData.GameData;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;

import com.sytera.clowningaround.Sound;
import com.sytera.clowningaround.R;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.ui.Dashboard;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import scrollView.ScrollView;

import textureManager.TextureManager;

/**
 * onLoadEngine makes touch events run on the update thread. Android dialogs must be shown from the
 * UI thread, so the dialog code below posts its show calls with runOnUiThread.
 */
public class MainScreen extends BaseGameActivity implements IUpdateHandler,
		IOnSceneTouchListener, IOnAreaTouchListener {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final String TAG = "Dungeons";

	/**
	 * Set in onLoadResources to the "Settings" preferences file, the same file whose defaults are
	 * written there.
	 */
	static SharedPreferences settings2;

	// ===========================================================
	// Fields
	// ===========================================================

	TextureManager preloaderTexture;

	/**
	 * Wall-clock time in milliseconds when the splash is shown; the splash length itself is
	 * counted by timer in onUpdate.
	 */
	float startTime;
	Sound mSoundManager;
	private Camera mCamera;

	private TextureManager mainTexture;
	private TextureManager prileRelTextures2;
	private ScrollView sv;
	/**
	 * Set to false when the play button opens the pack screen.
	 */
	public static boolean home = true;

	Font font1;
	BitmapTextureAtlas fontTexture1;

	Font font2;
	BitmapTextureAtlas fontTexture2;

	PressButton settings;
	PressButton play;
	PressButton leader;
	PressButton achiv;

	Text levelText;
	Sprite title;
	/**
	 * Counts onUpdate calls after the splash scene registers this activity; the menu replaces the
	 * splash once the count exceeds 200.
	 */
	int timer;

	boolean up = false;
	/**
	 * Set after the first onUpdate call has loaded the menu atlas and both fonts; createScene
	 * needs them, so the swap waits for this as well as for the timer.
	 */
	boolean loadedMenu = false;

	/**
	 * Virtual screen size matching the camera; ht / 3 puts the splash title at y 106 by integer
	 * division.
	 */
	private int wt = 480;
	private int ht = 320;

	public enum screen {
		PACK, LEVEL, QUESTION
	}

	private Scene scene;
	private PressButton backButton;
	private Entity buttonHolder;
	private Entity svHolder;
	private StrokeFont srg6Font;

	private screen currentScreen;
	private LevelPanel[] levelPanelItems = new LevelPanel[15];

	public MainScreen() {
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public Engine onLoadEngine() {
		// The camera and the ratio policy share 480 by 320, so the scene keeps that aspect ratio
		// on any screen instead of stretching.
		Camera camera = new Camera(0, 0, 480, 320);
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(480,
						320), camera).setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		// Touch callbacks run on the engine's update thread, the same thread as onUpdate, so
		// button handlers and scene updates never run at the same time.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		Engine engine = new Engine(engineOptions);

		return engine;
	}

	/**
	 * Writes each stored setting back with its own value or default (volumes 55, tutorials on,
	 * pack 0, level 1) so every key exists after the first run, then copies the values into the
	 * static Settings fields. Which textures load here depends on whether the splash has already
	 * been shown in this process.
	 */
	@Override
	public void onLoadResources() {

		settings2 = this.getSharedPreferences("Settings", 0);

		SharedPreferences settings3 = this.getSharedPreferences("Settings", 0);
		SharedPreferences.Editor editor = settings3.edit();

		editor.putFloat("musicVolume", settings3.getFloat("musicVolume", 55));
		editor.putFloat("soundVolume", settings3.getFloat("soundVolume", 55));
		editor.putBoolean("tutorials", settings3.getBoolean("tutorials", true));
		editor.putInt("levelPack", settings3.getInt("levelPack", 0));
		editor.putInt("currentLevel", settings3.getInt("currentLevel", 1));
		editor.commit();

		Settings.soundVolume = settings3.getFloat("soundVolume", 55);
		Settings.musicVolume = settings3.getFloat("musicVolume", 55);

		Settings.tutorial = settings3.getBoolean("tutorials", true);
		Settings.currentLevelPack = settings3.getInt("levelPack", 0);
		Settings.currentLevel = settings3.getInt("currentLevel", 1);

		// Only the first start in a process shows the splash; onLoadScene sets
		// Settings.shownPreloader.
		if (Settings.shownPreloader == false) {

			// Looks up two other packages by name; a NameNotFoundException only means that package
			// is absent, leaving its info null. The second is checked only if the first is
			// missing, and finding either one sets Settings.bike.
			PackageManager mPm = this.getPackageManager();
			PackageInfo bikemaniafree = null;
			try {
				bikemaniafree = mPm.getPackageInfo(
						"com.sytera.bikemaniafree", 0);
			} catch (NameNotFoundException e1) {
				e1.printStackTrace();
			}
			Boolean isInstalled = bikemaniafree != null;

			if (isInstalled == false) {
				PackageInfo bikemania = null;
				try {
					bikemania = mPm.getPackageInfo("com.sytera.bikemania", 0);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				isInstalled = bikemania != null;
			}

			if (isInstalled) {
				Settings.bike = true;
			}

			// Load All the textures for the background
			preloaderTexture = new TextureManager("gfx/sytera.png",
					R.xml.sytera, this.getApplicationContext(), 1024, 1024);
			// Only the splash atlas is loaded here; the menu atlas and fonts are loaded later, by
			// the first onUpdate call.
			mEngine.getTextureManager().loadTexture(
					preloaderTexture.getTexture());
		} else {
			// The null check keeps a repeated onLoadResources on the same instance from loading
			// the menu atlas and fonts twice.
			if (mainTexture == null) {
				mainTexture = new TextureManager("gfx/mainscreen.png",
						R.xml.mainscreen, this.getApplicationContext(), 1024,
						1024);
				mEngine.getTextureManager().loadTexture(
						mainTexture.getTexture());

				// Two atlases from the same font file: font1 at size 64, and font2 at size 12,
				// which createScene uses for the version label.
				fontTexture1 = new BitmapTextureAtlas(512, 512,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				font1 = FontFactory.createFromAsset(fontTexture1, this,
						"font/debussy.ttf", 64, true, Color.WHITE);
				mEngine.getFontManager().loadFont(font1);
				mEngine.getTextureManager().loadTexture(fontTexture1);

				fontTexture2 = new BitmapTextureAtlas(512, 512,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				font2 = FontFactory.createFromAsset(fontTexture2, this,
						"font/debussy.ttf", 12, true, Color.WHITE);
				mEngine.getFontManager().loadFont(font2);
				mEngine.getTextureManager().loadTexture(fontTexture2);
			}
		}
	}

	/**
	 * Initializes OpenFeint for the leaderboard and achievement dashboards, then builds either the
	 * splash scene or the menu. The splash branch sets Settings.shownPreloader, so a later
	 * activity start in the same process skips the splash.
	 */
	@Override
	public Scene onLoadScene() {

		/* OpenFeint initialization parameters. */
		OpenFeintSettings settings = new OpenFeintSettings("Clowning Around",
				"YOUR_OPENFEINT_PRODUCT_KEY",
				"YOUR_OPENFEINT_PRODUCT_SECRET", "YOUR_OPENFEINT_APP_ID");

		/* Initialize OpenFeint. */
		OpenFeint.initialize(this, settings, new OpenFeintDelegate() {
		});

		this.mEngine.registerUpdateHandler(new FPSLogger());

		this.scene = new Scene();
		this.scene.setBackground(new ColorBackground(0.0f, 0.0f, 224f / 255f));

		// Front-to-back traversal with binding gives a touch to the topmost area, and that area
		// keeps receiving the later move and up events.
		this.scene.setOnAreaTouchTraversalFrontToBack();
		this.scene.setTouchAreaBindingEnabled(true);

		if (Settings.shownPreloader == false) {

			Settings.shownPreloader = true;

			Sprite aceBoy = new Sprite(0, 0,
					preloaderTexture.getTextureRegion("aceboy"));
			aceBoy.setSize(480 + 5, 320 + 5);
			this.scene.attachChild(aceBoy);

			title = new Sprite(0, 0,
					preloaderTexture.getTextureRegion("acetext"));
			title.setScale(.5f);

			// x is 70 percent of the 485-pixel splash width (339.5), minus a quarter of the
			// title's unscaled width (half its width at scale .5), minus 120; y is 320 / 3 = 106.
			title.setPosition(aceBoy.getWidth() * .7f * aceBoy.getScaleX()
					- (title.getWidth() / 2 * title.getScaleX()) - 120,
					ht / 3);
			this.scene.attachChild(title);

			startTime = System.currentTimeMillis();

			// From here on, onUpdate controls the splash timing and the switch to the menu.
			this.scene.registerUpdateHandler(this);
			return this.scene;

		} else {
			return createScene(scene);
		}

	}

	/**
	 * Fills the given scene with the menu: a white background, the background sprite, four
	 * half-scale buttons, the rating prompt check and a version label. It runs either on a fresh
	 * scene or, from onUpdate, on the splash scene after its children are detached. It also makes
	 * this activity the scene and area touch listener.
	 */
	public Scene createScene(Scene tempScene) {

		wt = 480;

		tempScene.setBackground(new ColorBackground(1.0f, 1.0f, 1f));
		tempScene.setBackgroundEnabled(true);

		tempScene.setOnAreaTouchTraversalFrontToBack();
		tempScene.setTouchAreaBindingEnabled(true);

		Sprite background = new Sprite(0, 0,
				mainTexture.getTextureRegion("backgroundMain"));
		background.setSize(480, 320);

		tempScene.attachChild(background);

		tempScene.setOnSceneTouchListener(this);
		tempScene.setOnAreaTouchListener(this);

		// Play drops the cached GameData, so the next createScene reloads it, then finishes this
		// activity and opens the pack screen.
		play = new PressButton(85, 130,
				mainTexture.getTextureRegion("playButtonMainMenu")) {

			public void onClick() {
				Settings.gameData = null;
				finish();

				Intent myIntent = new Intent(getApplicationContext(),
						PrileRelScreen.class);
				startActivityForResult(myIntent, 0);

				home = false;
			}
		};

		leader = new PressButton(0, -20,
				mainTexture.getTextureRegion("leaderboardsButton")) {

			public void onClick() {

				Dashboard.openLeaderboards();
			}
		};

		// Each button is attached so that it is drawn, and registered as a touch area so that it
		// receives clicks.
		tempScene.attachChild(play);
		tempScene.registerTouchArea(play);
		play.setScale(.5f);

		tempScene.attachChild(leader);
		tempScene.registerTouchArea(leader);
		leader.setScale(.5f);

		achiv = new PressButton(375, -20,
				mainTexture.getTextureRegion("achievementsButton")) {

			public void onClick() {
				Dashboard.openAchievements();
			}
		};

		tempScene.attachChild(achiv);
		tempScene.registerTouchArea(achiv);
		achiv.setScale(.5f);

		settings = new PressButton(0, 225,
				mainTexture.getTextureRegion("settingsButton")) {

			public void onClick() {
				Intent myIntent = new Intent(getApplicationContext(),
						SettingsScreen.class);
				startActivityForResult(myIntent, 0);
			}
		};

		tempScene.attachChild(settings);
		tempScene.registerTouchArea(settings);
		settings.setScale(.5f);

		// Level -1 stores the launch counter used for the rating prompt
		if (Settings.gameData == null)
			Settings.gameData = new GameData(this.getApplicationContext());
		// Adds one to the counter while level -1 has fewer than 3 stars, and starts it at 1 if no
		// entry exists yet.
		if (Settings.gameData.getLevelData(-1) != null
				&& Settings.gameData.getLevelData(-1).getStars() < 3) {
			Settings.gameData.setLevelScore(-1,
					Settings.gameData.getLevelData(-1).getScore() + 1, 0, 0,
					0);
		}
		else if (Settings.gameData.getLevelData(-1) == null) {
			Settings.gameData.setLevelScore(-1, 1, 0, 0, 0);
		}

		// The prompt appears when the counter is 4, 9, 14 and so on, which is every fifth menu
		// build starting with the fourth.
		if ((Settings.gameData != null)
				&& (Settings.gameData.getLevelData(-1).getScore() % 5) == 4) {
			if (Settings.gameData.getLevelData(-1).getStars() < 3) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setMessage("Are You Enjoying Clowning Around?");
				alertbox.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {

								// Yes leads to the second question, in showNext.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showNext();
									}
								});
							}
						});
				alertbox.setNeutralButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// Both No and Don't ask me again store score 1000000 with 3 stars.
								// That stops the counting, and since 1000000 % 5 is 0, it also
								// fails the prompt test.
								Settings.gameData.setLevelScore(-1, 1000000, 0,
										0, 3);
							}
						});
				alertbox.setNegativeButton("Don't ask me again",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								Settings.gameData.setLevelScore(-1, 1000000, 0,
										0, 3);
							}
						});

				if (alertbox != null) {
					// createScene can run on the update thread from onUpdate, so the dialog is
					// shown on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							alertbox.show();
						}
					});

				}
			}
		}

		// If the package version can't be read, the exception is swallowed and the menu simply has
		// no version label.
		try {
			String thisversion = "v:"
					+ getPackageManager().getPackageInfo(
							getPackageName(),
							0).versionName;

			Text vName = new Text(5, 5, font2, thisversion);
			tempScene.attachChild(vName);
		}
		catch (Exception e) {

		}

		return tempScene;
	}

	/**
	 * Second step of the rating prompt. Yes stores the 3-star entry for level -1, which ends all
	 * future prompts, and opens the store page. No does nothing, so the counter keeps rising and
	 * the first question returns five builds later.
	 */
	public void showNext() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage("Would you like to go to the app store to rate the game?");
		alertbox.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						Settings.gameData.setLevelScore(-1, 1000000, 0, 0, 3);

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id=com.sytera.clowningaround"));
						startActivity(intent);

					}
				});
		alertbox.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});

		if (alertbox != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					alertbox.show();
				}
			});

		}
	}

	/**
	 * Returns true for every registered area, marking the touch handled; no menu logic runs here.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		return true;
	};

	/**
	 * Shows the preloader for a while, then builds the main menu.
	 * 
	 * @param pSecondsElapsed
	 *            is the time in seconds since the last update.
	 */
	public void onUpdate(float pSecondsElapsed) {

		// The count is in update calls, not seconds: timer is checked before it is incremented, so
		// the swap happens on the 202nd call whatever the frame rate. The handler is removed and
		// the splash sprites are detached, so createScene reuses the same scene.
		if ((timer > 200) && (loadedMenu == true)) {
			this.scene.unregisterUpdateHandler(this);
			this.scene.detachChildren();

			// Add all the sprites, text, etc
			createScene(scene);
		}
		timer++;

		// Runs on the first call only, so the splash is already on screen while the menu atlas and
		// fonts load.
		if (loadedMenu == false) {
			mainTexture = new TextureManager("gfx/mainscreen.png",
					R.xml.mainscreen, this.getApplicationContext(), 1024, 1024);
			mEngine.getTextureManager().loadTexture(mainTexture.getTexture());

			fontTexture1 = new BitmapTextureAtlas(512, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			font1 = FontFactory.createFromAsset(fontTexture1, this,
					"font/debussy.ttf", 64, true, Color.WHITE);
			mEngine.getFontManager().loadFont(font1);
			mEngine.getTextureManager().loadTexture(fontTexture1);

			fontTexture2 = new BitmapTextureAtlas(512, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			font2 = FontFactory.createFromAsset(fontTexture2, this,
					"font/debussy.ttf", 12, true, Color.WHITE);
			mEngine.getFontManager().loadFont(font2);
			mEngine.getTextureManager().loadTexture(fontTexture2);

			loadedMenu = true;
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public void onLoadComplete() {
	}

	/**
	 * Returns false for scene touches outside any area, leaving them unhandled.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return false;
	}

}
