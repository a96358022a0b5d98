/*
 * Runs the levels of a physics puzzle in which clowns must reach barrels of their own type. Along
 * the way they pass cannons, linked hats, jugglers, trampolines, trapdoor buttons, cuttable chains
 * and moving platforms. The first scene load shows an animated loading screen while a background
 * task loads fonts and textures in four steps; once both are done, onUpdate calls makeScene to
 * build the level's physics world, walls, SVG art, HUD and contact listener. Contact callbacks and
 * swipe touches only record events in shared static arrays and flags, and onUpdate applies them
 * each frame, destroying bodies and joints between physics steps. When no clowns remain, onUpdate
 * posts the result, submits scores and achievements, and then advances or waits for the redo or
 * next flags. resetScreen tears down the whole scene and physics world and rebuilds it through
 * onLoadScene, while a license check at creation decides, through SharedPreferences, whether the
 * ad layout is shown at level end.
 */
package com.sytera.clowningaround;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings.Secure;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import asynch.AsyncTaskLoader;
import asynch.IAsyncCallback;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.batch.DynamicSpriteBatch;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchException;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.svg.SVGDoc;
import org.anddev.andengine.extension.svg.SVGLoader;
import org.anddev.andengine.extension.svg.util.exception.SVGLoadException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;

import prileRel.EndScreen;
import prileRel.MainScreen;
import prileRel.PressButton;
import prileRel.Settings;
import prileRel.SettingsScreen;

import textureManager.TextureManager;

/**
 * Serves as its own update handler and as the scene and area touch listener. The ContactListener
 * methods on this class are empty: makeScene installs a separate anonymous listener on each new
 * physics world, and that listener is what reacts to collisions.
 */
public class GrenaderActivity extends BaseGameActivity implements Scene.IOnSceneTouchListener, Scene.IOnAreaTouchListener, IUpdateHandler, ContactListener {
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	private LicenseCheckerCallback mLicenseCheckerCallback;
	private LicenseChecker mChecker;
	private AESObfuscator mObsfuscator;
	/**
	 * Holds the "Settings" preferences file that is opened in onCreate. It stores currentLevel,
	 * levelPack, allowed and showAds, and both the license callbacks and onUpdate write to it.
	 */
	static SharedPreferences settings;
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Used only to key the encrypted cache of the license response to this device.
	 */
	private String android_id;

