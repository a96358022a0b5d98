// Stands in for AndEngine's Engine: holds the scene, textures and fonts, runs a frame about every
// 1/60 s on the main looper while started, and hands the game view's touches to the scene.
package org.anddev.andengine.engine;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class Engine {
	private static final long FRAME_MILLISECONDS = 1000 / 60;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();
	private final ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning, mMultiTouch;
	private long mLastFrame;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			Engine.this.mHandler.postDelayed(this, FRAME_MILLISECONDS);
			final float secondsElapsed = (now - Engine.this.mLastFrame) / 1000f;
			Engine.this.mLastFrame = now;
			Engine.this.onUpdate(secondsElapsed);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public Camera getCamera() {
		return this.mEngineOptions.getCamera();
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastFrame = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mFrame, FRAME_MILLISECONDS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mFrame);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	/** Runs the runnable at the start of the next frame; any thread may call this. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mRunnables) {
			this.mRunnables.add(pRunnable);
		}
	}

	public boolean enableVibrator(final Context pContext) {
		return pContext.getSystemService(Context.VIBRATOR_SERVICE) != null;
	}

	/** With a multi-touch controller every finger's touches reach the scene, else the first finger's. */
	public void setTouchController(final MultiTouchController pTouchController) {
		this.mMultiTouch = pTouchController != null;
	}

	/**
	 * One frame: the queued runnables and touches (these also while the scene ignores updates), the
	 * engine's update handlers, then the scene.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables;
		final TouchEvent[] touchEvents;
		synchronized (this.mRunnables) {
			runnables = this.mRunnables.toArray(new Runnable[0]);
			this.mRunnables.clear();
		}
		synchronized (this.mTouchEvents) {
			touchEvents = this.mTouchEvents.toArray(new TouchEvent[0]);
			this.mTouchEvents.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		for (final TouchEvent touchEvent : touchEvents) {
			this.onTouchEvent(touchEvent);
		}
		for (final IUpdateHandler handler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
			if (this.mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Turns a motion event on the game view into scene touches, scaling the view's size to the
	 * camera's (as is, when the view has no size yet). They run at once, or at the next frame when
	 * the touch options say so.
	 */
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final Camera camera = this.getCamera();
		final float scaleX = pView.getWidth() > 0 ? camera.getWidth() / pView.getWidth() : 1;
		final float scaleY = pView.getHeight() > 0 ? camera.getHeight() / pView.getHeight() : 1;
		final int action = pMotionEvent.getActionMasked();
		final int first = action == MotionEvent.ACTION_MOVE ? 0 : pMotionEvent.getActionIndex();
		final int last = action != MotionEvent.ACTION_MOVE ? first : this.mMultiTouch ? pMotionEvent.getPointerCount() - 1 : 0;
		final int touchAction = action == MotionEvent.ACTION_POINTER_DOWN ? TouchEvent.ACTION_DOWN
				: action == MotionEvent.ACTION_POINTER_UP ? TouchEvent.ACTION_UP : action;
		for (int i = first; i <= last && (i == 0 || this.mMultiTouch); i++) {
			final TouchEvent touchEvent = new TouchEvent(camera.getMinX() + pMotionEvent.getX(i) * scaleX,
					camera.getMinY() + pMotionEvent.getY(i) * scaleY, touchAction, pMotionEvent.getPointerId(i));
			if (this.mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
				synchronized (this.mTouchEvents) {
					this.mTouchEvents.add(touchEvent);
				}
			} else {
				this.onTouchEvent(touchEvent);
			}
		}
		return true;
	}

	private void onTouchEvent(final TouchEvent pTouchEvent) {
		if (this.mScene != null) {
			this.mScene.onSceneTouchEvent(pTouchEvent);
		}
	}
}
