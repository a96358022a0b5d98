/*
 * An AndEngine activity that shows a scrolling carousel of level packs and, once a pack is chosen,
 * a 3-by-5 grid of level panels, both on one scene. onLoadEngine fixes a 480x320 landscape camera,
 * onLoadResources loads fonts, texture sheets and the preferences, and onLoadScene adds the
 * background and buttons before fillScenePrileRel builds the carousel. Switching views detaches
 * svHolder or buttonHolder and re-registers touch areas, often through runOnUpdateThread, while
 * currentScreen records the live view. onUpdate polls the goToLevel and arcadePressed flags, saves
 * the chosen pack and level, and starts GrenaderActivity; other shared state lives in Settings
 * statics and the static clockArray and font fields.
 */
package prileRel;

import GameData.GameData;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.KeyEvent;

import com.sytera.clowningaround.GrenaderActivity;
import com.sytera.clowningaround.R;

import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import scrollView.PrileRelItem;
import scrollView.ScrollView;

import textureManager.TextureManager;

/**
 * Activity holding the pack carousel and the level grid on one scene. currentScreen records which
 * one is shown, and onUpdate runs every frame once fillScenePrileRel registers this as an update
 * handler.
 */
public class PrileRelScreen extends BaseGameActivity implements IUpdateHandler {

	/**
	 * The single scene holding both views; built in onLoadScene and handed back to the engine.
	 */
	private Scene scene;

	/**
	 * Opened in onLoadResources; its editor is what addLevel writes through, so addLevel must not
	 * run before that.
	 */
	SharedPreferences settings3;

	SharedPreferences.Editor editor;

	private StrokeFont srg6Font;

	private Camera mCamera;

	private TextureManager prileRelTextures1;

	private TextureManager prileRelTextures2;

	private TextureManager bikeTextures;

	private TextureManager levelSelectTextures;

	/**
	 * wt is the logical screen width used to centre the carousel and the grid columns.
	 */
	private int wt = 480;

	/**
	 * ht is only used as the numerator of the 320/480 (about 0.667) scale ratio.
	 */
	private int ht = 320;

	private TextureManager backTexture;

	private Sprite backButton;

	private Sprite arcadeMode;
	
	/**
	 * Pack carousel; advanced each frame by onUpdate, but only while currentScreen is PACK.
	 */
	private ScrollView sv;

	/**
	 * Wraps sv at a horizontal offset; attaching or detaching it shows or hides the whole pack
	 * view.
	 */
	private Entity svHolder;

	/**
	 * Parent of the level panels; createButtons makes a new one on every call and shifts it 50 px
	 * down.
	 */
	private Entity buttonHolder;

	private TextureManager packBg;

	public enum screen {
		PACK, LEVEL, QUESTION
	};

	/**
	 * Static flag polled by onUpdate; when true it launches the game and is cleared.
	 */
	public static boolean goToLevel = false;

	private screen currentScreen;

	/**
	 * Set by the arcade button and consumed by the next onUpdate, which starts the game.
	 */
	boolean arcadePressed = false;

	// =========================================================
	// INITIALIZATION
	// =========================================================

