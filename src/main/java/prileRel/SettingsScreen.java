/*
 * An AndEngine activity that draws a settings overlay with two volume knobs, a tutorial on/off
 * label, a back button and, only when MainScreen.home is false, a redo button. onLoadResources
 * builds the textures, fonts and sprites, and onLoadScene attaches them and registers their touch
 * areas. Dragging a knob stores its x offset from 250 in Settings.musicVolume or
 * Settings.soundVolume. A tap on the label flips changeText, which onUpdate applies each frame.
 * The hardware back key, the back button and the redo button each call backPressed to save the
 * tutorial flag and both offsets to the "Settings" preferences before finishing.
 */
package prileRel;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.KeyEvent;

import com.sytera.clowningaround.GrenaderActivity;
import com.sytera.clowningaround.R;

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
import org.anddev.andengine.entity.text.ChangeableText;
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

public class SettingsScreen extends BaseGameActivity implements IUpdateHandler,
		Scene.IOnAreaTouchListener {

	private Camera mCamera;
	private screen currentScreen;

	Sprite slider, slider2, reset, left, right, skips, left2, right2,
			center2, center;
	Boolean moved = false;
	private int sceneWidth = 480;
	private int sceneHeight = 320;

	private LevelPanel[] levelPanelItems = new LevelPanel[15];

	private Scene scene;

	SettingsSlider settingsSlider;

	private Entity scrollViewHolder;
	private ScrollView scrollView;
	float prevMove;

	Sprite home;
	private TextureManager mainTexture;
	private TextureManager prileRelTextures;

	private StrokeFont strokeFont;

	BitmapTextureAtlas fontTexture1;
	Font font1;

	BitmapTextureAtlas fontTexture2;
	Font font2;

	BitmapTextureAtlas fontTexture3;
	Font font3;

	PressButton back, redo;
	private Entity buttonHolder;

	private PressButton backButton;
	ChangeableText settingsText;
	boolean changeText = false;
	
	/**
	 * Static and assigned in onLoadResources; backPressed relies on both being set before it runs.
	 */
	static SharedPreferences settings;
	static SharedPreferences.Editor editor;

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean returnValue = false;

		// Only the first event of a press is handled here; repeats from a held key fall through to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Preferences are written before finish so the saved values match the knobs at the
			// moment of leaving.
			backPressed();
			
			this.finish();
			returnValue = true;

		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	@Override
	public Engine onLoadEngine() {
		final Camera mCamera = new Camera(0, 0, 480, 320);
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(480,
						320), mCamera).setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		// Touch events are dispatched off the update thread, so the knob handlers move sprites
		// directly from that thread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(false);
		final Engine engine = new Engine(engineOptions);

		return engine;
	}

	@Override
	public void onLoadResources() {
		// Mode 0 is Context.MODE_PRIVATE; the single editor is reused by backPressed.
		settings = getSharedPreferences("Settings", 0);
		editor = settings.edit();
		
		mainTexture = new TextureManager("gfx/pause.png", R.xml.pause,
				getApplicationContext(), 1024, 1024);
		mEngine.getTextureManager().loadTexture(mainTexture.getTexture());

		fontTexture1 = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		font1 = FontFactory.createFromAsset(fontTexture1, this,
				"font/debussy.ttf", 48, true, Color.WHITE);


		fontTexture3 = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		font3 = FontFactory.createFromAsset(fontTexture3, this,
				"font/debussy.ttf", 32, true, Color.WHITE);

		// Each font needs both its glyph atlas and the font registered before text drawn with it
		// can render.
		mEngine.getFontManager().loadFont(font3);
		mEngine.getTextureManager().loadTexture(fontTexture3);

		mEngine.getFontManager().loadFont(font1);
		mEngine.getTextureManager().loadTexture(fontTexture1);
		

		fontTexture2 = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		font2 = FontFactory.createFromAsset(fontTexture2, this,
				"font/debussy.ttf", 16, true, Color.WHITE);

		mEngine.getFontManager().loadFont(font2);
		mEngine.getTextureManager().loadTexture(fontTexture2);
		
		reset = new Sprite(-20, -20, mainTexture
				.getTextureRegion("clearSettings")) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return true;
			};
		};
		reset.setScale(.5f);
		skips = new Sprite(115, 230, mainTexture.getTextureRegion("buySkips"));
		skips.setScale(.5f);

		home = new Sprite(-15, 165, mainTexture.getTextureRegion("homeButton"));

		back = new PressButton(-40, 230, mainTexture
				.getTextureRegion("backButton")) {

			@Override
			public void onClick() {
				backPressed();
				finish();
			}
		};

		left = new Sprite(250, 150, mainTexture.getTextureRegion("left"));
		left.setScale(1, .5f);
		right = new Sprite(0, 150, mainTexture.getTextureRegion("right"));
		right.setScale(1, .5f);

		left2 = new Sprite(250, 180, mainTexture.getTextureRegion("left"));
		left2.setScale(1, .5f);
		right2 = new Sprite(0, 180, mainTexture.getTextureRegion("right"));
		right2.setScale(1, .5f);

		// Pins the right arrows 30 px from the 480 px edge: x = 450 - width.
		right.setPosition(480 - 30 - right.getWidth(), right.getY());
		right2.setPosition(480 - 30 - right2.getWidth(), right2.getY());

		// Width is 200 minus both arrow widths; this sprite is never attached to the scene.
		center = new Sprite(left.getWidth(), 100, 200 - (left.getWidth() + right
				.getWidth()), left.getHeight(), (mainTexture
				.getTextureRegion("volumeKnob")));

		// Volume is stored as the knob's offset from x = 250
		slider = new Sprite(250 + Settings.musicVolume, 140,
				mainTexture.getTextureRegion("volumeKnob")) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Centres the knob under the finger, then clamps it: with left at x = 250 the
				// minimum x is 230 (offset -20), and the maximum is 20 px past the right arrow's
				// far edge less the knob width. slider is this same sprite.
				setPosition(pSceneTouchEvent.getX() - (getWidth() / 2), getY());
				if (slider.getX() < left.getX() - 20) {
					slider.setPosition(left.getX() - 20, slider.getY());
				}

				else if (slider.getX() > right.getX() + right.getWidth()
						- slider.getWidth() + 20) {
					slider.setPosition(right.getX() + right.getWidth()
							- slider.getWidth() + 20, slider.getY());
				}
				// The offset from 250 is the stored value, so x = 305 maps to 55.
				Settings.musicVolume = (slider.getX() - 250);
				return true;
			};
		};
		slider.setScale(.5f);
		// The saved value overrides the constructor's x, so Settings.musicVolume only sets the
		// start position until the knob is dragged; with no saved value it defaults to 55, giving
		// x = 305.
		slider.setPosition(250 + (settings.getFloat("musicVolume", 55)), slider.getY());

		slider2 = new Sprite(250 + Settings.soundVolume, 170,
				mainTexture.getTextureRegion("volumeKnob")) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				setPosition(pSceneTouchEvent.getX() - (getWidth() / 2), getY());
				if (slider2.getX() < left2.getX() - 20) {
					slider2.setPosition(left2.getX() - 20, slider2.getY());
				}

				else if (slider2.getX() > right2.getX() + right2.getWidth()
						- slider2.getWidth() + 20) {
					slider2.setPosition(right2.getX() + right2.getWidth()
							- slider2.getWidth() + 20, slider2.getY());
				}
				Settings.soundVolume = (slider2.getX() - 250);
				return true;
			};
		};
		slider2.setScale(.5f);
		// Same restore as the music knob, using the "soundVolume" key and the same default of 55.
		slider2.setPosition(250 + (settings.getFloat("soundVolume", 55)), slider2.getY());

	}

	@Override
	public Scene onLoadScene() {
		mEngine.registerUpdateHandler(new FPSLogger());

		sceneWidth = 480;

		// A scene with a single layer, on a solid blue background.
		scene = new Scene(1);

		scene.setBackground(new ColorBackground(0, 0, 1));
		scene.setBackgroundEnabled(true);
		// Front-to-back order gives the topmost area the touch first; binding keeps sending move
		// events to a knob after the finger leaves its bounds.
		scene.setOnAreaTouchTraversalFrontToBack();
		scene.setTouchAreaBindingEnabled(true);

		Sprite pauseSprite = new Sprite(0, -10, mainTexture
				.getTextureRegion("pauseTop"));
		pauseSprite.setScale(.5f);

		// The scale of 0.5 is applied around the sprite centre, shrinking each side by a quarter
		// of the width, so shifting by -width/4 puts the visible left edge at 0.
		pauseSprite.setPosition(-pauseSprite.getWidth() / 4, -pauseSprite
				.getHeight() / 4 - 5);

		Sprite pauseSprite2 = new Sprite(0, 0, mainTexture
				.getTextureRegion("pauseBottom"));

		redo = new PressButton(370, 225, mainTexture
				.getTextureRegion("redoButton")) {

			@Override
			public void onClick() {
				backPressed();

				// Static flags tell GrenaderActivity to restart after this activity finishes.
				GrenaderActivity.redo = true;
				GrenaderActivity.resetCount++;
				finish();

			}
		};
		redo.setScale(.5f);

		scene.attachChild(pauseSprite);
		scene.attachChild(pauseSprite2);
		pauseSprite2.setScale(.51f);
		// The bottom banner also shrinks around its centre, so the same quarter-width shift aligns
		// it with the left edge.
		pauseSprite2.setPosition(-pauseSprite2.getWidth() / 4, 180);

		levelText = new Text(145, 10, font1, "Settings ");
		scene.attachChild(levelText);
		scene.attachChild(left);
		scene.attachChild(right);
		scene.attachChild(slider);

		scene.attachChild(left2);
		scene.attachChild(right2);
		scene.attachChild(slider2);

		scene.setOnAreaTouchListener(this);
		scene.registerTouchArea(this.slider);

		scene.registerTouchArea(this.slider2);
		scene.setTouchAreaBindingEnabled(true);
		scene.registerUpdateHandler(this);

		Text text = new Text(80, 155, font2, "Background Volume:");
		scene.attachChild(text);
		Text text2 = new Text(120, 185, font2, "Effects Volume:");

		// The flag flips only on ACTION_UP, so one tap toggles once while down and move events are
		// still consumed.
		settingsText = new ChangeableText(150, 100, font3,
				"Tutorial: ON ") {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Toggle the tutorial setting on release

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (!changeText) {
						changeText = true;

					}

					else {
						changeText = false;

					}
				}

				return true;

			}
		};
		// Seeds the toggle from storage; a missing key counts as tutorials on, leaving changeText
		// false.
		if (!settings.getBoolean("tutorials", true) && !changeText) {
			changeText = true;
	
		}
		scene.attachChild(settingsText);
		scene.attachChild(text2);
		scene.attachChild(back);
		// Redo is shown and touchable only when this screen was not opened from home.
		if (!MainScreen.home) {
			scene.attachChild(redo);
			scene.registerTouchArea(redo);
		}
		scene.registerTouchArea(back);
		scene.registerTouchArea(settingsText);
		
		back.setScale(.5f);

		home.setScale(.5f);
		back.setRotation(170);

		return scene;

	}

	Text levelText;

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// Reports every touch on a registered area as handled.
		return true;
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	public void reset() {
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		// The label and Settings.tutorial are refreshed here each frame from changeText, so the
		// touch handler only has to flip the flag.
		moved = false;
		if (changeText) {
			settingsText.setText("Tutorial: OFF");
			Settings.tutorial = false;
		} else {
			settingsText.setText("Tutorial: ON");
			Settings.tutorial = true;
		}

	}

	public enum screen {
		PACK, LEVEL, QUESTION
	}
	

	/**
	 * The tutorial flag and both offsets are written through the shared editor, and commit saves
	 * them synchronously. The offsets use the same 250 origin as the restore in onLoadResources,
	 * so reopening puts each knob back where it was left.
	 */
	public void backPressed() {
		
		
		if (changeText) {
			editor.putBoolean("tutorials", false);
			Settings.tutorial = false;
		} else {
			editor.putBoolean("tutorials", true);
			Settings.tutorial = true;
		}

		editor.putFloat("soundVolume", slider2.getX() - 250);
		editor.putFloat("musicVolume", slider.getX() - 250);
		editor.commit();
	}

}
