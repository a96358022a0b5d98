/*
 * Shows a fixed 480x320 landscape congratulation scene and sends the player back to the main menu.
 * BaseGameActivity calls onLoadEngine, then onLoadResources, then onLoadScene, so the sprite sheet
 * and both fonts are loaded before the scene builds sprites and texts from them. The scene is the
 * main screen's background sprite with three horizontally centred lines of text in two sizes of
 * one font. A touch release on the scene or the back key both lead to goHome, and the leaving flag
 * lets only the first of these start the menu.
 */
package prileRel;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;

import com.sytera.clowningaround.R;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import textureManager.TextureManager;

/**
 * Shown by the game after its last level. It congratulates the player, and a tap or the back key
 * returns to the main menu.
 */
public class EndScreen extends BaseGameActivity implements IOnSceneTouchListener {

	private TextureManager mainTexture;

	/**
	 * Each font is drawn into its own 512x512 atlas: font1 is the 48 px title, font2 the 20 px
	 * lines.
	 */
	private BitmapTextureAtlas fontTexture1, fontTexture2;
	private Font font1, font2;

	/**
	 * Set by goHome on its first call and never cleared, since the activity finishes right after.
	 */
	private boolean leaving = false;

	@Override
	public Engine onLoadEngine() {
		// The camera and resolution policy both use 480x320, the space in which onLoadScene places
		// its texts and centres them on x 240.
		Camera camera = new Camera(0, 0, 480, 320);
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(480,
						320), camera).setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		// Touch events are handled on the engine's update thread, so goHome runs there and not on
		// the UI thread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		// The sheet is read here because onLoadScene needs its region backgroundMain, and
		// getTextureRegion gives null for a name the sheet lacks.
		mainTexture = new TextureManager("gfx/mainscreen.png",
				R.xml.mainscreen, this.getApplicationContext(), 1024, 1024);
		mEngine.getTextureManager().loadTexture(mainTexture.getTexture());

		fontTexture1 = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		font1 = FontFactory.createFromAsset(fontTexture1, this,
				"font/debussy.ttf", 48, true, Color.WHITE);
		mEngine.getFontManager().loadFont(font1);
		mEngine.getTextureManager().loadTexture(fontTexture1);

		fontTexture2 = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		font2 = FontFactory.createFromAsset(fontTexture2, this,
				"font/debussy.ttf", 20, true, Color.WHITE);
		mEngine.getFontManager().loadFont(font2);
		mEngine.getTextureManager().loadTexture(fontTexture2);
	}

	@Override
	public Scene onLoadScene() {
		Scene scene = new Scene();
		scene.setBackground(new ColorBackground(0.0f, 0.0f, 224f / 255f));

		Sprite background = new Sprite(0, 0,
				mainTexture.getTextureRegion("backgroundMain"));
		background.setSize(480, 320);
		scene.attachChild(background);

		Text title = new Text(0, 90, font1, "Congratulations!");
		// Centres each text on x 240 while keeping its y; a text 200 px wide goes to x 140.
		title.setPosition(240 - title.getWidth() / 2, title.getY());
		scene.attachChild(title);

		Text line = new Text(0, 160, font2, "You have finished every level.");
		line.setPosition(240 - line.getWidth() / 2, line.getY());
		scene.attachChild(line);

		Text hint = new Text(0, 260, font2, "Tap to return to the menu");
		hint.setPosition(240 - hint.getWidth() / 2, hint.getY());
		scene.attachChild(hint);

		scene.setOnSceneTouchListener(this);
		return scene;
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Only the finger lifting leaves; a press or drag alone does nothing.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			goHome();
		}
		// Every touch is reported as handled, whichever action it was.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held back key acts once; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goHome() {
		// Only the first tap or back press leaves, so the menu is started once.
		if (leaving)
			return;
		leaving = true;
		// The shared static flag is set before the menu activity is started, so it is in place
		// when the menu comes up.
		MainScreen.home = true;
		// The end screen finishes first, so it is not left on the back stack under the menu.
		finish();
		Intent myIntent = new Intent(getApplicationContext(), MainScreen.class);
		startActivityForResult(myIntent, 0);
	}

}