	/**
	 * Stores the preferences first, because both the license callbacks and the level code read the
	 * static settings field. When an earlier check already stored allowed=true, the network check
	 * is skipped. Both branches write showAds as false, and only dontAllow later turns it on.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		settings = getSharedPreferences("Settings", 0);
		// The settings screen opened from this game shows its redo button.
		MainScreen.home = false;
		// Defaults to false, so the first launch, or any launch after a failed or refused check,
		// runs the license check again.
		boolean alreadyAllowed = settings.getBoolean("allowed", false);
		if (!alreadyAllowed) {
			SharedPreferences.Editor ameditor = settings.edit();
			ameditor.putBoolean("showAds", false);
			ameditor.commit();
			android_id = Secure.getString(getContentResolver(),Secure.ANDROID_ID); 
			// The salt, the package name and the device id together key the encryption of the
			// license response that the policy caches in its own preferences.
			mObsfuscator = new AESObfuscator(SALT, getPackageName(), android_id);
			ServerManagedPolicy serverPolicy = new ServerManagedPolicy(this, mObsfuscator);
			// Create the callback for when the license check finishes
			mLicenseCheckerCallback = new MyLicenseCheckerCallback();
			// Construct the LicenseChecker with a Policy.
			mChecker = new LicenseChecker(this, serverPolicy, BASE64_PUBLIC_KEY); 
			// The check is asynchronous. One of the three callback methods runs later, possibly
			// after onCreate has returned and while the level is already loading.
			mChecker.checkAccess(mLicenseCheckerCallback);
		} else {
			SharedPreferences.Editor ameditor = settings.edit();
			ameditor.putBoolean("showAds", false);
			ameditor.commit();			
		}
	}

	/**
	 * Records the outcome both in the licence field, which onUpdate reads to decide whether to
	 * call addAds, and in preferences, where allowed=true lets later launches skip the check.
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		@Override
		public void allow() {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
			// Setting licence true means onUpdate never calls addAds at the end of a level.
			licence = true;
			SharedPreferences settings = getSharedPreferences("Settings", 0);
			SharedPreferences.Editor ameditor = settings.edit();
			ameditor.putBoolean("allowed", true);
			ameditor.putBoolean("showAds", false);
			ameditor.commit();
		}

		@Override
		public void dontAllow() {
			// Set before the isFinishing check, so even when the dialog is skipped, onUpdate still
			// shows ads at the end of each level.
			licence = false;
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
			SharedPreferences settings = getSharedPreferences("Settings", 0);
			SharedPreferences.Editor ameditor = settings.edit();
			ameditor.putBoolean("allowed", false);
			ameditor.putBoolean("showAds", true);
			ameditor.commit();
			// Routes to onCreateDialog with id 0, which builds the single-button alert.
			showDialog(ZERO_LICENSES_DIALOG_ID);
		}

		/**
		 * Clears allowed so the next launch checks again, but keeps ads hidden and leaves licence
		 * untouched, so an error does not by itself turn ads on.
		 */
		@Override
		public void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode) {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
			SharedPreferences settings = getSharedPreferences("Settings", 0);
			SharedPreferences.Editor ameditor = settings.edit();
			ameditor.putBoolean("allowed", false);
			ameditor.putBoolean("showAds", false);
			ameditor.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Replaces the default render view with a layout that holds both the GL surface and an ad
	 * container, so the ad views can sit over the game. The renderer must be the engine, or
	 * nothing is drawn.
	 */
	@Override
	protected void onSetContentView() {

		super.onSetContentView();

		setContentView(R.layout.adbase);

		mRenderSurfaceView = findViewById(R.id.flip_render);
		// false asks the GL surface for a configuration without a depth buffer, which is enough
		// because the scene is drawn in 2D.
		mRenderSurfaceView.setEGLConfigChooser(false);

		mRenderSurfaceView.setRenderer(mEngine);
		// The ad container, whose visibility addHandler and removeHandler switch.
		adLayout = findViewById(R.id.linearAdLayout);
	}

	/**
	 * Used by dontAllow and onCreateDialog to identify the not-licensed alert.
	 */
	private static final int ZERO_LICENSES_DIALOG_ID = 0;

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == ZERO_LICENSES_DIALOG_ID) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("This copy of the game is not licensed.");
			alertbox.setPositiveButton("OK", null);
			return alertbox.create();
		}
		return super.onCreateDialog(id);
	}
	
	/**
	 * Each category is a distinct power of two, so a mask is simply the sum of the categories a
	 * fixture may touch.
	 */
	public static final short CATEGORYBIT_WALL = 1;
	public static final short CATEGORYBIT_BOX = 2;
	public static final short CATEGORYBIT_FIRE = 4;
	public static final short CATEGORYBIT_FLOOR = 8;

	// The fire collides with nothing.
	public static final short MASKBITS_FIRE = 0;
	/**
	 * 1 + 2 + 4 = 7: floor fixtures collide with walls, boxes and fire, but not with other floor
	 * fixtures.
	 */
	public static final short MASKBITS_FLOOR = CATEGORYBIT_WALL + CATEGORYBIT_BOX + CATEGORYBIT_FIRE;
	// No FIRE bit, so the box does not collide with the fire.
	public static final short MASKBITS_BOX = CATEGORYBIT_WALL + CATEGORYBIT_BOX + CATEGORYBIT_FLOOR;
	/**
	 * 2 + 1 + 8 = 11: walls collide with boxes, other walls and the floor, but never with fire.
	 */
	public static final short MASKBITS_WALL = CATEGORYBIT_BOX + CATEGORYBIT_WALL + CATEGORYBIT_FLOOR;
	/**
	 * Indexed by the hat id parsed from a hat body's user data. Slot [0] and slot [1] are the two
	 * animated parts, and hatAnimations2 holds their still versions, which onUpdate shows again
	 * when the animation ends.
	 */
	static AnimatedSprite[][] hatAnimations;
	static Sprite[][] hatAnimations2;
	static Sprite barrelHolder;
	boolean piePlaying;
	boolean slidePlaying;
	static Sprite background, background2, background3;
	static Sprite background4, background5;
	Sprite pauseButton, nextButton;
	/**
	 * Reset to 0 on every scene load; the trampoline number in user data indexes trampolineArray,
	 * which holds at most 10 entries.
	 */
	static int trampolineId;
	static AnimatedSprite[] trampolineArray = new AnimatedSprite[10];
	/**
	 * While false, onPause does not show the pause overlay. The home button clears it before
	 * opening the settings screen, and onResume restores it unless the post-level screen is
	 * showing.
	 */
	static boolean pausePossible = true;
	/**
	 * When true, resetScreen tears the level down without rebuilding it; it is set just before the
	 * activity finishes after the last level or pack.
	 */
	public static boolean allFinished = false;
	/**
	 * Marks that an arcade advance moved to the next pack, so a redo can move currentLevelPack
	 * back by one.
	 */
	public static boolean levelUp = false;
	/**
	 * While true, onUpdate skips all per-frame level logic and only handles the redo and next
	 * flags.
	 */
	static boolean finito = false;

	PostLevel post;

	public static boolean nextButtonPressed = false;

	public static boolean homeButtonPressed = false;
	public static boolean addAClown = false;

	public static String clownText = "";

	static int hatid = 0;
	/**
	 * Read once when the class loads; onLoadScene and the advance paths overwrite it from
	 * Settings.currentLevel.
	 */
	static int level = Settings.currentLevel;

	/**
	 * Recreated by makeScene and set to null by resetScreen. The static getBarrel, getHat and
	 * getCannon read it, so they only work while a level is built.
	 */
	private static SVGDoc mSVGDoc;
	static int time = 0;

	/**
	 * Cursor used while levelOrder is filled in onLoadEngine.
	 */
	int i;

	/**
	 * Filled in sequence from index 0 in onLoadEngine.
	 */
	static int[] levelOrder;

	/**
	 * Logical screen size of 480 × 320. RatioResolutionPolicy scales it to the device, and every
	 * sprite position in this class uses these coordinates.
	 */
	private static int CAMERA_WIDTH = 480;

	private static int CAMERA_HEIGHT = 320;

	static int id;
	static int pegId;
	/**
	 * One row per juggler and one column per arm. The value 10 means swinging out, 9 means
	 * returning, and 0 means idle; onUpdate steps the rotation and changes the state.
	 */
	int[][] animateJuggler;
	/**
	 * clownCounter is decremented as clowns land in the right barrel, and onUpdate treats zero as
	 * level complete. Both counters are reset to 0 in makeScene.
	 */
	static int samCounter;
	static int clownCounter;

	/**
	 * Every body stored here is destroyed by resetScreen, which walks all 1000 slots, and each
	 * slot is set back to null.
	 */
	static Body everything[];
	static Sprite buttonArray[];
	/**
	 * Two joints per button hold a trapdoor in place. removeJoint gives each button's state: 0
	 * idle, -1 pressed with the joints not yet destroyed, and 10 once onUpdate has destroyed them.
	 */
	static DistanceJoint trapdoorJoint[][];
	int removeJoint[];
	static Sprite samArray[];
	/**
	 * Per-chain flag set to 1 when a swipe crosses the chain; onUpdate destroys the chain and
	 * clears the flag.
	 */
	int removeJoins[];
	static Sprite chainArray[];
	static Sprite[][] jugglerArray;
	static int jugglerCounter;
	static int kinCounter;
	static Body chainBodyArray[];
	/**
	 * For each platform: [0] and [1] are the two end points and [2] is its current velocity, which
	 * is reversed at each end.
	 */
	static Vector2[][] platformMoveArray = new Vector2[20][3];
	static RevoluteJoint jointArray2[][];
	static DistanceJoint jointArray[];
	/**
	 * Frames since the platform was last clamped at an end point; compared against the wait time
	 * held in the body's user data.
	 */
	int platformTimer[];
	/**
	 * While true, the platform's first start uses velocity [2] as given instead of reversing it.
	 */
	static boolean platformNew[];
	Sprite blastArray[];
	int blastedArray[];
	static AnimatedSprite clownAnimation[];

	/**
	 * Per barrel animation; it makes the splash sound play only once as the animation passes tile
	 * 20.
	 */
	static Boolean clownSound[];
	boolean levelRedone = false;
	/**
	 * Per clown: 1 while the clown sits hidden in a cannon waiting for its timed launch, 0
	 * otherwise.
	 */
	static int blastClown[];
	static Sprite clownArray[];
	static Sprite clownShine[];
	static Body clownBodyArray[];
	static Body kinematicPlatformArray[];
	static Body barrelArray[];
	static Body hatArray[];
	static Body cannonArray[];
	static Body pegArray[];
	boolean fingerOff = false;
	static AnimatedSprite cannonAnimation[];
	static int cannonId;
	static int barrelID;

	/**
	 * Replaced by a new world in each makeScene, and disposed and set to null in resetScreen.
	 */
	public static PhysicsWorld mPhysicsWorld;
	public static TextureRegion mChainFaceTextureRegion;
	public static TextureRegion pauseRegion;
	static TextureRegion homeButtonTexture;
	static TextureRegion pauseBorderTexture;
	static TextureRegion pixelTexture;
	static TextureRegion redoButtonTexture;
	static BitmapTextureAtlas homeAtlas;
	static BitmapTextureAtlas redoAtlas;
	public static TextureRegion scoreMiddleRegion;
	static BitmapTextureAtlas pauseBorderAtlas;
	static BitmapTextureAtlas pixelAtlas;
	public static TextureRegion mPlatformFaceTextureRegion;
	public static TextureRegion mPlatformFaceTextureRegion2;
	public static TextureRegion mSeesawTextureRegion;
	public static TextureRegion mTrapdoorTextureRegion;
	public static TextureRegion mPieTextureRegion;
	static TiledTextureRegion mPlayerTextureRegion;
	static TiledTextureRegion mFireTextureRegion;
	static TiledTextureRegion mTrampolineTextureRegion;
	static TiledTextureRegion mBangTextureRegion;
	static TiledTextureRegion mSparkleTextureRegion;
	static TiledTextureRegion mHatTextureRegion;
	static TextureRegion mBackgroundTextureRegion;
	static TextureRegion mBackgroundTextureRegion2;
	static TextureRegion mBackgroundTextureRegion3;
	static TextureRegion mBackgroundTextureRegion4;
	static TextureRegion mBackgroundTextureRegion5;
	static BitmapTextureAtlas mTexture11;
	static BitmapTextureAtlas pause;
	static BitmapTextureAtlas mTexture4;
	static BitmapTextureAtlas mTexture14;
	protected static BitmapTextureAtlas mTexture33;
	protected static Texture mTexture13;

	public static TextureManager loader;
	static TextureManager spriteSheet1;
	static TextureManager hatSheet;
	public static TextureManager spriteSheet2;
	static TextureManager spriteSheet3;

	static Font clownFont;
	static Font clownFont2;
	static BitmapTextureAtlas clownFontTexture;
	static BitmapTextureAtlas clownFontTexture2;
	static Font faultFont;
	static BitmapTextureAtlas faultFontTexture;
	static Font font1;
	static Font font2;
	static Font font3;
	static Font font4;
	static Font font5;
	static Font font6;
	static Font font7;
	static Font font8;
	static Font font9;
	static Font font10;
	static Font font11;
	static Font font12;
	static Font lineFont;
	static BitmapTextureAtlas lineFontTexture;
	static BitmapTextureAtlas fontTexture1;
	static BitmapTextureAtlas fontTexture2;
	static BitmapTextureAtlas fontTexture3;
	static BitmapTextureAtlas fontTexture4;
	static BitmapTextureAtlas fontTexture5;
	static BitmapTextureAtlas fontTexture6;
	static BitmapTextureAtlas fontTexture7;
	static BitmapTextureAtlas fontTexture8;
	static BitmapTextureAtlas fontTexture9;
	static BitmapTextureAtlas fontTexture10;
	static BitmapTextureAtlas fontTexture11;
	static BitmapTextureAtlas fontTexture12;

	static Body barrelBody;
	static Body hatBody;

	/**
	 * true selects the high-resolution assets, which are drawn at scale 0.5 to fit the 480 × 320
	 * camera.
	 */
	static boolean hd = true;
	/**
	 * Arguments are density, elasticity, friction, sensor, category, mask and group, so walls are
	 * static-weight (density 0) with half bounce.
	 */
	public static final FixtureDef WALL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.5f, 0.5f, false, CATEGORYBIT_WALL, MASKBITS_WALL, (short) 0);

	public static final FixtureDef BOX_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1.0f, 0.5f, 0.5f, false,
			CATEGORYBIT_BOX, MASKBITS_BOX, (short) 0);

	public static final FixtureDef FIRE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1.0f, 0.5f, 0.5f, false,CATEGORYBIT_FIRE, MASKBITS_FIRE, (short) 0);

	/**
	 * Zero elasticity, so the invisible screen borders from addWall absorb bounces instead of
	 * reflecting clowns.
	 */
	public static final FixtureDef FLOOR_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f,0.0f,0.3f,false, CATEGORYBIT_FLOOR,MASKBITS_FLOOR,(short) 0);
	SmoothCamera mSmoothCamera;
	AnimatedSprite lights = null;

	/**
	 * Has no category or mask, so it uses the default filter and collides with everything.
	 */
	public static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f);
	Scene scene;
	boolean sceneLoaded = false;
	int wallCounter;
	/**
	 * One row per clown. [0] and [1] hold a pending teleport target, with -10 in [0] meaning none
	 * pending. [2] is 1 while the clown overlaps a hat sensor. [3] and [4] hold the velocity
	 * applied after the teleport.
	 */
	float[][] clownMove;
	/**
	 * Set when the last clown reaches its barrel, so a wrong-barrel contact during the closing
	 * animation does not cause a FAULT.
	 */
	boolean cantfail = false;
	public static int resetCount = 0;
	ActivityManager.MemoryInfo mi;
	/**
	 * Positive y points down in the scene, so this pulls bodies toward the bottom of the screen at
	 * 12.81 units per second squared.
	 */
	Vector2 gravity = new Vector2(0, 12.81f);
	int blastCounter;
	/**
	 * Counts clowns that reached a matching barrel; it is passed to the post-level screen as the
	 * level result.
	 */
	static int clownDunked = 0;

	/**
	 * Frames since the last resume. onUpdate restarts the music when it reaches 10, and it keeps
	 * counting afterwards, so this happens once per resume.
	 */
	int soundCounter = 0;
	boolean powerPressed = false;
	/**
	 * Each arcade bonus, at levels 16, 31, 46 and 61, is granted once per run. The flags are reset
	 * on the first scene load and on an arcade redo.
	 */
	boolean life1 = false;
	boolean life2 = false;
	boolean life3 = false;
	boolean life4 = false;
	/**
	 * Set by endTimer after a FAULT delay; onUpdate then resets the level, and onLoadScene clears
	 * the flag again.
	 */
	boolean endIt = false;
	boolean fail = false;

	/**
	 * Set by a redo or by a pie contact. While true, a pending endTimer does nothing and the
	 * sliding pie does not trigger a second reset.
	 */
	boolean resetAlready = false;
	Sprite pies;
	/**
	 * Static flag polled by onUpdate; when set, the current level is rebuilt and the flag cleared.
	 */
	public static boolean redo = false;
	Text lineText;
	LevelLoad levels;

	public static boolean redoButtonPressed = false;
	/**
	 * Makes sure the end of a timed pack is posted and scored only once.
	 */
	boolean timing = false;
	/**
	 * true while the post-level screen is showing; onResume then leaves pausePossible unchanged.
	 */
	boolean posting = false;
	Sprite borderTop;
	Sprite borderBottom;
	Sprite unPauseButton;
	Sound mSoundManager;
	Sprite pixelBack;
	
	boolean wrongClown = false;
	/**
	 * Arcade lives: 3 at the start of a run, increased at bonus levels, and reduced by each
	 * in-level redo.
	 */
	int lives = 0;
	Sprite loadBack;
	Sprite loadClown;
	Sprite finger;
	Sprite swirl;
	/**
	 * Every sprite listed here is detached and cleared by resetScreen. onResume treats a null
	 * entry as a broken state and finishes the activity.
	 */
	public static ArrayList<Sprite> allSprites = new ArrayList<Sprite>();
	
	private TextureRegion mParticleTextureRegion;

	private TiledTextureRegion mLightsTextureRegion;
	private BitmapTextureAtlas mTexture10;
	private BitmapTextureAtlas mTexture5;
	private BitmapTextureAtlas mTexture52;
	private BitmapTextureAtlas mTexture53;
	private BitmapTextureAtlas mTexture54;
	private BitmapTextureAtlas mTexture55;
	private BitmapTextureAtlas mTexture8;
	
	/**
	 * Allocates the fixed-size per-level arrays, whose sizes cap how many clowns, chains, hats,
	 * buttons and platforms a level can have. It then creates the camera and engine options.
	 */
	@Override
	public Engine onLoadEngine() {
		
		everything = new Body[1000];
		
		// Each of the 20 pending-move rows starts empty, marked by -10 in slot 0.
		clownMove = new float[20][5];

		for (int c = 0; c < clownMove.length; c++) {
			clownMove[c][0] = -10;
		}
		animateJuggler = new int[3][2];
		jugglerArray = new Sprite[3][2];

		buttonArray = new Sprite[200];
		trapdoorJoint = new DistanceJoint[200][2];
		removeJoint = new int[200];
		samArray = new Sprite[20];

		removeJoins = new int[60];
		chainArray = new Sprite[60];
		chainBodyArray = new Body[60];
		jointArray2 = new RevoluteJoint[60][2];
		jointArray = new DistanceJoint[60];
		platformTimer = new int[20];
		platformNew = new boolean[20];
		blastArray = new Sprite[15];
		blastedArray = new int[15];
		clownAnimation = new AnimatedSprite[30];
		clownSound = new Boolean[30];
		blastClown = new int[30];
		clownArray = new Sprite[30];
		clownShine = new Sprite[30];
		clownBodyArray = new Body[30];
		kinematicPlatformArray = new Body[20];
		barrelArray = new Body[20];
		hatArray = new Body[200];
		hatAnimations = new AnimatedSprite[200][2];
		hatAnimations2 = new Sprite[200][2];
		cannonArray = new Body[20];
		cannonAnimation = new AnimatedSprite[20];
		removeClown = new int[30];
		pegArray = new Body[20];
		i = 0;
		// Written in sequence using i as the cursor; 91 slots are allocated.
		levelOrder = new int[91];

            levelOrder[i] = 1;i++;
            levelOrder[i] = 2;i++;
            levelOrder[i] = 3;i++;
            levelOrder[i] = 13;i++;
            levelOrder[i] = 5;i++;
            levelOrder[i] = 10;i++;
            levelOrder[i] = 6;i++;
            levelOrder[i] = 41;i++;
            levelOrder[i] = 45;i++;
            levelOrder[i] = 18;i++;
            levelOrder[i] = 19;i++;
            levelOrder[i] = 46;i++;
            levelOrder[i] = 49;i++;
            levelOrder[i] = 50;i++;
            levelOrder[i] = 53;i++;
            levelOrder[i] = 57;i++;
            levelOrder[i] = 7;i++;
            levelOrder[i] = 8;i++;
            levelOrder[i] = 9;i++;
            levelOrder[i] = 16;i++;
            levelOrder[i] = 47;i++;
            levelOrder[i] = 26;i++;
            levelOrder[i] = 4;i++;
            levelOrder[i] = 33;i++;
            levelOrder[i] = 34;i++;
            levelOrder[i] = 35;i++;
            levelOrder[i] = 43;i++;
            levelOrder[i] = 48;i++;
            levelOrder[i] = 29;i++;
            levelOrder[i] = 24;i++;
            levelOrder[i] = 11;i++;
            levelOrder[i] = 12;i++;
            levelOrder[i] = 15;i++;
            levelOrder[i] = 56;i++;
            levelOrder[i] = 25;i++;
            levelOrder[i] = 27;i++;
            levelOrder[i] = 28;i++;
            levelOrder[i] = 30;i++;
            levelOrder[i] = 37;i++;
            levelOrder[i] = 39;i++;
            levelOrder[i] = 44;i++;
            levelOrder[i] = 23;i++;
            levelOrder[i] = 58;i++;
            levelOrder[i] = 62;i++;
            levelOrder[i] = 63;i++;
            levelOrder[i] = 14;i++;
            levelOrder[i] = 21;i++;
            levelOrder[i] = 32;i++;
            levelOrder[i] = 38;i++;
            levelOrder[i] = 40;i++;
            levelOrder[i] = 42;i++;
            levelOrder[i] = 51;i++;
            levelOrder[i] = 55;i++;
            levelOrder[i] = 59;i++;
            levelOrder[i] = 60;i++;
            levelOrder[i] = 61;i++;
            levelOrder[i] = 64;i++;
            levelOrder[i] = 67;i++;
            levelOrder[i] = 71;i++;
            levelOrder[i] = 72;i++;
            levelOrder[i] = 17;i++;
            levelOrder[i] = 20;i++;
            levelOrder[i] = 22;i++;
            levelOrder[i] = 31;i++;
            levelOrder[i] = 36;i++;
            levelOrder[i] = 52;i++;
            levelOrder[i] = 54;i++;
            levelOrder[i] = 65;i++;
            levelOrder[i] = 66;i++;
            levelOrder[i] = 68;i++;
            levelOrder[i] = 69;i++;
            levelOrder[i] = 70;i++;
            levelOrder[i] = 73;i++;
            levelOrder[i] = 75;i++;
            levelOrder[i] = 74;i++;
            levelOrder[i] = 78;i++;
            levelOrder[i] = 87;i++;
            levelOrder[i] = 88;i++;
            levelOrder[i] = 76;i++;
            levelOrder[i] = 85;i++;
            levelOrder[i] = 86;i++;
            levelOrder[i] = 90;i++;
            levelOrder[i] = 89;i++;
            levelOrder[i] = 80;i++;
            levelOrder[i] = 81;i++;
            levelOrder[i] = 82;i++;
            levelOrder[i] = 77;i++;
            levelOrder[i] = 79;i++;
            levelOrder[i] = 84;i++;
            levelOrder[i] = 1;i++;		

		// Both camera move speeds are capped at 1000 units and zoom changes at 1.0, so camera
		// changes take effect almost at once.
		mSmoothCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, 1000, 1000, 1.0f);
		// Full screen, fixed landscape orientation, and a wake lock that keeps the screen on
		// during play.
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mSmoothCamera).setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();
		// Touch events are handled on the update thread, so onSceneTouchEvent and onAreaTouched
		// run on the same thread as onUpdate and the contact callbacks. They share removeJoins,
		// lineArray and the other arrays without crossing threads.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		
		final Engine engine = new Engine(engineOptions);

		// Multi-touch is used when the device supports it. If the controller cannot be installed,
		// the exception is dropped and the engine keeps its single-touch controller.
		try {
			if (MultiTouch.isSupported(this)) {
				engine.setTouchController(new MultiTouchController());
				MultiTouch.isSupportedDistinct(this);
			}
		} catch (final MultiTouchException e) {
		}
		return engine;
		
	}

	/**
	 * Loads only the loading-screen atlas. Everything else is loaded in the background task that
	 * onLoadScene starts.
	 */
	@Override
	public void onLoadResources() {
		
		// Builds the atlas from the image and the XML region map at 1024 × 1024, so that
		// onLoadScene can look up regions such as loadBack and loadClown by name.
		loader = new TextureManager("gfx/load2.png",R.xml.load2,getApplicationContext(),1024,1024);
		mEngine.getTextureManager().loadTexture(loader.getTexture());
		
	}

	/**
	 * Builds a level on the given scene: it reads the level and pack from preferences, resets the
	 * per-level counters, creates a new physics world and loads the SVG art. It then adds the
	 * background, the border walls, the HUD, the LevelLoad objects, the tutorial extras, the
	 * contact listener and the buttons. It runs once from onUpdate after the first load, and then
	 * from onLoadScene after each reset.
	 */
	public Scene makeScene(Scene scene) {
		Settings.currentLevel = settings.getInt("currentLevel", 1);
		Settings.currentLevelPack = settings.getInt("levelPack", 0);
		System.out.println("PACK ID "+Settings.currentLevelPack);
		posting = false;
		wrongClown = false;
		pausePossible = true;
		removeFinger = false;
		fingerCount = 0;
		fingerMove = 1;
		// Steps the world 40 times per second whatever the frame rate, and lets resting bodies
		// sleep.
		mPhysicsWorld = new FixedStepPhysicsWorld(40, gravity, true);
		scene.registerUpdateHandler(mPhysicsWorld);

		jugglerCounter = 0;
		kinCounter = 0;
		hatid = 0;
		samCounter = 0;
		clownCounter = 0;
		cannonId = 0;
		barrelID = 0;
		clownDunked = 0;
		piePlaying = false;
		slidePlaying = false;
		pieCount = 0;
		chainCounter = 0;
		colour = 0;
		id = 0;
		pegId = 0;
		mEngine.enableVibrator(this);
		wallCounter = 0;
		blastCounter = 0;

		// The document is created with the new world before loadSVG, so the bodies of its elements
		// belong to this level's world.
		mSVGDoc = new SVGDoc(this, mPhysicsWorld, mEngine.getTextureManager());
		loadSVG();
		

		// lights is created in load step 4, so makeScene must not run before the background load
		// has finished.
		lights.animate(500);
		// Only packs 0 to 4 have a background; any other pack value attaches none.
		if (hd) {
			if (Settings.currentLevelPack == 0)
				scene.attachChild(background);
			else if (Settings.currentLevelPack == 1) 
				scene.attachChild(background2);
			else if (Settings.currentLevelPack == 2) 
				scene.attachChild(background3);
			else if (Settings.currentLevelPack == 3) 
				scene.attachChild(background4);
			else if (Settings.currentLevelPack == 4) 
				scene.attachChild(background5);
			scene.attachChild(swirl);
			scene.attachChild(lights);
		} else {
			scene.attachChild(background);
		}
		scene.attachChild(mSVGDoc);

		// Arguments are x, y, width, height and rotation. This wall lies at y = 322, just below
		// the visible 320 rows.
		addWall(scene, 0, CAMERA_HEIGHT + 2, CAMERA_WIDTH, 2, 0);
		
		addWall(scene, 0, CAMERA_HEIGHT - 320, CAMERA_WIDTH, 2, 0);

		// A 320 × 2 box placed at x = -160 and rotated 90° about its centre stands upright along x
		// ≈ 0. The next call uses x = 480 - 2 - 160 = 318 to put the right wall near x = 478.
		addWall(scene, -CAMERA_HEIGHT / 2, CAMERA_HEIGHT / 2, CAMERA_HEIGHT,2, 90);

		addWall(scene, CAMERA_WIDTH - 2 - CAMERA_HEIGHT / 2, CAMERA_HEIGHT / 2, CAMERA_HEIGHT, 2, 90);

		// The text's capacity comes from the length of the first string, so the trailing spaces
		// leave room for longer times later.
		timeText = new ChangeableText(350,0,font11,"Time: "+Settings.time+"              ");
		if (!Settings.arcadeMode) {
			timeText.setText("Time: "+Settings.time+"     ");
		} else {
			timeText.setText("Lives: "+lives);
		}
		timeText.setZIndex(10);

		// Cleared before LevelLoad runs, so the check below sees only a value set while this level
		// loads.
		Settings.addAClown = false;
		levels = new LevelLoad(R.xml.levels,getApplicationContext(),scene,level,this);
		if (Settings.tutorial && Settings.addAClown && !Settings.timedMode && !Settings.arcadeMode) {
			// the tutorial text uses "1" as line separator
			String tempClownText = Settings.clownText;
			String clownText = "";
			// Splits on the character "1" and adds a newline after each piece; for example,
			// "Hi1there" becomes "Hi\nthere\n".
			for (int i = 0; i < tempClownText.split("1").length; i++) {
				clownText = clownText + tempClownText.split("1")[i]+"\n";
			}
			addClown(scene,clownText);
			Settings.addAClown = false;
		}
		// Levels 1 and 2 of the tutorial get the animated finger and a dashed line showing where
		// to swipe. Level 2's pair starts 70 px further right.
		if (Settings.tutorial && (Settings.currentLevel == 1 || Settings.currentLevel == 2) && !Settings.arcadeMode && !Settings.timedMode) {

			if (Settings.currentLevel == 1) {
			finger = new Sprite(0,50,spriteSheet2.getTextureRegion("finger"));
			lineText = new Text(10,30,lineFont,"-----------");
			} else {
				finger = new Sprite(70,50,spriteSheet2.getTextureRegion("finger"));
				lineText = new Text(80,30,lineFont,"-----------");
			}
			finger.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			finger.setAlpha(0.7f);
			finger.setZIndex(5);
			scene.attachChild(finger);
			lineText.setZIndex(6);
			scene.attachChild(lineText);
		} else if (Settings.currentLevel == 1 && Settings.arcadeMode && !arcadeShown) {
			arcadeShown = true;
			addClown(scene,"Arcade Mode selected!\nIn this mode you have a \nlimited number of lives.\n"
					+ "Try and get as far as\n"
					+ " you can!");
		}

		// Only contacts where fixture A is a sensor are classified by the type prefix of A's user
		// data. The numbers inside the user data strings are pulled out in order with \d+. Any
		// exception, from a missing number, a null body or non-String user data, is dropped, so
		// one bad contact does not stop the physics step.
		mPhysicsWorld.setContactListener(new ContactListener() {
			@Override
			public void beginContact(Contact pContact) {
				try {
				if (pContact.getFixtureA() != null && pContact.getFixtureA().isSensor() && pContact.getFixtureA().getBody().getUserData()!=null  && pContact.getFixtureA().getBody().getUserData().toString()!=null) {
					// The cast requires the sensor body's user data to be a String.
					String typeCheck = (String) pContact.getFixtureA().getBody().getUserData();
				if (typeCheck.startsWith("barrel")) {
					if (pContact.getFixtureB().getBody().getUserData()!=null) {						
					if (pContact.getFixtureB() != null && pContact.getFixtureB().getBody().getUserData().toString() != null) {	
					String check = pContact.getFixtureB().getBody().getUserData().toString();
					// A clown's user data holds its index and then its type, and a barrel's holds
					// its type and then its id. For example, clown numbers 3 and 1 entering barrel
					// numbers 1 and 4 match on type 1, so clown 3 is marked for removal and barrel
					// 4's animation plays.
					if (check.startsWith("clown")) {
						Pattern intsOnly = Pattern.compile("\\d+");				        
						Matcher makeMatch = intsOnly.matcher(check);
						makeMatch.find();
						String inputInt = makeMatch.group();
						makeMatch.find();
						String inputInt2 = makeMatch.group();

						Pattern intsOnlyBarrel = Pattern.compile("\\d+");				        
						Matcher makeMatches = intsOnlyBarrel.matcher(typeCheck);
						makeMatches.find();
						String barrelType = makeMatches.group();
						makeMatches.find();
						String barrelId = makeMatches.group();

						// The level counts only a clown that is still in play (removeClown 0) and
						// whose type equals the barrel type.
						if (removeClown[Integer.parseInt(inputInt)] == 0 && Integer.parseInt(inputInt2) == Integer.parseInt(barrelType)) {
							if (pContact.getFixtureA() != null && pContact.getFixtureA().getBody().getUserData().toString() != null) {
								// Counted for every correct landing, even when the barrel
								// animation is already running.
								clownDunked++;
								if (clownAnimation[Integer.parseInt(barrelId)] != null) {
									// Tile 0 means the barrel's animation is idle; a busy barrel
									// still counts the clown but does not start a new animation.
									if(clownAnimation[Integer.parseInt(barrelId)].getCurrentTileIndex() == 0) {
										// For the last clown, the counter is decremented 2 s later
										// by clownTimers instead of now, so the splash animation
										// plays before the level completes. cantfail blocks FAULTs
										// in that window.
										if (clownCounter == 1) {
											cantfail = true;
											clownTimer = true;
											Timer fTimed = new Timer();
											fTimed.schedule(new clownTimers(), 2000);
										} else {
											clownCounter--;
										}
										clownAnimation[Integer.parseInt(barrelId)].setVisible(true);
										// Frames of 50 ms with a loop count of 0, so the animation
										// plays once; onUpdate hides it again at tile 36.
										clownAnimation[Integer.parseInt(barrelId)].animate(50, 0);
										// Sounds are started on the UI thread because this
										// callback runs on the update thread.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Sound.playSound(9);
											}
										});		
									} else {
										clownCounter--;
									}
								} else {
									clownCounter--;
								}
							}		
							// Bodies cannot be destroyed inside a physics callback, so the clown
							// is only marked; onUpdate destroys it and sets the mark to -1.
							removeClown[Integer.parseInt(inputInt)] = 1;
													
						} else { 
							// A clown of the wrong type that is still in play sets wrongClown, and
							// onUpdate turns that into a FAULT.
							if (removeClown[Integer.parseInt(inputInt)] == 0) {
							wrongClown = true;
							}
						}

					}
					}
					}
				} else if (typeCheck.startsWith("cannon")) {
					if (pContact.getFixtureB().getBody() != null && pContact.getFixtureB().getBody().getUserData()!=null) {					
					if (pContact.getFixtureB().getBody() != null && pContact.getFixtureB().getBody().getUserData().toString() != null) {	
					String check = pContact.getFixtureB().getBody().getUserData().toString();
					if (check.startsWith("clown")) {

						Pattern intsOnly = Pattern.compile("\\d+");				        
						Matcher makeMatch = intsOnly.matcher(check);
						makeMatch.find();
						String inputInt = makeMatch.group();
						makeMatch.find();
						makeMatch.group();
								
				        Pattern intsOnlyCannon = Pattern.compile("\\d+");				        
						Matcher makeMatches = intsOnlyCannon.matcher(typeCheck);
						makeMatches.find();
						// A cannon's user data holds its id and then its launch power.
						String cannonId = makeMatches.group();
						makeMatches.find();
						String cannonPower = makeMatches.group();
						// Repeated contacts while the clown sits in the cannon do nothing, because
						// blastClown is already 1. The clown is hidden and launched 2 s later by
						// cannonTimer.
						if (blastClown[Integer.parseInt(inputInt)] == 0) {
						Timer pTime = new Timer();
						pTime.schedule(new cannonTimer(Integer.parseInt(inputInt),Integer.parseInt(cannonId),cannonArray[Integer.parseInt(cannonId)].getAngle(),Integer.parseInt(cannonPower),scene),2000);
						blastClown[Integer.parseInt(inputInt)]=1;
						clownArray[Integer.parseInt(inputInt)].setVisible(false);
						}
						}					
					} 	
					}

				} else if (typeCheck.startsWith("juggler")) {
					if (pContact.getFixtureB().getBody().getUserData()!=null) {					
					if (pContact.getFixtureB().getBody() != null && pContact.getFixtureB().getBody().getUserData().toString() != null) {							
					String check = pContact.getFixtureB().getBody().getUserData().toString();
					if (check.startsWith("clown")) {

						Pattern intsOnly = Pattern.compile("\\d+");				        
						// The juggler's first number indexes animateJuggler.
						Matcher makeMatch = intsOnly.matcher(typeCheck);
						makeMatch.find();
						String inputInt = makeMatch.group();

						// swing the arm on the side the clown came from
						if (pContact.getFixtureB().getBody() != null && pContact.getFixtureB().getBody().getPosition().x > pContact.getFixtureA().getBody().getPosition().x) {
							animateJuggler[Integer.parseInt(inputInt)][0] = 10;
						} else {
							animateJuggler[Integer.parseInt(inputInt)][1] = 10;
						}

						}
					} 
					}
				} else if (typeCheck.startsWith("hat")) {
					if (pContact.getFixtureB().getBody() != null && pContact.getFixtureB().getBody().getUserData()!=null) {					
						if (pContact.getFixtureB().getBody() != null && pContact.getFixtureB().getBody().getUserData().toString()!= null) {							
					String check = pContact.getFixtureB().getBody().getUserData().toString();
					if (check.startsWith("clown")) {
						// The clown's first number is its index. The hat's user data gives the
						// linked destination hat first and then the entered hat's own id.
						Pattern intsOnly = Pattern.compile("\\d+");				        
						Matcher makeMatch = intsOnly.matcher(check);
						makeMatch.find();
						String inputInt = makeMatch.group();

						Pattern intsOnlyBarrel = Pattern.compile("\\d+");				        
						Matcher makeMatches = intsOnlyBarrel.matcher(typeCheck);
						makeMatches.find();
						String hatLocation = makeMatches.group();
						makeMatches.find();
						String hatId = makeMatches.group();

						
						// Slot [2] is 1 while the clown still overlaps a hat after a jump. This
						// keeps it from being sent back and forth between linked hats until
						// endContact clears the flag.
						if (clownMove[Integer.parseInt(inputInt)][2] != 1) {
						// The second test calls animate(50), which starts the part and returns the
						// same sprite, so it passes whenever that slot is filled.
						if (hatAnimations[Integer.parseInt(hatId)][0] != null && hatAnimations[Integer.parseInt(hatId)][1].animate(50) != null) {
							hatAnimations[Integer.parseInt(hatId)][0].setVisible(true);
							hatAnimations2[Integer.parseInt(hatId)][0].setVisible(false);
							hatAnimations2[Integer.parseInt(hatId)][1].setVisible(false);
							hatAnimations[Integer.parseInt(hatId)][0].animate(75);
							hatAnimations[Integer.parseInt(hatId)][1].animate(50);
							hatAnimations[Integer.parseInt(hatId)][1].setVisible(true);
							hatAnimations[Integer.parseInt(hatLocation)][0].setVisible(true);
							hatAnimations[Integer.parseInt(hatLocation)][0].animate(75);
							hatAnimations[Integer.parseInt(hatLocation)][1].animate(50);
							hatAnimations[Integer.parseInt(hatLocation)][1].setVisible(true);
							hatAnimations2[Integer.parseInt(hatLocation)][0].setVisible(false);
							hatAnimations2[Integer.parseInt(hatLocation)][1].setVisible(false);
							// the clown is moved to the linked hat in the next update
							clownMove[Integer.parseInt(inputInt)][0] = hatArray[Integer.parseInt(hatLocation)].getPosition().x;
							clownMove[Integer.parseInt(inputInt)][1] = hatArray[Integer.parseInt(hatLocation)].getPosition().y;
							clownMove[Integer.parseInt(inputInt)][2]  = 1;
							Vector2 clownSpeed = pContact.getFixtureB().getBody().getLinearVelocity();
							float multiply = 1;
							// Only hat 14 on level 66 sends clowns out 1.2 times faster.
							if (level == 66 && Integer.parseInt(hatId) == 14) {
								multiply = 1.2f;
								
							}
							// The exit direction comes from the destination hat's angle. At angle
							// 0 it is (0, 1), and with the y value negated below, a clown arriving
							// at speed 5 leaves with velocity (0, -5), straight up.
							Vector2 direction = new Vector2((float) Math.sin(hatArray[Integer.parseInt(hatLocation)].getAngle())*multiply, (float) Math.cos(hatArray[Integer.parseInt(hatLocation)].getAngle())*multiply);
							clownMove[Integer.parseInt(inputInt)][3] = clownSpeed.len() *direction.x;
							clownMove[Integer.parseInt(inputInt)][4] = -clownSpeed.len() *direction.y;
							
						GrenaderActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Sound.playSound(4);
							}
						});	
						
						}
						}		
						}
					} 
					}
				}
				}
				// Contacts between two solid fixtures are checked for the pie, button and
				// trampoline cases, using fixture B's user data.
				if (!pContact.getFixtureB().isSensor() && !pContact.getFixtureA().isSensor() && pContact.getFixtureB().getBody().getUserData()!=null && pContact.getFixtureB().getBody().getUserData().toString()!=null) {			
					String checker = pContact.getFixtureB().getBody().getUserData().toString();
					for (int c = 0; c < samArray.length; c++) {
					// A sam sprite rides the kinematic platform with the same index. A clown
					// touching such a platform throws one pie, and pieThrown blocks any further
					// pies until a reset.
					if (checker.startsWith("clown") && samArray[c] != null && pContact.getFixtureA().getBody() == kinematicPlatformArray[c] && !pieThrown) {
						 pieThrown = true;
						 resetAlready = false;
						 pies = new Sprite(0,0,mPieTextureRegion);
							allSprites.add(pies);
		
							if (hd) {
								pies.setPosition(-pies.getWidth()/4,-pies.getHeight()/4);
							} else {
								pies.setPosition(0,-pies.getHeight()/9);
							}
						// The pie starts at one tenth of its size; onUpdate grows it by 0.03 per
						// frame before the slide.
						pies.setScale(0.1f);
						scene.attachChild(pies);
						
					}
					}
					if (pContact.getFixtureA().getBody().getUserData()!=null && pContact.getFixtureA().getBody().getUserData().toString()!=null) {

					String trapCheck = pContact.getFixtureA().getBody().getUserData().toString();
					// A clown or barrel hitting a button whose joints are not yet destroyed (state
					// 10) marks them with -1 for onUpdate. The button sprite drops 5 px, once for
					// each such hit.
					if (trapCheck.startsWith("button")) {
						if (checker.startsWith("clown") || checker.startsWith("barrel")) {
						Pattern intsOnly = Pattern.compile("\\d+");				        
						Matcher makeMatch = intsOnly.matcher(trapCheck);
						makeMatch.find();
						String inputInt = makeMatch.group();
						if (removeJoint[Integer.parseInt(inputInt)] != 10) {
							removeJoint[Integer.parseInt(inputInt)] = -1;
							buttonArray[Integer.parseInt(inputInt)].setPosition(buttonArray[Integer.parseInt(inputInt)].getX(),buttonArray[Integer.parseInt(inputInt)].getY()+5);
						}
						}
							
					} 
					if (trapCheck.startsWith("trampoline")) {
						if (checker.startsWith("clown")) {
						Pattern intsOnly = Pattern.compile("\\d+");				        
						Matcher makeMatch = intsOnly.matcher(trapCheck);
						makeMatch.find();
						String inputInt = makeMatch.group();
						trampolineArray[Integer.parseInt(inputInt)].animate(50);
						  GrenaderActivity.this.runOnUiThread(new Runnable() {
	 								@Override
	 								public void run() {
	 									Sound.playSound(1);
	 								}
	 							});
						}
						// Ends the callback after a trampoline contact, whatever hit the
						// trampoline.
						return;
					}
				}				
				}
			} catch (Exception e) {
			}
			
			}

			// Clears the cannon and hat states when a clown leaves those sensors.
			@Override
			public void endContact(Contact pContact) {
				try {
				if (pContact.getFixtureA().isSensor() && pContact.getFixtureA().getBody().getUserData()!=null && pContact.getFixtureA().getBody().getUserData().toString() != null) {
					String typeCheck = (String) pContact.getFixtureA().getBody().getUserData();
					if (typeCheck.startsWith("cannon")) {
						if (pContact.getFixtureB().getBody().getUserData()!=null) {						
						if (pContact.getFixtureB().getBody().getUserData().toString() != null) {	
						String check = (String) pContact.getFixtureB().getBody().getUserData();
						if (check.startsWith("clown")) {
							Pattern intsOnly = Pattern.compile("\\d+");				        
							Matcher makeMatch = intsOnly.matcher(check);
							makeMatch.find();
							String inputInt = makeMatch.group();						
							// A clown leaving the cannon sensor before its launch is shown again,
							// and blastClown is cleared, which makes the pending cannonTimer skip
							// the launch.
							clownArray[Integer.parseInt(inputInt)].setVisible(true);
							blastClown[Integer.parseInt(inputInt)] = 0;
						}
						}
						}
					} else if (typeCheck.startsWith("hat")) {
						if (pContact.getFixtureB().getBody().getUserData()!=null) {						
							if (pContact.getFixtureB().getBody().getUserData().toString() != null) {	
						String check = pContact.getFixtureB().getBody().getUserData().toString();
						if (check.startsWith("clown")) {
							Pattern intsOnly = Pattern.compile("\\d+");				        
							Matcher makeMatch = intsOnly.matcher(check);
							makeMatch.find();
							String inputInt = makeMatch.group();						
							Pattern intsOnlyBarrel = Pattern.compile("\\d+");				        
							Matcher makeMatches = intsOnlyBarrel.matcher(typeCheck);
							makeMatches.find();
							makeMatches.group();
							makeMatches.find();
							makeMatches.group();
							// Clearing the in-hat flag lets the clown be sent by a hat again.
							clownMove[Integer.parseInt(inputInt)][2]  = 0;				

							}
							}
					}
					}
				}
				} catch (Exception e) {
				}
				
				}

			@Override
			public void preSolve(Contact pContact, Manifold pOldManifold) {
			}

			@Override
			public void postSolve(Contact pContact, ContactImpulse pImpulse) {
			}
		});

		sceneLoaded = true;

		// A z-index of 5 keeps the buttons above the level art once sortChildren runs.
		redoButton.setZIndex(5);
		pauseButton.setZIndex(5);
		homeButton.setZIndex(5);

		scene.attachChild(redoButton);
		redoButton.setPosition(380,240);
		scene.registerTouchArea(redoButton);
		scene.attachChild(homeButton);
		scene.registerTouchArea(homeButton);

		scene.attachChild(timeText);
		// Applies the z-indexes set above, so the HUD text and buttons are drawn over the level.
		scene.sortChildren();
		return scene;
	}
	
	/**
	 * On the first call, resources are not yet loaded, so it shows a loading screen, starts the
	 * background load and returns that scene; onUpdate calls makeScene later. On each later call,
	 * which comes from resetScreen, it builds the level straight away with makeScene.
	 */
	@Override
	public Scene onLoadScene() {
		Settings.currentLevel = settings.getInt("currentLevel", 1);
		Settings.currentLevelPack = settings.getInt("levelPack", 0);
		level = Settings.currentLevel;
	
		posting = false;
		wrongClown = false;
		cantfail = false;
		allFinished = false;
		redoButtonPressed = false;
		nextButtonPressed = false;
		homeButtonPressed = false;
		levelUp = false;
		levelRedone = false;
		clownTimer = false;
		clownTimerCounter = 0;
		// Hides the ad container at the start of every level; onUpdate shows it again at level end
		// when unlicensed.
		this.removeAds();
		powerPressed = false;
		soundCounter = 0;
	
		int i;
		for (i = 0; i < 30; i++) {
			clownSound[i] = false;
		}
		endIt = false;
		finito = false;
		fingerOff = false;
		touched  = false;
		scene = new Scene(1);
		// This activity's onUpdate runs as an update handler of the scene, so setIgnoreUpdate on
		// the scene pauses it along with the physics world.
		scene.registerUpdateHandler(this);
		scene.setOnSceneTouchListener(this);
		scene.setOnAreaTouchListener(this);
		mi = new ActivityManager.MemoryInfo();
		trampolineId = 0;
		// Arcade runs gain 1, 2, 3 and 4 lives on reaching levels 16, 31, 46 and 61, once each per
		// run.
		if (Settings.arcadeMode && level == 16 && !life1) {
			lives += 1;
			life1 = true;
		} else if (Settings.arcadeMode && level == 31 && !life2) {
			lives += 2;
			life2 = true;
		} else if (Settings.arcadeMode && level == 46 && !life3) {
			lives += 3;
			life3 = true;
		} else if (Settings.arcadeMode && level == 61 && !life4) {
			lives += 4;
			life4 = true;
		}
		
		// Everything in this block runs only on the first scene load of this activity instance.
		if (!loadedResources) {
			life1 = false;
			life2 = false;
			life3 = false;
			life4 = false;
		// Checks the timed score stored for the last level of each of packs 1 to 5. A missing or
		// zero score sets fail, and fail is only ever set to true here.
		for (i = 1; i < 6; i++) {
	
			if (Settings.gameData == null || Settings.gameData.getLevelData(i * Settings.LEVELS_PER_PACK) == null || Settings.gameData.getLevelData(i * Settings.LEVELS_PER_PACK).getTimedScore() == 0) {
				fail = true;
			}
		}
		if (!fail) {
			setAchievement("1205392");
		}
		
		Settings.packScore = 0;
		Settings.packScore2 = 0;
		Settings.packScore3 = 0;
		Settings.packScore4 = 0;
		Settings.packScore5 = 0;
		// Sums the stored scores of levels 1–15, 16–30, 31–45, 46–60 and 61–75 into five pack
		// totals. At level end, these act as the previous totals that a new pack score must beat
		// before it is submitted.
		for (i = 1; i < 16; i++) {
			if (Settings.gameData != null && Settings.gameData.getLevelData(i + 0) != null) {

				Settings.packScore += Settings.gameData.getLevelData(i + 0).getScore();
			}
			if (Settings.gameData != null && Settings.gameData.getLevelData(i + 15) != null) {

				Settings.packScore2 += Settings.gameData.getLevelData(i + 15).getScore();
			}

			if (Settings.gameData != null && Settings.gameData.getLevelData(i + 30) != null) {

				Settings.packScore3 += Settings.gameData.getLevelData(i + 30).getScore();
			}
			if (Settings.gameData != null && Settings.gameData.getLevelData(i + 45) != null) {

				Settings.packScore4 += Settings.gameData.getLevelData(i + 45).getScore();
			}
			if (Settings.gameData != null && Settings.gameData.getLevelData(i + 60)!= null) {

				Settings.packScore5 += Settings.gameData.getLevelData(i + 60).getScore();
			}
		}


		post = new PostLevel();

			// Registers sound ids 1 to 17 for the playSound calls elsewhere; ids 6 and 17 use the
			// same clip.
			mSoundManager = new Sound();
			mSoundManager.initSounds(getBaseContext());
			mSoundManager.addSound(1, R.raw.trampoline);
			mSoundManager.addSound(2, R.raw.cannon_blast);
			mSoundManager.addSound(3, R.raw.clown_in_barrel);
			mSoundManager.addSound(4, R.raw.clown_in_hat);
			mSoundManager.addSound(5, R.raw.cut_chain);
			mSoundManager.addSound(6, R.raw.level_fail);
			mSoundManager.addSound(7, R.raw.pie);
			mSoundManager.addSound(8, R.raw.update_score);
			mSoundManager.addSound(9, R.raw.water_splash);
			mSoundManager.addSound(10, R.raw.window_slide);
			mSoundManager.addSound(11, R.raw.horn);
			mSoundManager.addSound(12, R.raw.clown_around);
			mSoundManager.addSound(13, R.raw.stars);
			mSoundManager.addSound(14, R.raw.awww);
			mSoundManager.addSound(15, R.raw.shimmer);
			mSoundManager.addSound(16, R.raw.wine_glass_ching);
			mSoundManager.addSound(17, R.raw.level_fail);		

			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Sound.playMusic();			
				}
			});
			
			// Timed mode keeps Settings.time, because the time is a total for the whole pack;
			// other modes restart it at 0.
			if (!Settings.timedMode) {
				Settings.time = 0;
				Settings.leaderPressed = false;
			} else {
				Settings.leaderPressed = false;
			}
			arcadeShown = false;
			if (Settings.arcadeMode) {
				lives = 3;
			}
			loadBack = new Sprite(0,0,loader.getTextureRegion("loadBack"));
			allSprites.add(loadBack);
			loadClown = new Sprite(0,0,loader.getTextureRegion("loadClown"));
			allSprites.add(loadClown);
			// Batch with room for two sprites that redraws the loading background and clown every
			// frame from the loader atlas.
			final DynamicSpriteBatch dynamicSpriteBatch = new DynamicSpriteBatch(loader.getTexture(), 2) {
				@Override
				protected boolean onUpdateSpriteBatch() {
					draw(loadBack);
					draw(loadClown);
					return true;
				}
			};
			dynamicSpriteBatch.setPosition(0,0);
			scene.attachChild(dynamicSpriteBatch);
			
			loadBack.setScale(0.5f);
			// Scaling is about the centre, so the sprite is shifted left and up by a quarter of
			// its size. For a 960-pixel-wide image, that shift of 240 brings its visible left edge
			// back to 0.
			loadBack.setPosition(loadBack.getX()-loadBack.getWidth()/4, loadBack.getY()-loadBack.getHeight()/4);
			loadClown.setScale(0.5f);		
			loadClown.setPosition(100,170);
			clownMover = 0;
			
			// resources are loaded in four steps in the background while the loading screen is shown
			IAsyncCallback callback = new IAsyncCallback() {
				
				@Override
				public void workToDo() {	
					while (loadingPercentage < 100) {
						if (!load1) {
							load1 = true;
							mTexture13 = new BitmapTextureAtlas(16, 16, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
							fontTexture1 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
							fontTexture2 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
							fontTexture3 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
							fontTexture4 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
							fontTexture5 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
							fontTexture6 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
							fontTexture7 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
							fontTexture8 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
							fontTexture9 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
							fontTexture10 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
							fontTexture11 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
							fontTexture12 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
							loadingPercentage = 25;
						} else if (!load2) {
							load2 = true;
								
								mTexture13 = new BitmapTextureAtlas(16, 16, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
								font1 = FontFactory.createFromAsset(fontTexture1, getApplicationContext(),
										"font/debussy.ttf", 42.0f, true, Color.WHITE);
								font2 = FontFactory.createFromAsset(fontTexture2, getApplicationContext(),
										"font/debussy.ttf", 24.0f, true, Color.WHITE);
								font3 = FontFactory.createFromAsset(fontTexture3, getApplicationContext(),
										"font/debussy.ttf", 24.0f, true, Color.WHITE);
								font4 = FontFactory.createFromAsset(fontTexture4, getApplicationContext(),
										"font/debussy.ttf", 24.0f, true, Color.WHITE);
								font5 = FontFactory.createFromAsset(fontTexture5, getApplicationContext(),
										"font/debussy.ttf", 24.0f, true, Color.WHITE);
								font6 = FontFactory.createFromAsset(fontTexture6, getApplicationContext(),
										"font/debussy.ttf", 24.0f, true, Color.WHITE);
								font7 = FontFactory.createFromAsset(fontTexture7, getApplicationContext(),
										"font/debussy.ttf", 24.0f, true, Color.WHITE);
								font8 = FontFactory.createFromAsset(fontTexture8, getApplicationContext(),
										"font/debussy.ttf", 24.0f, true, Color.WHITE);
								font9 = FontFactory.createFromAsset(fontTexture9, getApplicationContext(),
										"font/debussy.ttf", 24.0f, true, Color.WHITE);
								// font10 and font12 use the system default typeface in blue, while
								// the other fonts are built from the bundled font file.
								font10 = new Font(fontTexture10, Typeface.DEFAULT, 20, true, Color.BLUE);
								font11 = FontFactory.createFromAsset(fontTexture11, getApplicationContext(),
										"font/debussy.ttf", 18.0f, true, Color.WHITE);
								font12 = new Font(fontTexture12, Typeface.DEFAULT, 20, true, Color.BLUE);
								
								lineFontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
								lineFont = new Font(lineFontTexture, Typeface.DEFAULT,32, true, Color.WHITE);
								
								clownFontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
								clownFont = FontFactory.createFromAsset(clownFontTexture, getApplicationContext(),"font/debussy.ttf", 30, true, Color.BLACK);
								
								faultFontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
								faultFont = FontFactory.createFromAsset(faultFontTexture, getApplicationContext(),"font/debussy.ttf", 52, true, Color.BLACK);
								
								clownFontTexture2 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
								clownFont2 = FontFactory.createFromAsset(clownFontTexture2, getApplicationContext(),"font/debussy.ttf", 24, true, Color.BLACK);
								
								// These four fonts and their atlases are loaded now; the atlases
								// of font1 to font12 are loaded in step 4.
								mEngine.getFontManager().loadFont(clownFont);
								mEngine.getTextureManager().loadTexture(clownFontTexture);
								
								mEngine.getFontManager().loadFont(faultFont);
								mEngine.getTextureManager().loadTexture(faultFontTexture);
								
								mEngine.getFontManager().loadFont(clownFont2);
								mEngine.getTextureManager().loadTexture(clownFontTexture2);
								
								mEngine.getFontManager().loadFont(lineFont);
								mEngine.getTextureManager().loadTexture(lineFontTexture);
								
								mEngine.getFontManager().loadFont(font1);					
								mEngine.getFontManager().loadFont(font2);
								mEngine.getFontManager().loadFont(font3);
								mEngine.getFontManager().loadFont(font4);
								mEngine.getFontManager().loadFont(font5);
								mEngine.getFontManager().loadFont(font6);
								mEngine.getFontManager().loadFont(font7);
								mEngine.getFontManager().loadFont(font8);
								mEngine.getFontManager().loadFont(font9);
								mEngine.getFontManager().loadFont(font10);
								mEngine.getFontManager().loadFont(font11);
								mEngine.getFontManager().loadFont(font12);

							} else if (!load3) {
								load3 = true;
								// Standard-definition assets come from their own sprite sheets and
								// smaller repeating atlases. This branch creates none of the
								// backgrounds for packs 2 to 5 or the pause textures.
								if (!hd) {
									mTexture11 = new BitmapTextureAtlas(16, 8, TextureOptions.REPEATING_BILINEAR);
	
									mTexture33 = new BitmapTextureAtlas(16, 16, TextureOptions.REPEATING_BILINEAR);
									
									mTexture4 = new BitmapTextureAtlas(128, 8, TextureOptions.REPEATING_BILINEAR);
	
									mTexture14 = new BitmapTextureAtlas(128, 8, TextureOptions.REPEATING_BILINEAR);
	
									mTexture5 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
									mTexture10 = new BitmapTextureAtlas(1, 16, TextureOptions.REPEATING_BILINEAR);
									
									spriteSheet1 = new TextureManager("gfx/spritessd1.png",R.xml.spritessd1,getApplicationContext(),1024,1024);									
									hatSheet = new TextureManager("gfx/hats.png",R.xml.hats,getApplicationContext(),256,256);																																
									spriteSheet3 = new TextureManager("gfx/postlevel.png",R.xml.postlevel,getApplicationContext(),1024,1024);
									spriteSheet2 = new TextureManager("gfx/spritessd2.png",R.xml.spritessd2,getApplicationContext(),1024,1024);
									
									mChainFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture33,getApplicationContext(), "chain.png", 0, 0);									
									mTexture8 = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
									mPlatformFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture4,getApplicationContext(), "platform.png", 0, 0);
									mPlatformFaceTextureRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture14,getApplicationContext(), "platform2.png", 0, 0);
									mTrapdoorTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture11,getApplicationContext(), "trapdoorsd.png", 0, 0);
									mSeesawTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture10,getApplicationContext(), "seesawsd.png", 0, 0);								
									mPieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture8,getApplicationContext(), "gfx/piesd.png", 0, 0);
									mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture5,getApplicationContext(), "backgroundsd.jpg", 0, 0);

									mEngine.getTextureManager().loadTexture(mTexture13);
									mEngine.getTextureManager().loadTexture(mTexture14);
									mEngine.getTextureManager().loadTexture(mTexture33);
									mEngine.getTextureManager().loadTexture(mTexture4);
									mEngine.getTextureManager().loadTexture(mTexture5);
									mEngine.getTextureManager().loadTexture(mTexture8);
									mEngine.getTextureManager().loadTexture(mTexture10);
									mEngine.getTextureManager().loadTexture(mTexture11);									
									mEngine.getTextureManager().loadTexture(spriteSheet1.getTexture());
									mEngine.getTextureManager().loadTexture(hatSheet.getTexture());
									mEngine.getTextureManager().loadTexture(spriteSheet3.getTexture());
									mEngine.getTextureManager().loadTexture(spriteSheet2.getTexture());
																
								} else {								
									
										hatSheet = new TextureManager("gfx/hats.png",R.xml.hats,getApplicationContext(),256,256);
								pause = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
								mTexture11 = new BitmapTextureAtlas(32, 16, TextureOptions.REPEATING_BILINEAR);
								homeAtlas = new BitmapTextureAtlas(128,128, TextureOptions.BILINEAR);
								redoAtlas = new BitmapTextureAtlas(128,128, TextureOptions.BILINEAR);
								
								pauseBorderAtlas = new BitmapTextureAtlas(1024,512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
								pixelAtlas = new BitmapTextureAtlas(512,512, TextureOptions.BILINEAR);
								 
								mTexture10 = new BitmapTextureAtlas(1, 32, TextureOptions.REPEATING_BILINEAR);

								mTexture5 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
								mTexture52 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
								mTexture53 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
								mTexture54 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
								mTexture55 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

								mTexture8 = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
								mTexture33 = new BitmapTextureAtlas(32, 32, TextureOptions.REPEATING_BILINEAR);
								mTexture4 = new BitmapTextureAtlas(32, 16, TextureOptions.REPEATING_BILINEAR);
								mTexture14 = new BitmapTextureAtlas(32, 16, TextureOptions.REPEATING_BILINEAR);
								spriteSheet1 = new TextureManager("gfx/sprites1.png",R.xml.sprites1,getApplicationContext(),1024,1024);									
	
								spriteSheet2 = new TextureManager("gfx/sprites2.png",R.xml.sprites2,getApplicationContext(),1024,1024);
								mChainFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture33,getApplicationContext(), "chainhd.png", 0, 0);
										
								mSeesawTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture10,getApplicationContext(), "seesawsd.png", 0, 0);								
								
								mPlatformFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture4,getApplicationContext(), "platformhd.png", 0, 0);
								mTrapdoorTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture11,getApplicationContext(), "trapdoorhd.png", 0, 0);
								
								mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture5,getApplicationContext(), "backgroundhd.jpg", 0, 0);
								
								mBackgroundTextureRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture52,getApplicationContext(), "backgroundhd2.jpg", 0, 0);
								mBackgroundTextureRegion3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture53,getApplicationContext(), "backgroundhd3.jpg", 0, 0);
								mBackgroundTextureRegion4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture54,getApplicationContext(), "backgroundhd4.jpg", 0, 0);
								mBackgroundTextureRegion5 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture55,getApplicationContext(), "backgroundhd5.jpg", 0, 0);
								
								mPlatformFaceTextureRegion2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture14,getApplicationContext(), "platform2hd.png", 0, 0);
								
								mPieTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture8,getApplicationContext(), "gfx/piehd.png", 0, 0);
								
								pauseRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pause, getApplicationContext(), "gfx/pauseButton.png", 0, 0);
								homeButtonTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(homeAtlas, getApplicationContext(), "gfx/pauseButton.png", 0, 0);
								redoButtonTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(redoAtlas, getApplicationContext(), "gfx/redoButton.png", 0, 0);

								pauseBorderTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pauseBorderAtlas, getApplicationContext(), "gfx/paused.png", 0, 0);
								pixelTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pixelAtlas, getApplicationContext(), "gfx/blackPixel.png", 0, 0);

								spriteSheet3 = new TextureManager("gfx/postlevel.png",R.xml.postlevel,getApplicationContext(),1024,1024);
								
								mEngine.getTextureManager().loadTexture(mTexture13);			
								mEngine.getTextureManager().loadTexture(mTexture33);
								mEngine.getTextureManager().loadTexture(spriteSheet3.getTexture());
								mEngine.getTextureManager().loadTexture(mTexture4);
								mEngine.getTextureManager().loadTexture(mTexture14);
								mEngine.getTextureManager().loadTexture(mTexture5);
								mEngine.getTextureManager().loadTexture(mTexture52);
								mEngine.getTextureManager().loadTexture(mTexture53);
								mEngine.getTextureManager().loadTexture(mTexture54);
								mEngine.getTextureManager().loadTexture(mTexture55);
								mEngine.getTextureManager().loadTexture(mTexture8);
								mEngine.getTextureManager().loadTexture(spriteSheet1.getTexture());
								mEngine.getTextureManager().loadTexture(spriteSheet2.getTexture());								
								mEngine.getTextureManager().loadTexture(mTexture10);
								mEngine.getTextureManager().loadTexture(mTexture11);
								mEngine.getTextureManager().loadTexture(pause);
								mEngine.getTextureManager().loadTexture(homeAtlas);
								mEngine.getTextureManager().loadTexture(redoAtlas);
								mEngine.getTextureManager().loadTexture(pauseBorderAtlas);
								mEngine.getTextureManager().loadTexture(pixelAtlas);
								mEngine.getTextureManager().loadTexture(hatSheet.getTexture());
			
								}

							} else if (!load4) {
								load4 = true;
								mEngine.getTextureManager().loadTexture(fontTexture1);
								mEngine.getTextureManager().loadTexture(fontTexture2);
								mEngine.getTextureManager().loadTexture(fontTexture3);
								mEngine.getTextureManager().loadTexture(fontTexture4);
								mEngine.getTextureManager().loadTexture(fontTexture5);
								mEngine.getTextureManager().loadTexture(fontTexture6);
								mEngine.getTextureManager().loadTexture(fontTexture7);
								mEngine.getTextureManager().loadTexture(fontTexture8);
								mEngine.getTextureManager().loadTexture(fontTexture9);
								mEngine.getTextureManager().loadTexture(fontTexture10);
								mEngine.getTextureManager().loadTexture(fontTexture11);
								mEngine.getTextureManager().loadTexture(fontTexture12);

								// The last step builds the HUD buttons, the pause overlay, the
								// backgrounds and the lights. All of these need the textures from
								// the earlier steps.
								pauseButton = new Sprite(0,235,pauseRegion);
								// Opens the settings screen for a result. pausePossible is cleared
								// first, so the onPause that follows does not attach the pause
								// overlay.
								homeButton = new PressButton(0,238,homeButtonTexture) {
								@Override
								public void onClick() {
									 GrenaderActivity.pausePossible = false;
									 Intent myIntent = new Intent(GrenaderActivity.this.getApplicationContext(),
								             SettingsScreen.class);
								        GrenaderActivity.this.startActivityForResult(myIntent, 0);
								}
								};
								
								unPauseButton = new PressButton(0,0,spriteSheet3.getTextureRegion("nextButton")) {
								@Override
								public void onClick() {
									 GrenaderActivity.this.unpauseScene();
								}
								};
								// Centres the button on the screen.
								unPauseButton.setPosition((CAMERA_WIDTH/2-unPauseButton.getWidth()/2), (CAMERA_HEIGHT/2-unPauseButton.getHeight()/2));
								
								borderTop = new Sprite(-147,-80,pauseBorderTexture);
								pixelBack = new Sprite(0,0,pixelTexture);
								pixelBack.setAlpha(0.3f);
								borderBottom = new Sprite(-250,210,spriteSheet3.getTextureRegion("scoreBottom"));
								borderTop.setScale(0.5f);
								borderBottom.setScale(0.5f);
								
								homeButton.setAlpha(0.6f);
								// In-level redo: it undoes an arcade pack advance, sets
								// resetAlready so a pending FAULT timer or sliding pie does not
								// reset again, rebuilds the level, and costs an arcade life.
								redoButton = new PressButton(0,250, redoButtonTexture) {
									@Override
									public void onClick() {
										if (GrenaderActivity.levelUp) {
											Settings.currentLevelPack--;
											GrenaderActivity.levelUp  = false;
										}
										GrenaderActivity.this.levelRedone = true;
										GrenaderActivity.this.resetAlready = true;
										GrenaderActivity.this.pieThrown = false;
										GrenaderActivity.level = Settings.currentLevel;
										GrenaderActivity.this.resetScreen();
										GrenaderActivity.resetCount++;
										if (!Settings.timedMode) Settings.time = 0;
										if (Settings.arcadeMode) {
											GrenaderActivity.this.lives--;
											GrenaderActivity.this.timeText.setText("Lives: "+GrenaderActivity.this.lives);
										}
									}
								};
								redoButton.setAlpha(0.6f);
								nextButton = new Sprite(340,240, spriteSheet2.getTextureRegion("nextButton"));

								allSprites.add(pauseButton);
								allSprites.add(redoButton);
								allSprites.add(nextButton);
								allSprites.add(homeButton);
								if (hd) {
									pauseButton.setScale(0.5f);
									redoButton.setScale(0.5f);
									nextButton.setScale(0.5f);
									homeButton.setScale(0.5f);
								} else {
									redoButton.setScale(1f);
									nextButton.setScale(1f);
								}
								if (hd) {
									// Placed at (-240, -160) and scaled 0.5 about its centre, so a
									// 960 × 640 image covers exactly 0..480 × 0..320.
									background = new Sprite(-CAMERA_WIDTH/2,-CAMERA_HEIGHT/2, mBackgroundTextureRegion);
									background2 = new Sprite(-CAMERA_WIDTH/2,-CAMERA_HEIGHT/2, mBackgroundTextureRegion2);
									background3 = new Sprite(-CAMERA_WIDTH/2,-CAMERA_HEIGHT/2, mBackgroundTextureRegion3);
									background4 = new Sprite(-CAMERA_WIDTH/2,-CAMERA_HEIGHT/2, mBackgroundTextureRegion4);
									background5 = new Sprite(-CAMERA_WIDTH/2,-CAMERA_HEIGHT/2, mBackgroundTextureRegion5);
									allSprites.add(background);
									background.setScale(0.5f);
									allSprites.add(background2);
									background2.setScale(0.5f);

									allSprites.add(background3);
									background3.setScale(0.5f);

									allSprites.add(background4);
									background4.setScale(0.5f);

									allSprites.add(background5);
									background5.setScale(0.5f);
									
									swirl = new Sprite(CAMERA_WIDTH/2,-CAMERA_HEIGHT/2, spriteSheet2.getTextureRegion("back_spiral"));
									allSprites.add(swirl);
									swirl.setScale(0.5f);
									swirl.setPosition(CAMERA_WIDTH/2-swirl.getWidth()/2+1, (-CAMERA_HEIGHT/2)+(swirl.getHeight()/2)-5);
									// The hd sheet holds the lights frames in 1 column and 2 rows;
									// the sd sheet below holds them in 2 columns and 1 row.
									lights = new AnimatedSprite(CAMERA_WIDTH/2,-CAMERA_HEIGHT/2, spriteSheet1.getTiledTextureRegion("lights", 1,2));

									lights.setScale(0.5f);
									// 320 / 1.24 ≈ 258, which puts the lights strip near the
									// bottom of the screen.
									lights.setPosition(-CAMERA_WIDTH/2,CAMERA_HEIGHT/1.24f);

								} else {
									background = new Sprite(0,0, mBackgroundTextureRegion);
									allSprites.add(background);
									lights = new AnimatedSprite(CAMERA_WIDTH/2,-CAMERA_HEIGHT/2, spriteSheet1.getTiledTextureRegion("lights", 2,1));
								
									lights.setScale(1f);
									lights.setPosition(-CAMERA_WIDTH/2,CAMERA_HEIGHT/1.24f);

								}
								
								// Ends the loop. onUpdate still waits until clownMover passes 98
								// before it calls makeScene.
								loadingPercentage = 100;
								
								// From now on, every onLoadScene call skips the loading screen and
								// goes straight to makeScene.
								loadedResources = true;
								
								}
							}
					
					}
	
				@Override
				public void onComplete() {
				}

			};
		
			new AsyncTaskLoader().execute(new IAsyncCallback[] { callback });
			// Returns the loading scene; the level is built onto this same scene object later.
			return scene;
		}
		return makeScene(scene);
	}

	/**
	 * Fixed when the activity is constructed, so every level in this instance loads the same SVG
	 * asset.
	 */
	private int levelArtId = Level.returnId();
	private SVGExamples mExamples = new SVGExamples();
	/**
	 * Loads the SVG level art chosen by levelArtId into the current mSVGDoc after clearing
	 * what it held. A load failure is only logged.
	 */
	private void loadSVG() {
		try {
			this.removeDoc();

			SVGLoader svgLoader = new SVGLoader(mSVGDoc);

			svgLoader.loadFromAsset(this.mExamples.get(this.levelArtId));
		} catch (SVGLoadException svgle) {
			Debug.e(svgle);
		}
	}

	private void removeDoc() {
		mSVGDoc.removeElements();
	}

	/**
	 * Adds an invisible static box along a screen edge. The rotation is set on the shape before
	 * the body is created, so the body takes the same angle.
	 */
	private void addWall(Scene scene, float sX, float sY, float eX, float eY , float rotation) {
		Shape wall = new Rectangle(sX, sY, eX, eY);
		wall.setRotation(rotation);
		PhysicsFactory.createBoxBody(mPhysicsWorld, wall,BodyDef.BodyType.StaticBody, FLOOR_FIXTURE_DEF);
		scene.attachChild(wall);
		wall.setVisible(false);
	}

	boolean pieThrown = false;
	int pieCount = 0;

	/**
	 * A touch on a clown sounds a horn chosen by the clown's type in its user data (0, 1 or
	 * other), and a touch on a sam plays its sound. A touch on the tutorial clown hides it.
	 * Returning false lets the scene touch listener still see the touch for swipes.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
		
		if (pSceneTouchEvent.isActionDown()) {
			Sprite touchedSprite = (Sprite) pTouchArea;
			for (int i = 0; i< clownArray.length; i++) {
				if (clownArray[i] != null && touchedSprite.equals(clownArray[i])) {

// The clown sprite's user data must be the decimal string of its type.
int type = Integer.parseInt(clownArray[i].getUserData().toString());
if (type == 0) {
	this.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			Sound.playHorn(11,0);
		}
	});	
} else if (type == 1) {
	this.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			Sound.playHorn(11,1);
		}
	});	
} else {
	this.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			Sound.playHorn(11,2);
		}
	});	
}
return false;
				}
			}
			for (int s = 0; s< samArray.length; s++) {
				if (samArray[s] != null && touchedSprite.equals(samArray[s])) {

					this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Sound.playSound(12);
						}
					});	
return false;
				}
			}
			if (touchedSprite.equals(clown)) {
				clown.setVisible(false);
			}
			
			}
		
		return false;
	}

	float swirlRotate = 0;
	boolean pressed=false;
	Vector2 stop = new Vector2(0.0f, 0.0f);
	
	/**
	 * Keeps one swipe line per touch key (hashCode times pointer id). For pointer id 0 the key is
	 * 0, whatever the event's hash.
	 */
	HashMap <Integer,Line> lineArray = new HashMap<Integer,Line>();
	ArrayList <Integer> hashArray = new ArrayList<Integer>();

	Line line = null;
	/**
	 * Each touch event moves one end of its swipe line, alternating start and end, so the line
	 * spans the last two touch points. The line is then tested against every chain's distance
	 * joint, and any crossing marks that chain in removeJoins.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (mPhysicsWorld != null) {
			Vector2 point = new Vector2();
			// Divides by 32 to turn pixels into physics units; for example, a touch at (320, 160)
			// becomes (10, 5), the same units as the joint anchors.
			point.set(pSceneTouchEvent.getX() / 32, pSceneTouchEvent.getY()/ 32);
			
			if (pSceneTouchEvent.isActionDown()) {
				touched = true;
				line = new Line(point, point);
				lineArray.put(pSceneTouchEvent.hashCode()*pSceneTouchEvent.getPointerID(), line);
				hashArray.add(pSceneTouchEvent.hashCode()*pSceneTouchEvent.getPointerID());

			}

		// hashArray keeps its keys until resetScreen, but lineArray entries are removed on touch
		// up, so the null check skips touches that have ended.
		for (Integer i : hashArray) {		
			if (i == pSceneTouchEvent.hashCode()*pSceneTouchEvent.getPointerID()) {
		if (lineArray.get(i) != null) {
			line = lineArray.get(i);
			if (line.firstPointIsNextToMove) {
				line.lineStart = point;
			} else {
				line.lineEnd = point;
			}
			line.firstPointIsNextToMove = !line.firstPointIsNextToMove;
			for (int p = 0; p < chainArray.length; p++) {	
				if (jointArray[p] != null) {
				Vector2 ropeStart = new Vector2(jointArray[p].getAnchorA().x,
						jointArray[p].getAnchorA().y);
				Vector2 ropeEnd = new Vector2(jointArray[p].getAnchorB().x,
						jointArray[p].getAnchorB().y);

				// A result with both coordinates above -1 counts as a crossing; any such result
				// marks the chain.
				Point intersectionLocation = LineSegment
						.doLineSegmentIntersection(ropeStart, ropeEnd, line.lineStart, line.lineEnd);
				// if the swipe line crosses this chain, mark it for removal
				
				if (intersectionLocation.x > -1 && intersectionLocation.y > -1) {
					removeJoins[p] = 1;
				}
				}
			}		
}
			}
		}
		}
		// fingerOff records that a finger was lifted during the level; it blocks the level 58
		// achievement.
		if (pSceneTouchEvent.isActionUp()) {
			fingerOff = true;
			pressed = false;
			lineArray.remove(pSceneTouchEvent.hashCode()*pSceneTouchEvent.getPointerID());
		}


		return false;
	}

	Sprite clown;

	/**
	 * Shows the tutorial clown with its speech text. A Timer thread hides it after 5 s, and a
	 * touch also hides it.
	 */
	public void addClown(Scene scene, String text) {
		clown = new Sprite(210, 0, spriteSheet2.getTextureRegion("tutorial_clown(x2)"));
		clown.setScale(0.5f);
		Text clownText = new Text(25,15,clownFont,text);
		// Level 16 and arcade mode use the smaller font, a larger clown and a position shifted 40
		// px left, to fit longer text.
		if (Settings.currentLevel == 16 || Settings.arcadeMode) {
			clownText = new Text(10,15,clownFont2,text);
			clown.setScale(0.7f);
			clown.setPosition(clown.getX()-40, clown.getY());
		}
		clown.setZIndex(6);
		scene.attachChild(clown);
		scene.registerTouchArea(clown);
		clown.attachChild(clownText);
		 Timer fTimed = new Timer();
			fTimed.schedule(new clownTimer(clown), 5000);
	}
	
	/**
	 * Runs on the Timer thread and only changes visibility.
	 */
	public class clownTimer extends TimerTask {
		Scene scene;
		Sprite cln;
		public clownTimer(Sprite clownes) {
			cln = clownes;
		}
		
		@Override
		public void run() {
			cln.setVisible(false);
		}

	}

	/**
	 * Shows the pause overlay unless another screen was opened on purpose, and stops the music.
	 * powerPressed stops soundCounter, so the music restarts 10 frames after resume.
	 */
	@Override
	protected void onPause() {
		if (pausePossible) pauseScene();
		Sound.pauseMusic();
		 powerPressed = true;
		 soundCounter = 0;
		super.onPause();
	}

	/**
	 * A null entry in allSprites marks a broken state after resume; the activity then finishes and
	 * marks the pack as over.
	 */
	@Override
	protected void onResume() {		
		if (!posting) pausePossible= true;
		powerPressed = false;
		for (int i = 0; i < allSprites.size(); i++) {
			if (allSprites.get(i) == null) {
				System.out.println("I RESUMED AND FAILED");
				Settings.packOver = true;
				finish();


			}
		}
		super.onResume();
	}

	@Override
	public void onLoadComplete() {
	}
	
	/**
	 * Tears down the current level in order. It detaches all tracked sprites, destroys every
	 * registered body, drops the swipe lines, detaches and unregisters the scene, disposes the
	 * physics world, detaches the SVG document, and clears every per-level array. Unless
	 * allFinished is set, it then rebuilds through onLoadScene and makes the new scene current.
	 */
	public void resetScreen() {
		pauseButton.setVisible(true);
		redoButton.setVisible(true);
		homeButton.setVisible(true);
		this.scene.registerTouchArea(pauseButton);
		this.scene.registerTouchArea(redoButton);
		int i;
		for (i = 0; i < allSprites.size(); i++) {
			this.scene.detachChild(allSprites.get(i));
			allSprites.get(i).clearEntityModifiers();
			allSprites.get(i).clearUpdateHandlers();	
			
		}
		allSprites.clear();
		// Bodies are destroyed while the world still exists; the world itself is disposed further
		// down.
		for (i = 0; i < 1000; i++) {
			if (everything[i] != null) {
			mPhysicsWorld.destroyBody(everything[i]);
			}
			everything[i] = null;
		}
		finished= false;
		hashArray.clear();
		lineArray.clear();
		this.scene.clearEntityModifiers();
		 this.scene.detachChildren();
		 this.scene.clearChildScene();
		 mEngine.clearUpdateHandlers();
		 mEngine.unregisterUpdateHandler(this.scene);
		 mEngine.getScene().unregisterUpdateHandler(this.scene);

		 this.scene.clearUpdateHandlers();
		this.scene = null;
		
		mEngine.getScene().unregisterUpdateHandler(mPhysicsWorld);
		mEngine.getScene().detachChildren();
		mPhysicsWorld.clearPhysicsConnectors();
		mPhysicsWorld.clearForces();
		mPhysicsWorld.dispose();
		mPhysicsWorld = null;
		mSVGDoc.detachChildren();
		mSVGDoc.clearEntityModifiers();
		mSVGDoc.clearUpdateHandlers();
		mSVGDoc = null;
		
		levels = null;
		for (i = 0; i < 20; i++) {
			for (int j = 0; j < 5; j++) {
				clownMove[i][j] = 0;
			}
		}
		// Marks every pending-move row empty with -10 again after the zeroing above.
		for (int c = 0; c < clownMove.length; c++) {
			clownMove[c][0] = -10;
		}
		for (i = 0; i < 3; i++) {
			for (int j = 0; j < 2; j++) {
				animateJuggler[i][j] = 0;
				jugglerArray[i][j] = null;
			}
		}
		for (i = 0; i < 200; i++) {
			buttonArray[i] = null;
			removeJoint[i] = 0;
			trapdoorJoint[i][0] = null;
			trapdoorJoint[i][1] = null;
			hatArray[i] = null;
			hatAnimations[i][0] = null;
			hatAnimations[i][1] = null;
			hatAnimations2[i][0] = null;
			hatAnimations2[i][1] = null;
		}
		for (i = 0; i < 60; i++ ) {
			removeJoins[i] = 0;
			chainArray[i] = null;
			chainBodyArray[i] = null;
			jointArray2[i][0] = null;
			jointArray2[i][1] = null;
			jointArray[i] = null;
			
		}
		for (i = 0; i < 20; i++) {
			samArray[i] = null;
			platformTimer[i] = 0;
			platformNew[i] = false;
			kinematicPlatformArray[i] = null;
			barrelArray[i] = null;
			cannonArray[i] = null;
			cannonAnimation[i] = null;
			pegArray[i] = null;
		}
		for (i = 0; i < 15; i++) {
			blastArray[i] = null;
			blastedArray[i] = 0;
		}
		for (i = 0; i < 30; i++) {
			clownAnimation[i] = null;
			blastClown[i] = 0;
			clownArray[i] = null;
			clownBodyArray[i] = null;
			removeClown[i] = 0;
			
		}
		// onLoadScene assigns a new Scene to the scene field before the engine switches to it
		// here.
		if (!allFinished) {
			this.onLoadScene();
			mEngine.setScene(scene);
		}
	}

	/**
	 * The back key sets MainScreen.home before the default handling, which lets the main screen
	 * know the game was left by going back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MainScreen.home = true;
			onKeyDown = super.onKeyDown(keyCode, event);
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	/**
	 * Does nothing until load step 4 has created pixelBack, or when the scene is already paused.
	 * Ignoring updates on the scene also stops the physics world and onUpdate, which are
	 * registered on it.
	 */
	public void pauseScene() {
		if (!getEngine().getScene().isIgnoreUpdate() && pixelBack != null) {
			getEngine().getScene().setIgnoreUpdate(true);
			scene.attachChild(pixelBack);
			pixelBack.setSize(CAMERA_WIDTH, CAMERA_HEIGHT);
			scene.attachChild(unPauseButton);
			scene.registerTouchArea(unPauseButton);
			scene.attachChild(borderTop);
			scene.attachChild(borderBottom);
		}
	}

	/**
	 * Undoes pauseScene in reverse and resumes updates; the unpause button's onClick calls it.
	 */
	public void unpauseScene() {
		if (getEngine().getScene().isIgnoreUpdate()) {
			scene.detachChild(pixelBack);
			scene.detachChild(borderTop);
			scene.detachChild(borderBottom);
			scene.unregisterTouchArea(unPauseButton);
			scene.detachChild(unPauseButton);
			getEngine().getScene().setIgnoreUpdate(false);
		}
	}

	boolean arcadeShown;
	int colour;
	static int[] removeClown;
	static int chainCounter;
	
	Sprite blast;

	/**
	 * Launches a clown 2 seconds after it entered a cannon: the Timer thread hands the launch to the
	 * update thread. The stored angle is not used; the cannon's angle is read again at launch time.
	 */
	public class cannonTimer extends TimerTask {
		int clownId;
		int cannonId;
		float angle;
		float power;
		Scene scene;
		public cannonTimer(int cId, int canId,float ang, float pow, Scene sceney) {
			clownId = cId;
			cannonId = canId;
			angle = ang;
			power = pow;
			scene = sceney;
		}
		
		/**
		 * Runs on the Timer thread 2 s after the clown entered the cannon.
		 */
		@Override
		public void run() {
			// The launch changes bodies and sprites, so it runs on the update thread, between
			// physics steps.
			GrenaderActivity.this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
			// If the clown left the cannon before this ran, endContact has cleared blastClown and
			// nothing happens.
			if (blastClown[clownId] == 1) {
			blastClown[clownId]=0;
			// Velocity is (sin a · power, -cos a · power). For power 10, angle 0 gives (0, -10),
			// straight up, and angle π/2 gives (10, 0), to the right.
			Vector2 velocity = new Vector2((float) Math.sin(cannonArray[cannonId].getAngle())*power, (float) Math.cos(cannonArray[cannonId].getAngle())*-power);
			clownArray[clownId].setVisible(true);
			clownBodyArray[clownId].setLinearVelocity(velocity);
			cannonAnimation[cannonId].setVisible(true);
			cannonAnimation[cannonId].animate(70);
			GrenaderActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Sound.playSound(2);
				}
			});	
			}
			}
			});
		}

	}

	public void soundItAgain(final int i) {
		Sound.playSound(i);
	}
	
	/**
	 * Runs 1.2 s after a FAULT and asks onUpdate to reset the level, unless a redo or the pie
	 * already reset it.
	 */
	public class endTimer extends TimerTask {
		@Override
		public void run() {
			if (!resetAlready ) {
				endIt = true;
			}

		}

	}

	/**
	 * Runs once per frame. Most level logic runs only while finito is false. finito is set when a
	 * normal-mode level is completed or an arcade run ends, and the redo and next handlers at the
	 * end clear it.
	 */
	@Override
	public void onUpdate(float pSecondsElapsed) {
		// Leaving through the home flag also clears the time, so a later timed level does not
		// start from the old value.
		if (homeButtonPressed) {
			homeButtonPressed = false;
			Settings.time  = 0;
			finish();
		}
		if (!powerPressed) {
			soundCounter++;
		}
		if (soundCounter == 10) {
			try {
			Sound.playMusic();
			} catch (Exception e) {
				
			}
		}
		// The first wrong clown in a level that is not yet complete shows FAULT, plays the fail
		// sound and schedules endTimer. During the last clown's closing animation, cantfail turns
		// a wrong clown into a no-op.
		if (wrongClown && !finished) {
			if (!cantfail) {
				resetAlready = false;
				if (!Settings.timedMode) {
				Settings.time = 0;
				}
			wrongClown = false;
			Text faultText = new Text(160, 150, faultFont, "FAULT");		
			scene.attachChild(faultText);
			this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Sound.playSound(17);
								}
							});	
			Timer pTime = new Timer();
			pTime.schedule(new endTimer(),1200);
			} else {
				wrongClown= false;
			}
		}
		// Resets every frame while endIt is set; the rebuilt scene's onLoadScene clears it, so
		// this runs once per fault.
		if (endIt) {
			resetScreen();
		}
		if(!finito) {
			int i;
			for (i = 0; i < clownArray.length; i++) {
				// Rotates each clown's first child opposite to the clown, so that child stays
				// upright while the body spins.
				if (clownArray[i] != null && clownArray[i].getChildCount() > 0) {
					clownArray[i].getChild(0).setRotation(-clownArray[i].getRotation());
				}
			}
			// On level 10 only, body 31 is nudged sideways while the time counter reads 15.
			if (level == 10 && Settings.time == 15 &&   everything[31] != null) {
			everything[31].setLinearVelocity(new Vector2(0.01f,0));
			}
			// The tutorial finger slides back and forth over about 100 px. For example, with
			// fingerMove 1, the count reaches 101 and the direction turns negative; it turns again
			// below 0.
			if (finger != null) {
			finger.setPosition(finger.getX()+fingerMove, finger.getY());
			fingerCount+=fingerMove;
			if (fingerCount > 100) {
				fingerMove *= -1;
				}
			if (fingerCount < 0) {
				fingerMove *= -1;
				}
			if (removeFinger) {
				scene.detachChild(finger);
				scene.detachChild(lineText);
				finger = null;
			}
			}
			// loading screen clown animation
			if (clownMover < 50) {
				clownMover++;
				loadClown.setPosition(loadClown.getX()+1, loadClown.getY());
				loadClown.setRotation(clownMover*3);
			} else if (clownMover < 100) {
				if (clownMover < 25) {
					loadClown.setPosition(loadClown.getX()+(25-clownMover), loadClown.getY());
					clownMover = 25;
				}
				clownMover++;
				loadClown.setPosition(loadClown.getX()+1, loadClown.getY());
				loadClown.setRotation(clownMover*3);

			} else if (clownMover < 150) {
				if (clownMover < 50) {
					loadClown.setPosition(loadClown.getX()+(50-clownMover), loadClown.getY());
					clownMover = 50;
				}
				clownMover++;
				loadClown.setPosition(loadClown.getX()+1, loadClown.getY());
				loadClown.setRotation(clownMover*3);

			} else if (clownMover < 200) {
				if (clownMover < 75) {
					loadClown.setPosition(loadClown.getX()+(75-clownMover), loadClown.getY());
					clownMover = 75;
				}
				clownMover++;
				loadClown.setPosition(loadClown.getX()+1, loadClown.getY());
				loadClown.setRotation(clownMover*3);
				
			}

		// Builds the level once both the background load and about 99 frames of loading animation
		// are done. Setting loadingPercentage to 0 keeps it from running again.
		if (loadingPercentage == 100 && clownMover > 98)  {
			makeScene(scene);
			loadingPercentage = 0;
		}
		
		if (loadedResources && clownMover > 98 )  {	
		if (redo) {		
			level = Settings.currentLevel;
			resetScreen();
			if (!Settings.timedMode) Settings.time = 0;
			redo = false;
		}
	
		// The level is complete when no clowns remain, it has not already finished, a timed pack
		// result is not pending, and no pie animation is running.
		if (clownCounter == 0 && !finito && !timing && !pieThrown) {
			if (!licence) {
				addAds();
			}
			// Only normal mode stops the per-frame logic. Timed and arcade modes go straight to
			// the next level further down.
			if (!Settings.arcadeMode && !Settings.timedMode) {
			finito = true;
			}
			finished = true;		
			if (!Settings.timedMode && !Settings.arcadeMode) {
				pauseButton.setVisible(false);
				homeButton.setVisible(false);
				redoButton.setVisible(false);
				this.scene.unregisterTouchArea(pauseButton);
				this.scene.unregisterTouchArea(redoButton);
				this.scene.unregisterTouchArea(homeButton);
				// Shows the post-level screen with the number of clowns dunked and the elapsed
				// time; the level stays frozen until the redo or next flag is set.
				post.addLevelComplete(scene,1,level,clownDunked,Settings.time,GrenaderActivity.this);
				posting = true;
				if (!licence) {
					addAds();
				} 
				Settings.time = 0;
				if (Settings.gameData != null && !Settings.gameData.completedLevel(level - 1)) {
					Settings.gameData.setLevelScore(level,PostLevel.score,0,0,PostLevel.stars);
				}
				// A pack's total is submitted only once completedLevel holds for 14, 29, 44, 59 or
				// 74 (for packs 0 to 4), and only if it beats the total computed at load.
				if (Settings.gameData != null && Settings.currentLevelPack == 0 && Settings.gameData.completedLevel(14)) {
				int score = 0;
				for (i = 1; i < 16; i++) {
					score += Settings.gameData.getLevelData((Settings.currentLevelPack*Settings.LEVELS_PER_PACK)+i).getScore();
					}
					if (score > Settings.packScore) {
						setScore(score,"889097");
		}
				} else if (Settings.gameData != null && Settings.currentLevelPack == 1 && Settings.gameData.completedLevel(29)) {
						int score = 0;
						for (i = 1; i < 16; i++) {
							score += Settings.gameData.getLevelData((Settings.currentLevelPack*Settings.LEVELS_PER_PACK)+i).getScore();
						}
							if (score > Settings.packScore2) {				
						setScore(score,"889107");
					}
			} else if (Settings.gameData != null && Settings.currentLevelPack == 2 && Settings.gameData.completedLevel(44)) {
				int score = 0;
				for (i = 1; i < 16; i++) {
					score += Settings.gameData.getLevelData((Settings.currentLevelPack*Settings.LEVELS_PER_PACK)+i).getScore();
				}
					if (score > Settings.packScore3) {				
				setScore(score,"889117");
						}
				} else if (Settings.gameData != null && Settings.currentLevelPack == 3 && Settings.gameData.completedLevel(59)) {
					int score = 0;
					for (i = 1; i < 16; i++) {
						score += Settings.gameData.getLevelData((Settings.currentLevelPack*Settings.LEVELS_PER_PACK)+i).getScore();
					}
						if (score > Settings.packScore4) {
					setScore(score,"889127");
					}
			} else if (Settings.gameData != null && Settings.currentLevelPack == 4 && Settings.gameData.completedLevel(74)) {
				int score = 0;
				for (i = 1; i < 16; i++) {
					score += Settings.gameData.getLevelData((Settings.currentLevelPack*Settings.LEVELS_PER_PACK)+i).getScore();
				}
					if (score > Settings.packScore5) {
				setScore(score,"889137");
					}
			}
			// Recomputes the current pack's total from stored scores, so the sum includes this
			// level's score.
			int p = 0;
			if (Settings.currentLevelPack == 0) {
				p = 0;
				Settings.packScore = 0;
			} else if (Settings.currentLevelPack == 1) {
				p = 1;
				Settings.packScore2 = 0;
			} else if (Settings.currentLevelPack == 2) {
				p = 2;
				Settings.packScore3 = 0;

			} else if (Settings.currentLevelPack == 3) {
				p = 3;
				Settings.packScore4 = 0;

			}else if (Settings.currentLevelPack == 4) {
				p = 4;
				Settings.packScore5 = 0;

			}
			for (i  =1; i < 16; i++) {
				if (Settings.gameData!=null && Settings.gameData.getLevelData((p*Settings.LEVELS_PER_PACK)+i) != null) {
					if (p == 0) {
					Settings.packScore += Settings.gameData.getLevelData((p*Settings.LEVELS_PER_PACK)+i).getScore();
					} else if (p == 1) {
					Settings.packScore2  += Settings.gameData.getLevelData((p*Settings.LEVELS_PER_PACK)+i).getScore();
					}else if (p == 2) {
					Settings.packScore3 += Settings.gameData.getLevelData((p*Settings.LEVELS_PER_PACK)+i).getScore();
					}else if (p == 3) {
					Settings.packScore4 += Settings.gameData.getLevelData((p*Settings.LEVELS_PER_PACK)+i).getScore();

					} else if (p == 4) {
					Settings.packScore5 += Settings.gameData.getLevelData((p*Settings.LEVELS_PER_PACK)+i).getScore();
					}
				}
			}
			if ((Settings.gameData != null && Settings.gameData.completedLevel(1))) {

				// The sum of all five pack totals is submitted only when it exceeds the best total
				// seen so far.
				int total = Settings.packScore+Settings.packScore2+Settings.packScore3+Settings.packScore4+Settings.packScore5;
				if (Settings.totalScore < total) {
					Settings.totalScore = total;
					setScore(Settings.totalScore,"889207");
				}
					
			}

			if (level == 1 && Settings.score == 1000) {
				setAchievement("1203862");
			}
			
			// The achievements checked below are: finishing with no touch at all, finishing level
			// 58 without lifting a finger, reaching the pack score thresholds, and having
			// completedLevel(74).
			if (!touched) {
				setAchievement("1205362");
			}
			if (!fingerOff && level == 58) {
				setAchievement("1205382");
			}
			if (Settings.packScore >= 90000) {
				setAchievement("1204112");
			}
			if (Settings.packScore2 >= 97500) {
				setAchievement("1204652");
			}
			if (Settings.packScore3 >= 107500) {
				setAchievement("1204682");

			}
			if (Settings.packScore4 >= 102500) {
				setAchievement("1204652");

			}
			if (Settings.packScore5 >= 100000) {
				setAchievement("1204652");

			}
			if (Settings.totalScore >= 525000) {
				setAchievement("1205122");

			}

				if (Settings.gameData != null && Settings.gameData.completedLevel(74)) {
					setAchievement("1205352");
				}
			
			// Stores the post-level score only when it beats the score already stored for this
			// level.
			if (Settings.gameData!=null && Settings.gameData.getLevelData(level) != null &&
					Settings.gameData.getLevelData(level).getScore() < PostLevel.score) {
				Settings.gameData.setLevelScore(level,PostLevel.score,0,0,PostLevel.stars);
			}
		} else if (Settings.timedMode && Settings.currentLevel - (Settings.currentLevelPack*Settings.LEVELS_PER_PACK)  == Settings.LEVELS_PER_PACK && !timing) {

			timing = true;
			post.addLevelComplete(scene, Settings.currentLevelPack+1,level,1,Settings.time,GrenaderActivity.this);
			posting=true;
			// A lower time is better, and 0 means no time has been stored yet. Only the timed
			// score changes; the other stored values are written back as they were.
			if (Settings.gameData != null && (Settings.gameData.getLevelData(level).getTimedScore() > Settings.time || Settings.gameData.getLevelData(level).getTimedScore() == 0)) {
				Settings.gameData.setLevelScore(level,Settings.gameData.getLevelData(level).getScore(),Settings.gameData.getLevelData(level).getArcadeScore(),Settings.time,Settings.gameData.getLevelData(level).getStars());
				if (Settings.currentLevelPack == 0) {
					setScore(Settings.time,"889147");
					} else if (Settings.currentLevelPack == 1) {
						setScore(Settings.time,"889157");
					} else if (Settings.currentLevelPack == 2) {
						setScore(Settings.time,"889167");
					} else if (Settings.currentLevelPack == 3) {
						setScore(Settings.time,"889177");
					} else if (Settings.currentLevelPack == 4) {
						setScore(Settings.time,"889187");
					}
			}
		} else {
				// In arcade mode, finishing the last level of a pack moves to the next pack and
				// saves it, unless the level was redone.
				if (level - (Settings.currentLevelPack*Settings.LEVELS_PER_PACK)  == Settings.LEVELS_PER_PACK && Settings.currentLevelPack != 5 && !levelRedone && Settings.arcadeMode) {
					System.out.println("PACK GOING UP ONE");
				levelUp = true;
				Settings.currentLevelPack++;
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("levelPack", Settings.currentLevelPack);
				editor.commit();
				}
		// Timed levels before the last one, and every arcade level, advance straight away and
		// rebuild without a post-level screen.
		Settings.currentLevel++;
		level = Settings.currentLevel;
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("currentLevel", Settings.currentLevel);
		editor.commit();
		resetScreen();
		}
		} 
		// An arcade run ends when lives reach 0. It posts the run and stores the number of levels
		// cleared in level 1's arcade score, if that is higher; dying on level 12, for example,
		// records 11.
		if (lives == 0 && Settings.arcadeMode) {
			pauseButton.setVisible(false);
			redoButton.setVisible(false);
			homeButton.setVisible(false);
			this.scene.unregisterTouchArea(pauseButton);
			this.scene.unregisterTouchArea(redoButton);
			this.scene.unregisterTouchArea(homeButton);
			post.addLevelComplete(scene,1,level,1,1,GrenaderActivity.this);
			posting = true;
			finito = true;
			if (Settings.gameData!=null && Settings.gameData.getLevelData(1) != null && Settings.gameData.getLevelData(1).getArcadeScore() < level-1) {
				Settings.gameData.setLevelScore(1,Settings.gameData.getLevelData(1).getScore(),level-1,Settings.gameData.getLevelData(1).getTimedScore(),Settings.gameData.getLevelData(1).getStars());
			}
			setScore(level-1,"889197");
				if (level-1 >= 50) {
					setAchievement("1205172");
				}
			}
		if (lives >= 7) {
			setAchievement("1205142");
		}
// Adds one to the time every 61 frames (60 increments, then one frame that resets), so the time
// counts frames in blocks rather than wall-clock seconds. Arcade mode does not count time.
if (loopCount<60) {
	loopCount++;
} else if (!Settings.arcadeMode){
		loopCount=0;
		Settings.time++;
		timeText.setText("Time: "+Settings.time);
}

		int c;
		// apply the pending moves of clowns that went into a hat
		for (c = 0; c < clownMove.length; c++) {
			if (clownMove[c][0] != -10 && clownBodyArray[c] != null) {
				clownBodyArray[c].setTransform(new Vector2(clownMove[c][0], clownMove[c][1]), 0);	
				clownBodyArray[c].setLinearVelocity(new Vector2(clownMove[c][3], clownMove[c][4]));
				clownMove[c][0] = -10; 
			}
		}
		// Each arm turns 2° per frame. From 0 it takes 13 frames to pass -25 (reaching -26) and 13
		// more to return to exactly 0, which ends the swing.
		for (int z = 0; z < animateJuggler.length; z++) {

			if (animateJuggler[z][0] == 10) {
			
				if (jugglerArray[z][0].getRotation() > -25) {
					jugglerArray[z][0].setRotation(jugglerArray[z][0].getRotation() - 2);
				} else {
					animateJuggler[z][0] = 9;
				}
		
			} else if (animateJuggler[z][0] == 9) {
				if (jugglerArray[z][0].getRotation() != 0) {
				
					jugglerArray[z][0].setRotation(jugglerArray[z][0].getRotation() + 2);
				} else {
					animateJuggler[z][0] = 0;
				}
			}
			if (animateJuggler[z][1] == 10) {
			
				if (jugglerArray[z][1].getRotation() < 25) {
					jugglerArray[z][1].setRotation(jugglerArray[z][1].getRotation() + 2);
				} else {
					animateJuggler[z][1] = 9;
				}
		
			} else if (animateJuggler[z][1] == 9) {
				if (jugglerArray[z][1].getRotation() != 0) {
				
					jugglerArray[z][1].setRotation(jugglerArray[z][1].getRotation() - 2);
				} else {
					animateJuggler[z][1] = 0;
				}
			}
		}
		int j;
		// Destroys the two trapdoor joints of each pressed button, then sets its state to 10 so it
		// is done once.
		for (j = 0; j < removeJoint.length; j++) {
			if (removeJoint[j] == -1) {
				if (trapdoorJoint[j][0] != null && trapdoorJoint[j][1]!=null) {
				mPhysicsWorld.destroyJoint(trapdoorJoint[j][0]);
				mPhysicsWorld.destroyJoint(trapdoorJoint[j][1]);
				removeJoint[j] = 10;
				}
			}
		}
		// The pie grows by 0.03 per frame up to 0.5 in hd or 1 in sd, with a sound. It then holds
		// for 50 frames and slides down 2 px per frame; once it passes y = 150, the level
		// restarts, unless a redo already did so.
		if (pieThrown && (pies.getScaleX() < 0.5f && hd || pies.getScaleX() < 1f && !hd)) {
			pies.setScale(pies.getScaleX()+0.03f);
			if (!piePlaying) {
				GrenaderActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Sound.playSound(7);
					}
				});	
				piePlaying = true;
			}
		} else if  (pieThrown && pieCount < 50) {
		pieCount ++;	
		} else if (pieThrown){			
			pies.setPosition(pies.getX(), pies.getY()+2);
			if (!slidePlaying) {
				GrenaderActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Sound.playSound(10);
					}
				});	
				slidePlaying = true;
			}
			if (pies.getY() > 150 && !resetAlready) {
				
				 pieThrown = false;
						if (!Settings.timedMode) Settings.time=0;
					
				 resetScreen();
			}			
		} 
		int p;
		// keep moving platforms between their two end points
		for (p = 0; p < kinematicPlatformArray.length; p++) {
			if (platformMoveArray[p][0] != null && platformMoveArray[p][1] != null && kinematicPlatformArray[p] != null) {
			if (platformMoveArray[p][0].x < platformMoveArray[p][1].x) {
				if (kinematicPlatformArray[p].getPosition().x < platformMoveArray[p][0].x) {
					kinematicPlatformArray[p].setTransform(platformMoveArray[p][0], kinematicPlatformArray[p].getAngle());
					kinematicPlatformArray[p].setLinearVelocity(stop);
					platformTimer[p] = 0;
			} else if (kinematicPlatformArray[p].getPosition().x > platformMoveArray[p][1].x) {
					kinematicPlatformArray[p].setTransform(platformMoveArray[p][1], kinematicPlatformArray[p].getAngle());
					kinematicPlatformArray[p].setLinearVelocity(stop);
					platformTimer[p] = 0;
					}
			}
			if (platformMoveArray[p][0].y < platformMoveArray[p][1].y) {
				if (kinematicPlatformArray[p].getPosition().y < platformMoveArray[p][0].y) {
					kinematicPlatformArray[p].setTransform(platformMoveArray[p][0], kinematicPlatformArray[p].getAngle());
					kinematicPlatformArray[p].setLinearVelocity(stop);
					platformTimer[p] = 0;
			} else if (kinematicPlatformArray[p].getPosition().y > platformMoveArray[p][1].y) {
					kinematicPlatformArray[p].setTransform(platformMoveArray[p][1], kinematicPlatformArray[p].getAngle());
					kinematicPlatformArray[p].setLinearVelocity(stop);
					platformTimer[p] = 0;
					}
			}
			if (platformMoveArray[p][0].x > platformMoveArray[p][1].x) {
				if (kinematicPlatformArray[p].getPosition().x > platformMoveArray[p][0].x) {
					kinematicPlatformArray[p].setTransform(platformMoveArray[p][0], kinematicPlatformArray[p].getAngle());
					kinematicPlatformArray[p].setLinearVelocity(stop);
					platformTimer[p] = 0;
			} else if (kinematicPlatformArray[p].getPosition().x < platformMoveArray[p][1].x) {
					kinematicPlatformArray[p].setTransform(platformMoveArray[p][1], kinematicPlatformArray[p].getAngle());
					kinematicPlatformArray[p].setLinearVelocity(stop);
					platformTimer[p] = 0;
					}
			}
			if (platformMoveArray[p][0].y > platformMoveArray[p][1].y) {
				if (kinematicPlatformArray[p].getPosition().y > platformMoveArray[p][0].y) {
					kinematicPlatformArray[p].setTransform(platformMoveArray[p][0], kinematicPlatformArray[p].getAngle());
					kinematicPlatformArray[p].setLinearVelocity(stop);
					platformTimer[p] = 0;
			} else if (kinematicPlatformArray[p].getPosition().y < platformMoveArray[p][1].y) {
					kinematicPlatformArray[p].setTransform(platformMoveArray[p][1], kinematicPlatformArray[p].getAngle());
					kinematicPlatformArray[p].setLinearVelocity(stop);
					platformTimer[p] = 0;
					}
			}
				// the platform's user data holds its waiting time at each end
				if (kinematicPlatformArray[p].getLinearVelocity().x == 0 && kinematicPlatformArray[p].getLinearVelocity().y == 0) {
					// The user data is parsed as a float and cut to an int; for example, "30.0"
					// means a 30-frame wait at each end.
					if (platformTimer[p] == (int) Float.parseFloat(kinematicPlatformArray[p].getUserData().toString())) {
						if (!platformNew[p]) {
							platformMoveArray[p][2].x = -platformMoveArray[p][2].x;
							platformMoveArray[p][2].y = -platformMoveArray[p][2].y;
						} else {
							platformNew[p] = false;
						}
						if (samArray[p] != null) {
							// The sam on this platform faces the way it will move next; its child
							// sprite moves from x 25 to x 100 when it is flipped.
							samArray[p].setScaleCenter(kinematicPlatformArray[p].getPosition().x+samArray[p].getWidth()/2.0f, kinematicPlatformArray[p].getPosition().y+samArray[p].getHeight()/2.0f);					

							if (samArray[p].getTextureRegion().isFlippedHorizontal() && kinematicPlatformArray[p].getPosition().x <= platformMoveArray[p][0].x) {
								samArray[p].getTextureRegion().setFlippedHorizontal(false);
								samArray[p].getChild(0).setPosition(25,105);
							} else if (kinematicPlatformArray[p].getPosition().x > platformMoveArray[p][0].x) {
								samArray[p].getTextureRegion().setFlippedHorizontal(true);
								samArray[p].getChild(0).setPosition(100,105);
							}

					}
					kinematicPlatformArray[p].setLinearVelocity(platformMoveArray[p][2]);
					
					}
			}
			}
			
			// The timer counts up for every slot, including empty ones, so each wait starts
			// counting from the last clamp.
			platformTimer[p]++;
		}
	
		// The hd background swirl turns 1° per frame.
		if (hd) swirl.setRotation(swirlRotate);
		swirlRotate+=1;

		for (int ca = 0; ca < cannonAnimation.length; ca++) {
			// The cannon flash ends at tile 17, when it is reset to tile 0 and hidden until the
			// next launch.
			if (cannonAnimation[ca] != null && cannonAnimation[ca].getCurrentTileIndex() == 17) {
				cannonAnimation[ca].stopAnimation();
				cannonAnimation[ca].setCurrentTileIndex(0);
				cannonAnimation[ca].setVisible(false);
			}
		}
		for (int clo = 0; clo < clownAnimation.length; clo++) {

			// The barrel splash runs to tile 36 and is then hidden. Its sound plays at tile 20 and
			// the flag is cleared at tile 21, so it plays once per run of the animation.
			if (clownAnimation[clo] != null && clownAnimation[clo].getCurrentTileIndex() >= 36) {
				clownAnimation[clo].stopAnimation();
				clownAnimation[clo].setCurrentTileIndex(0);		
				clownAnimation[clo].setVisible(false);
			} else if (clownAnimation[clo] != null && clownAnimation[clo].getCurrentTileIndex() == 20 && !clownSound[clo]) {
				clownSound[clo] = true;
				GrenaderActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Sound.playSound(3);
					}
				});	
				
			} else if (clownAnimation[clo] != null && clownSound[clo] && clownAnimation[clo].getCurrentTileIndex() == 21) {
				clownSound[clo] = false;
			}
		}
		for (int hA = 0; hA < hatAnimations.length; hA++) {
			// At tile 19, part [1] of a hat hides both animated parts and shows the still sprites
			// again. This is checked only when part [0] is not also at its last tile, 6.
			if (hatAnimations[hA][0] != null && hatAnimations[hA][0].getCurrentTileIndex() == 6) {
				hatAnimations[hA][0].stopAnimation();
				hatAnimations[hA][0].setCurrentTileIndex(0);		

			} else if (hatAnimations[hA][1] != null && hatAnimations[hA][1].getCurrentTileIndex() == 19) {
				hatAnimations[hA][1].stopAnimation();
				hatAnimations[hA][1].setCurrentTileIndex(0);		
				hatAnimations[hA][1].setVisible(false);
				hatAnimations[hA][0].setVisible(false);
				hatAnimations2[hA][1].setVisible(true);
				hatAnimations2[hA][0].setVisible(true);
			}
		}
		// Trampoline bounces stop and rewind at tile 7.
		for (int t = 0; t < trampolineArray.length; t++) {
			if (trampolineArray[t] != null && trampolineArray[t].getCurrentTileIndex() == 7) {
				trampolineArray[t].stopAnimation();
				trampolineArray[t].setCurrentTileIndex(0);		
			}
		}
		// remove the chains that were cut by a swipe
		for (i = 0; i < removeJoins.length; i++) {			
			if (removeJoins[i] == 1 && jointArray[i] != null && jointArray[i].getBodyA() != null && jointArray[i].getBodyB()!= null && jointArray2[i][0] != null && jointArray2[i][1] != null) {
				removeJoins[i] = 0;
				scene.detachChild(chainArray[i]);
				mPhysicsWorld.destroyJoint(jointArray2[i][0]);
				mPhysicsWorld.destroyJoint(jointArray2[i][1]);
				mPhysicsWorld.destroyBody(chainBodyArray[i]);
				 chainBodyArray[i] = null;

				mPhysicsWorld.destroyJoint(jointArray[i]);
				jointArray[i] = null;
				removeFinger = true;
				GrenaderActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Sound.playSound(5);
					}
				});	
			}
		}
		
		// remove the clowns that landed in a barrel, together with their chains
		for (j = 0; j < removeClown.length; j++) {
			if (removeClown[j] == 1) {
				
				if (clownBodyArray[j] != null && !clownBodyArray[j].getJointList().isEmpty()) {
		        for(i=0;i<clownBodyArray[j].getJointList().size;i++){
		            if(clownBodyArray[j].getJointList().get(i) != null && clownBodyArray[j]==clownBodyArray[j].getJointList().get(i).joint.getBodyA() && clownBodyArray[j].getJointList().get(i).joint.getBodyB().getUserData() == "chain") {
		            	for (p = 0; p < removeJoins.length; p++) {
		        			if (chainBodyArray[p]  != null && !clownBodyArray[j].getJointList().isEmpty()  && chainBodyArray[p] == clownBodyArray[j].getJointList().get(i).joint.getBodyB()) { 
		        				removeJoins[p] = 0;
		        			 scene.detachChild(chainArray[p]);
		        			 mPhysicsWorld.destroyJoint(jointArray2[p][0]);
		        			 mPhysicsWorld.destroyJoint(jointArray2[p][1]);
		        			 mPhysicsWorld.destroyBody(chainBodyArray[p]);
		        			 chainBodyArray[p] = null;
                             mPhysicsWorld.destroyJoint(jointArray[p]);
                            jointArray[p] = null;
		            }
		            }
		        }
		        }
				}
				blastCounter++;	
				removeClown[j] = -1;
				scene.detachChild(clownArray[j]);
				mPhysicsWorld.destroyBody(clownBodyArray[j]);
				
				clownArray[j] = null;
				clownBodyArray[j] = null;
		}
		}
		}
	}
		// Redo from the post-level screen. Normal mode replays the level. Timed mode restarts the
		// pack from its first level (pack 2 restarts at 31) with the time at 0. Arcade mode
		// restarts from level 1, in pack 0, with 3 lives.
		if (redoButtonPressed) {
			redoButtonPressed= false;
			// A post-level redo after an arcade pack advance first moves the saved pack back down.
			if (levelUp) {
				Settings.currentLevelPack--;
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("levelPack", Settings.currentLevelPack);
				editor.commit();
				levelUp = false;
			}
			levelRedone = true;
			
			// Hides the ads that level end may have shown, before the level is rebuilt.
			removeAds();
			
			finito = false;
			timing = false;
			if (!Settings.timedMode && !Settings.arcadeMode) {
				resetScreen();
			      
			} else if (!Settings.arcadeMode){

				Settings.currentLevel = (Settings.currentLevelPack*Settings.LEVELS_PER_PACK)+1;
				settings.edit().putInt("currentLevel", Settings.currentLevel).commit();
				Settings.time = 0;
				resetScreen();
			} else {
				
				Settings.currentLevel = 1;
				Settings.currentLevelPack = 0;
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("currentLevel", Settings.currentLevel);
				editor.putInt("levelPack", Settings.currentLevelPack);
				editor.commit();
				lives = 3;
				life1 = life2 = life3 = life4 = false;
				resetScreen();
			}
		}
		// Next from the post-level screen. Level 75 ends the game and opens the end screen. The
		// last level of any other pack saves the next pack and closes this activity. Any other
		// level advances by one and rebuilds.
		if (nextButtonPressed) {
			nextButtonPressed = false;
			removeAds();
			
			finito = false;
			if (level != 75) {
				System.out.println("LEVEL IS "+level+" IN PACK "+Settings.currentLevelPack);
			if (level - (Settings.currentLevelPack*Settings.LEVELS_PER_PACK)  == Settings.LEVELS_PER_PACK && Settings.currentLevelPack != 5 && !levelRedone) {
				Settings.currentLevelPack++;
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("levelPack", Settings.currentLevelPack);
				editor.commit();
				// packOver and MainScreen.home tell the screens behind this one that the pack
				// ended and play should return to the main screen.
				Settings.packOver = true;
				allFinished = true;
				finish();
				MainScreen.home = true;
			} else {
			Settings.currentLevel++;
			level = Settings.currentLevel;
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("currentLevel", Settings.currentLevel);
			editor.commit();
			resetScreen();
			}
		} else {
			System.out.println("DOING FINAL");
			allFinished = true;
			finish();
			Intent myIntent = new Intent(getApplicationContext(),
		             EndScreen.class);
		      
		        startActivityForResult(myIntent, 0);
		     
			MainScreen.home = true;
		}
		}
	}
	

	/**
	 * Unlocks the achievement asynchronously and reports the result only as this activity's result
	 * code. Any exception is dropped, so scoring problems never interrupt play.
	 */
	public void setAchievement(String achiv) {
		try {
			Achievement a = new Achievement(achiv);
			a.unlock(new Achievement.UnlockCB() { 
				@Override
				public void onSuccess(boolean newUnlock) { 
					if (newUnlock) {
						GrenaderActivity.this.setResult(Activity.RESULT_OK);
					}
				}
				@Override
				public void onFailure(String exceptionMessage) {
					GrenaderActivity.this.setResult(Activity.RESULT_CANCELED);
				}
			});	
		} catch (Exception e) {

		}
	}
	
	 /**
	  * Submits the value to the leaderboard with the given id, with no extra data. Success or
	  * failure only sets the activity's result code, and exceptions are dropped.
	  */
	 public void setScore (int scoreValue, String id) {
	        Score s = null;
	        try {
	            s = new Score(scoreValue, null); // no custom data for the score
	            
	            Leaderboard l = new Leaderboard(id);
	            if (l != null && s != null) {
	                s.submitTo(l, new Score.SubmitToCB() {
	                    @Override
	                    public void onSuccess(boolean newHighScore) {
	                        GrenaderActivity.this.setResult(Activity.RESULT_OK);
	                    }

	                    @Override
	                    public void onFailure(String exceptionMessage) {
	                        GrenaderActivity.this.setResult(Activity.RESULT_CANCELED);
	                    }           
	                });
	            }
	        } catch (Exception e) {
	        }
	    }

	@Override
	public void beginContact(Contact contact) {
	}
	@Override
	public void endContact(Contact contact) {
	}
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}
	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
	/**
	 * Required by IUpdateHandler; the game resets through resetScreen instead.
	 */
	@Override
	public void reset() {
	}

	int clownTimerCounter = 0;
	boolean clownTimer = false;

	/**
	 * Runs on a Timer thread 2 s after the last clown lands and completes the level by
	 * decrementing the count. It does this only while clownTimer is still true; onLoadScene clears
	 * that flag, so a reset in between does not change the new level's count.
	 */
	public class clownTimers extends TimerTask {
		@Override
		public void run() {
			if (clownTimer) clownCounter--;
		}

	}

	/**
	 * Looks up the named SVG element's body in the current document. This only works between
	 * makeScene and resetScreen, while mSVGDoc is not null. The result is also kept in a static
	 * field.
	 */
	public static Body getBarrel(String barrelType) {
		 barrelBody = mSVGDoc.getElement(barrelType).getBody();
		 return barrelBody;
	}
	public static Body getHat(String hatType) {
		 hatBody = mSVGDoc.getElement(hatType).getBody();
		 return hatBody;
	}
	
	public static Body getCannon(String cannonType) {
		 return mSVGDoc.getElement(cannonType).getBody();
	}
	boolean removeFinger = false;
	boolean finished = false;
	Sprite homeButton;
	
	boolean touched = false;
	
	Sprite redoButton;
	int loopCount = 0;
	
	ChangeableText timeText;
	/**
	 * Starts true, so ads stay off unless the license check calls dontAllow.
	 */
	boolean licence = true;
	int fingerCount = 0;
	int fingerMove = 1;
	int clownMover = 0;
	AnimatedSprite fire;
	int grenadeAmount;
	int killGuy;
	boolean multiShown;
	boolean reload;
	Sprite reloadButton;
	TextView valueTV;
	boolean reset = false;
	final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0.0f, 0.5f, 0.5f);

		/**
		 * These handlers are created when the activity is constructed on the main thread, so their
		 * messages reach the views on the UI thread even when they are sent from the update
		 * thread. This one pins the ad layout to the top centre of the render view.
		 */
		private Handler baseHandler = new Handler() {
	        @Override
			public void handleMessage(Message msg) {
		        LinearLayout linearAdLayout = findViewById(R.id.linearAdLayout);
		        RenderSurfaceView flip_render = findViewById(R.id.flip_render);
		        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        		                          RelativeLayout.LayoutParams.WRAP_CONTENT,
		        		                          RelativeLayout.LayoutParams.WRAP_CONTENT);
		        					params.addRule(RelativeLayout.ALIGN_TOP, flip_render.getId());
					      	        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					      	        linearAdLayout.setLayoutParams(params);
	        }
	    };
	    
	    private Handler removeHandler = new Handler()
	    {
	        @Override
			public void handleMessage(Message msg)
	        {
	        	adLayout.setVisibility(View.GONE);	        		        	
	        }
	    };

		private Handler addHandler = new Handler()
	    {
	        @Override
			public void handleMessage(Message msg)
	        {
	        	adLayout.setVisibility(View.VISIBLE);	        		        	
	        }
	    };
	   
	/**
	 * Set in onSetContentView; the add and remove handlers switch its visibility.
	 */
	static View adLayout;
	private void moveAds()
	{
	    Message m = baseHandler.obtainMessage();
	    baseHandler.sendMessage(m);
	}

	private void removeAds()
	{	
		Message m = removeHandler.obtainMessage();
	    removeHandler.sendMessage(m);
	}
	
	private void addAds()
	{	
		Message m = addHandler.obtainMessage();
	    addHandler.sendMessage(m);
	}

	/**
	 * Progress of the background load: 0, then 25, then 100 when it ends. onUpdate sets it back to
	 * 0 after building the first level.
	 */
	int loadingPercentage = 0;
	boolean loadedResources = false;
	/**
	 * Each flag makes one load step run once per activity instance; nothing resets them.
	 */
	private boolean load1 = false;
	private boolean load2 = false;
	private boolean load3 = false;
	private boolean load4 = false;
	int timeCount = 0;
	int timeCount2 = 0;
	int clownCount = 0;
	int clownCount2 = 0;
	int resetCounter2 = 0;
}