	@Override
	public Engine onLoadEngine() {
		// Same 480x320 size as the RatioResolutionPolicy, so the scene keeps this aspect ratio on
		// any display.
		Camera camera = new Camera(0, 0, 480, 320);
		EngineOptions e = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(480,
						320), camera).setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		// Touch events are delivered on the update thread, so button onClick handlers can change
		// the scene directly.
		e.getTouchOptions().setRunOnUpdateThread(true);
		Engine engine = new Engine(e);
		return engine;
	}

	@Override
	public void onLoadResources() {

		settings3 = getSharedPreferences(Settings.PREFS_NAME, MODE_PRIVATE);
		editor = settings3.edit();

		// Same typeface loaded twice: 42 px white (font1, passed to each unlocked LevelPanel) and
		// 20 px black (font2, used for the clown text).
		fontTexture1 = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		font1 = FontFactory.createFromAsset(fontTexture1,
				getApplicationContext(), "font/debussy.ttf", 42, true, 0xFFFFFFFF);

		mEngine.getFontManager().loadFont(font1);
		mEngine.getTextureManager().loadTexture(fontTexture1);

		fontTexture2 = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		font2 = FontFactory.createFromAsset(fontTexture2,
				this, "font/debussy.ttf", 20, true, Color.BLACK);

		mEngine.getFontManager().loadFont(font2);
		mEngine.getTextureManager().loadTexture(fontTexture2);

		// Each TextureManager pairs a PNG sheet with an XML region list; the two numbers are the
		// atlas size.
		prileRelTextures1 = new TextureManager("gfx/levelpack1.png",
				R.xml.levelpack1, getApplicationContext(), 1024, 512);
		prileRelTextures2 = new TextureManager("gfx/levelpack2.png",
				R.xml.levelpack2, getApplicationContext(), 1024, 1024);
		levelSelectTextures = new TextureManager("gfx/levelselect.png",
				R.xml.levelselect, getApplicationContext(), 1024, 1024);
		bikeTextures = new TextureManager("gfx/bikesheet.png",
				R.xml.bikesheet, getApplicationContext(), 512, 512);
		packBg = new TextureManager("gfx/levelpackbg.png", R.xml.levelpackbg,
				getApplicationContext(), 1024, 1024);

		mEngine.getTextureManager().loadTexture(packBg.getTexture());

		mEngine.getTextureManager().loadTexture(prileRelTextures1.getTexture());
		mEngine.getTextureManager().loadTexture(prileRelTextures2.getTexture());
		mEngine.getTextureManager().loadTexture(levelSelectTextures.getTexture());
		mEngine.getTextureManager().loadTexture(bikeTextures.getTexture());

		// Created once and shared through Settings, so later reloads of this activity reuse the
		// same GameData.
		if (Settings.gameData == null) {
			Settings.gameData = new GameData(getApplicationContext());
		}

	}

	/**
	 * Stores the pack and level under "levelPack" and "currentLevel"; commit writes synchronously,
	 * before the game activity is started.
	 */
	public void addLevel(int pack, int level) {
		editor.putInt("levelPack", pack);
		editor.putInt("currentLevel", level);
		editor.commit();
	}

	/**
	 * Static, so they are shared by every instance and replaced on each onLoadResources.
	 */
	static Font font1;
	static BitmapTextureAtlas fontTexture1;
	static Font font2;
	static BitmapTextureAtlas fontTexture2;

	@Override
	public Scene onLoadScene() {
		clockCounter = 0;
		// Ten slots; the re-registration loops elsewhere skip null entries.
		clockArray = new Sprite[10];
		this.mEngine.registerUpdateHandler(new FPSLogger());

		wt = 480;
		this.scene = new Scene();
		this.scene.setBackground(new ColorBackground(1, 1, 1));
		this.scene.setBackgroundEnabled(true);
		// Front-to-back traversal gives the topmost sprite the touch first; binding keeps a touch
		// tied to the area where it began.
		this.scene.setOnAreaTouchTraversalFrontToBack();
		this.scene.setTouchAreaBindingEnabled(true);

		Sprite f = new Sprite(0, 0, packBg
				.getTextureRegion("back_main5-hd"));
		// Stretched to 340 px high, 20 px taller than the camera.
		f.setSize(480, 340);
		this.scene.attachChild(f);
		
		// The arcade button is created only after level 74 is completed, and the field stays null
		// otherwise, even once level 74 is completed later.
		if (Settings.gameData.completedLevel(74)){
			arcadeMode = new PressButton(
					170, -10,
					levelSelectTextures.getTextureRegion("arcadeModeButton@2x")) {
				public void onClick() {
					// Only sets flags; the game launch happens in onUpdate.
					Settings.arcadeMode = true;
					arcadePressed = true;
				}
			};
			arcadeMode.setScale(0.5f);
			this.scene.attachChild(arcadeMode);
			this.scene.registerTouchArea(arcadeMode);
		}

		backButton = new PressButton(
				0,
				0,
				levelSelectTextures.getTextureRegion("returnButton@2x")) {
			public void onClick() {
				backPressed();
			}
		};

		backButton.setScale(0.5f);
		// Scaling to 0.5 happens around the sprite's centre, leaving a quarter of its width and
		// height empty on each side; subtracting that quarter puts the visible corner at the
		// origin, then 5 px lower.
		backButton.setPosition(backButton.getX() - backButton.getWidth()/4, backButton.getY() - backButton.getHeight()/4 + 5);
		this.scene.attachChild(backButton);
		this.scene.registerTouchArea(backButton);

		// Must run after backButton and arcadeMode exist, since it re-registers them as touch
		// areas.
		fillScenePrileRel(scene);

		return this.scene;
	}

	public void fillSceneLevelSelect(Scene scene) {
		// 320/480, about 0.667; this becomes each panel's scale.
		float trueXRatio = (float) ht / 480;
		// create buttons for level selection
		createButtons(trueXRatio);
	}

	/**
	 * TimerTask that hides the given sprite; java.util.Timer runs it on its own background thread,
	 * not the update thread.
	 */
	public class clownTimer extends TimerTask {
		Sprite clowner;
		Scene scener;

		public clownTimer(Sprite clown) {
			clowner = clown;
		}

		public void run() {
			clowner.setVisible(false);
		}

	}

	/**
	 * Shows a half-scale clown at (210, 0) with the text on it and hides it, without detaching it,
	 * after 2000 ms.
	 */
	public void addClown(Scene scene, String text) {
		Sprite clown = new Sprite(210, 0,
				levelSelectTextures.getTextureRegion("tutorial_clown(x2)"));
		clown.setScale(0.5f);
		Text clownText = new Text(25, 15, font2, text);
		scene.attachChild(clown);
		clown.attachChild(clownText);
		Timer fTimed = new Timer();
		fTimed.schedule(new clownTimer(clown), 2000);

	}

	// create all the buttons for the level select screen
	private LevelPanel[] levelPanelItems = new LevelPanel[Settings.LEVELS_PER_PACK];

	private void createButtons(float xRatio) {
		// Stays 0, so it adds nothing to the level index.
		int x = 0;

		buttonHolder = new Entity();
			for (int a = 0; a < 3; a++) {				
					for (int b = 0; b < 5; b++) {
						// Zero-based global level index. Example: pack 2, row 1, column 3 gives
						// 1*5 + 3 + 2*15 = 38, so the panel shows 9 and gets level 39.
						int thisLevel = (a * (5) + x + b)
								+ (Settings.currentLevelPack * (Settings.LEVELS_PER_PACK));
						// Unlocked levels get an interactive panel with their number and one-based
						// global level; locked ones get a plain panel built from the textures
						// alone.
						if (Settings.gameData.unlockedLevel(thisLevel)) {
							levelPanelItems[a * 5 + b] = new LevelPanel(scene,
									(a * 5 + b) + 1, levelSelectTextures, this,
									(thisLevel + 1), this, font1);
						} else {
							levelPanelItems[a * 5 + b] = new LevelPanel(
									levelSelectTextures);
						}
						// Scale center at the top-left keeps that corner fixed, which the position
						// math below relies on.
						levelPanelItems[a * 5 + b].setScaleCenter(0, 0);
						levelPanelItems[a * 5 + b].setScale(xRatio);
						// Columns start at 240 + (b - 2.5) scaled widths, so b = 0 begins 2.5
						// widths left of centre and b = 4 ends 2.5 widths right of it, centring
						// the five; rows stack by scaled height.
						levelPanelItems[a * 5 + b].setPosition(wt / 2
								+ (((b - 2.5f)) * (levelPanelItems[a * 5 + b]
										.getWidth() * xRatio)),
								(a) * (levelPanelItems[a * 5 + b].getHeight() * xRatio));
						buttonHolder
								.attachChild(levelPanelItems[a * 5 + b]);
					}
			}

		scene.attachChild(buttonHolder);
		buttonHolder.setPosition(buttonHolder.getX(),
				buttonHolder.getY() + 50);
	}

	// fill scene with all the stuff needed for the package selection screen
	private void fillScenePrileRel(Scene scene) {
		// 320/480 times 0.75 gives 0.5, the scale used for every pack item.
		float yRatio = (float) ht / 480;
		float xRatio = (0.75f);

		// 600 * 0.75 * 0.667 evaluates to 300.
		sv = new ScrollView((int) (600 * xRatio * yRatio), wt);

		// First load opens item 1; after that the item is currentLevelPack + 1, except that pack 5
		// stays 5 (pack 0 gives 1, pack 4 gives 5).
		if (!Settings.justLoaded) {
			if (Settings.currentLevelPack != 5) {
				sv.setTo(Settings.currentLevelPack + 1);
			} else {
				sv.setTo(Settings.currentLevelPack);
			}
		} else {
			sv.setTo(1);
		}

		scene.registerTouchArea(sv);

		// Re-registering moves the area to the end of the touch list, which front-to-back
		// traversal checks first, so these buttons take touches ahead of the scroll view.
		scene.unregisterTouchArea(backButton);
		scene.registerTouchArea(backButton);

		if (Settings.gameData.completedLevel(74)){
			scene.unregisterTouchArea(arcadeMode);
			scene.registerTouchArea(arcadeMode);
		}

		for (int a = 0; a < clockArray.length; a++) {
			if (clockArray[a] != null) {
				scene.unregisterTouchArea(clockArray[a]);
				scene.registerTouchArea(clockArray[a]);
			}
		}

		sv.setPosition(0, 70);

		// Centres the carousel: x = 240 minus half the pack1 region width times 0.5.
		svHolder = new Entity((wt / 2)
				- (((prileRelTextures1.getTextureRegion("pack1@2x")
						.getWidth()) / 2) * xRatio * yRatio), 0);
		svHolder.attachChild(sv);

		// add all the level packs to the scroll view
		for (int a = -1; a < 5; a++) {
			PrileRelItem psi = new PrileRelItem(a, prileRelTextures1,
					prileRelTextures2, levelSelectTextures, bikeTextures, this, scene);
			psi.setScale(xRatio * yRatio);
			sv.addPrileRelItem(psi);
		}

		scene.attachChild(svHolder);
		// Makes onUpdate run every frame.
		scene.registerUpdateHandler(this);

		currentScreen = screen.PACK;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Checking the repeat count means holding the back key triggers only one backPressed. The
		// key comes on the UI thread, and backPressed changes the scene, so it runs on the update
		// thread as the back button's does.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					backPressed();
				}
			});
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	// Back button on device pressed, so we take either the player back to the
	// package select screen
	// or back to the main screen
	public void backPressed() {
		// if we aren't on the package select screen, take us back there
		if (this.currentScreen != screen.PACK) {
			// Only the grid removal is queued; the touch-area and svHolder changes below run at
			// once on the calling thread.
			this.runOnUpdateThread(new Runnable() {
				@Override
				public synchronized void run() {
					for (int z = 0; z < levelPanelItems.length; z++) {
						if (levelPanelItems[z] != null) {
							try {
								// Any exception thrown while unregistering is ignored so the loop
								// reaches every panel.
								levelPanelItems[z].unregisterTouchArea();
							} catch (Exception e) {
							}
						}
					}
					scene.detachChild(buttonHolder);
				}
			});

			this.scene.unregisterTouchArea(backButton);
			if (Settings.gameData != null){
				if (Settings.gameData.completedLevel(74)){
					this.scene.unregisterTouchArea(arcadeMode);
				}
			}

			// If either sv or backButton is null, this activity is restarted instead.
			if (sv != null && backButton != null) {
				scene.registerTouchArea(sv);
				scene.registerTouchArea(backButton);
			} else {
				finish();
				Intent myIntent = new Intent(getApplicationContext(),
						PrileRelScreen.class);
				startActivityForResult(myIntent, 0);
			}
			
			if (arcadeMode != null){
				this.scene.registerTouchArea(arcadeMode);
			}
		

			for (int a = 0; a < clockArray.length; a++) {
				if (clockArray[a] != null) {
					scene.unregisterTouchArea(clockArray[a]);
					scene.registerTouchArea(clockArray[a]);
				}
			}

			currentScreen = screen.PACK;
			scene.attachChild(svHolder);

		} else {
			// take us back to the main screen
			MainScreen.home = true;

			finish();
			Intent myIntent = new Intent(getApplicationContext(),
					MainScreen.class);
			startActivityForResult(myIntent, 0);
		}
	}

	/**
	 * Static, so other classes can fill it; reset to ten empty slots in onLoadScene.
	 */
	public static Sprite[] clockArray;
	public static int clockCounter;

	// update the scroll view and select what happens when a level has been
	// selected
	public void onUpdate(float pSecondsElapsed) {
		// Saves the pack and level, resets the game timer and GrenaderActivity.resetCount, then
		// starts the game.
		if (goToLevel) {
			addLevel(Settings.currentLevelPack, Settings.currentLevel);
			goToLevel = false;
			Settings.time = 0;
			GrenaderActivity.resetCount = 0;
			Intent myIntent = new Intent(getApplicationContext(),
					GrenaderActivity.class);
			startActivityForResult(myIntent, 0);
		}
		if (currentScreen == screen.PACK) {
			sv.update();
		}
		if (arcadePressed){
			arcadePressed = false;
			// Arcade always begins at pack 0, level 1.
			Settings.currentLevel = 1;
			addLevel(0, Settings.currentLevel);
			//Arcade mode leads straight into game
			Intent myIntent = new Intent(getApplicationContext(),
					GrenaderActivity.class);
			startActivityForResult(myIntent, 0);
		}
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public void reset() {

	}

	// restore the pack or level select screen when coming back to this activity
	public void onResume() {
		// take user back to package select screen after level completed
		if (Settings.packOver) {
			Settings.packOver = false;
			resetIt();
		}

		super.onResume();
		// Returns to the pack view and scrolls to the current pack's position, using the same
		// plus-one offset, capped at 5, as fillScenePrileRel.
		if (Settings.skipLevelSelect) {
			this.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					for (int z = 0; z < levelPanelItems.length; z++) {
						if (levelPanelItems[z] != null) {
							try {
								levelPanelItems[z].unregisterTouchArea();
							} catch (Exception e) {
							}
						}
					}
					scene.detachChild(buttonHolder);
				}
			});

			scene.registerTouchArea(sv);
			scene.unregisterTouchArea(backButton);
			scene.registerTouchArea(backButton);

			if (arcadeMode != null){
				scene.unregisterTouchArea(arcadeMode);
				scene.registerTouchArea(arcadeMode);
			}
			

			for (int a = 0; a < clockArray.length; a++) {
				if (clockArray[a] != null) {
					scene.unregisterTouchArea(clockArray[a]);
					scene.registerTouchArea(clockArray[a]);
				}
			}
			Settings.skipLevelSelect = false;

			currentScreen = screen.PACK;
			scene.attachChild(svHolder);

			sv.setNearest(Math.min(Settings.currentLevelPack + 1, 5));
			sv.setOverride((7));
			sv.updateNearest();

		} else if (currentScreen == screen.QUESTION) {
			this.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
				}
			});

			currentScreen = screen.LEVEL;
			fillSceneLevelSelect(scene);

		} else if (currentScreen == screen.LEVEL) {
			// Removes the old grid and builds it again, so unlock state is read anew after
			// returning from a level.
			for (int z = 0; z < levelPanelItems.length; z++) {
				if (levelPanelItems[z] != null) {
					try {
						levelPanelItems[z].unregisterTouchArea();
					} catch (Exception e) {
					}
				}
			}
			scene.detachChild(buttonHolder);
			fillSceneLevelSelect(scene);
		}

	}

	public screen getScreen() {
		return currentScreen;
	}

	public Scene getScene() {
		return scene;
	}

	// go to level select screen from clicking on pack in package select
	public void gotoLevelSelect() {

		// Only from the pack view; removing the carousel is queued, while the grid is built right
		// away on the calling thread.
		if (currentScreen == screen.PACK) {
			currentScreen = screen.LEVEL;
			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					scene.detachChild(svHolder);
					scene.unregisterTouchArea(sv);
					for (int a = 0; a < clockArray.length; a++) {
						if (clockArray[a] != null) {
							scene.unregisterTouchArea(clockArray[a]);
						}
					}
				}
			});
			currentScreen = screen.LEVEL;
			fillSceneLevelSelect(scene);

		}

	}

	/**
	 * Replaces this activity with a fresh instance, so every resource and the scene are rebuilt.
	 */
	public void resetIt() {
		finish();
		Intent myIntent = new Intent(getApplicationContext(),
				PrileRelScreen.class);
		startActivityForResult(myIntent, 0);
	}

}
