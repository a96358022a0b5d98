package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.sprite.batch.DynamicSpriteBatch;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device that hosts the game under Robolectric: it starts activities as Android would, follows
 * the one in front, delivers touches and keys to it, lets time pass for the engine's frames and the
 * game's timers together, and tells what the screen shows.
 */
public class Device {

	private static final long FRAME_NANOS = 16_666_667L;

	private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final ArrayList<String> opened = new ArrayList<>();

	public Device start(Class<? extends Activity> type) {
		return start(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	private Device start(Intent intent) {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		stack.add(Robolectric.buildActivity(activityClass(intent), intent).setup());
		follow();
		return this;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The activity in front, or null when all have finished. */
	public Activity front() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Starts the activities that were asked for and drops those that finished. */
	private void follow() {
		boolean changed = true;
		while (changed && !stack.isEmpty()) {
			changed = false;
			Intent next = shadowOf(front()).getNextStartedActivity();
			if (next != null) {
				changed = true;
				if (next.getComponent() == null) {
					opened.add(next.getAction() + " " + next.getDataString());
				} else {
					start(next);
				}
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					boolean top = i == stack.size() - 1;
					ActivityController<? extends Activity> gone = stack.remove(i);
					(top ? gone.pause().stop() : gone).destroy();
					if (top && !stack.isEmpty()) {
						stack.get(stack.size() - 1).restart().resume();
					}
					changed = true;
					break;
				}
			}
		}
	}

	/** Lets s seconds pass for the engine's frames and, on the wall clock, for the game's timers. */
	public void waitSeconds(double s) {
		long frames = Math.max(1, Math.round(s * 60));
		long begin = System.nanoTime();
		for (long i = 1; i <= frames && !stack.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME_NANOS));
			long late = begin + i * FRAME_NANOS - System.nanoTime();
			if (late > 0) {
				try {
					Thread.sleep(late / 1_000_000L);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			follow();
		}
	}

	private View content() {
		return ((ViewGroup) front().findViewById(android.R.id.content)).getChildAt(0);
	}

	private void touch(int action, float x, float y) {
		View view = content();
		float sx = view.getWidth() > 0 ? view.getWidth() / 480f : 1;
		float sy = view.getHeight() > 0 ? view.getHeight() / 320f : 1;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		waitSeconds(1 / 60.0);
	}

	/** A tap at (x, y) in the 480x320 camera coordinates. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A finger drawn from (x1, y1) to (x2, y2) as a run of moves. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		int steps = 10;
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** The user switches away from the app (the home key): the activity in front is paused and stopped. */
	public void leave() {
		stack.get(stack.size() - 1).pause().stop();
		waitSeconds(1 / 60.0);
	}

	/** The user comes back to the app: the activity in front restarts and resumes. */
	public void comeBack() {
		stack.get(stack.size() - 1).restart().resume();
		waitSeconds(1 / 60.0);
	}

	/** The back key, to the dialog in front if there is one. */
	public void back() {
		Dialog dialog = dialog();
		if (dialog != null) {
			dialog.onBackPressed();
		} else {
			front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		waitSeconds(1 / 60.0);
	}

	/** The dialog in front, or null. */
	public Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		Context owner = dialog.getContext();
		while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		return owner == front() || dialog.getOwnerActivity() == front() ? dialog : null;
	}

	private ArrayList<Button> buttons() {
		ArrayList<Button> buttons = new ArrayList<>();
		if (dialog() instanceof AlertDialog) {
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE,
					AlertDialog.BUTTON_NEUTRAL }) {
				Button button = ((AlertDialog) dialog()).getButton(which);
				if (button != null && button.getVisibility() == View.VISIBLE) {
					buttons.add(button);
				}
			}
		}
		return buttons;
	}

	/** Presses button n, from 1, of the dialog in front. */
	public void dialog(int n) {
		buttons().get(n - 1).performClick();
		waitSeconds(1 / 60.0);
	}

	/** What the screen shows: the activity in front, its dialog, and each visible entity. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		for (String intent : opened) {
			out.append("opened: ").append(intent).append('\n');
		}
		opened.clear();
		if (stack.isEmpty()) {
			return out.append("activity: none\n").toString();
		}
		out.append("activity: ").append(front().getClass().getSimpleName()).append('\n');
		views((ViewGroup) front().findViewById(android.R.id.content), out);
		if (dialog() instanceof AlertDialog) {
			CharSequence title = shadowOf((AlertDialog) dialog()).getTitle();
			out.append("dialog: ").append(title == null || title.length() == 0 ? "" : title + ": ")
					.append(shadowOf((AlertDialog) dialog()).getMessage());
			ArrayList<Button> buttons = buttons();
			for (int i = 0; i < buttons.size(); i++) {
				out.append("  [").append(i + 1).append("] ").append(buttons.get(i).getText());
			}
			out.append('\n');
		}
		if (front() instanceof BaseGameActivity && ((BaseGameActivity) front()).getEngine().getScene() != null) {
			describe(((BaseGameActivity) front()).getEngine().getScene(), "", out);
		}
		return out.toString();
	}

	/** Each visible view below the group, but the engine's, by its id's name. */
	private static void views(ViewGroup group, StringBuilder out) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View view = group.getChildAt(i);
			if (view.getVisibility() != View.VISIBLE) {
				continue;
			}
			if (view.getId() != View.NO_ID && !(view instanceof RenderSurfaceView)) {
				out.append("view ").append(view.getResources().getResourceEntryName(view.getId())).append('\n');
			}
			if (view instanceof ViewGroup) {
				views((ViewGroup) view, out);
			}
		}
	}

	private static void describe(IEntity entity, String indent, StringBuilder out) {
		ArrayList<IEntity> children = new ArrayList<>();
		for (int i = 0; i < entity.getChildCount(); i++) {
			children.add(entity.getChild(i));
		}
		if (entity instanceof DynamicSpriteBatch) {
			children.addAll(((DynamicSpriteBatch) entity).getDrawnShapes());
		}
		for (IEntity child : children) {
			if (!child.isVisible()) {
				continue;
			}
			Class<?> kind = child.getClass();
			while (kind.getSimpleName().isEmpty()) {
				kind = kind.getSuperclass();
			}
			float[] a = child.convertLocalToSceneCoordinates(0, 0);
			out.append(indent).append(kind.getSimpleName());
			if (child instanceof IShape) {
				float[] b = child.convertLocalToSceneCoordinates(((IShape) child).getWidth(), ((IShape) child).getHeight());
				out.append(" at ").append(Math.round(Math.min(a[0], b[0]))).append(',')
						.append(Math.round(Math.min(a[1], b[1]))).append(" size ")
						.append(Math.round(Math.abs(b[0] - a[0]))).append('x').append(Math.round(Math.abs(b[1] - a[1])));
				Entity shape = (Entity) child;
				if (shape.getRed() != 1 || shape.getGreen() != 1 || shape.getBlue() != 1) {
					out.append(String.format(Locale.ROOT, " colour %.2f,%.2f,%.2f", shape.getRed(), shape.getGreen(), shape.getBlue()));
				}
				if (shape.getAlpha() < 1) {
					out.append(String.format(Locale.ROOT, " alpha %.2f", shape.getAlpha()));
				}
			} else {
				out.append(" at ").append(Math.round(a[0])).append(',').append(Math.round(a[1]));
			}
			if (child instanceof Text) {
				out.append(" \"").append(((Text) child).getText()).append('"');
			}
			out.append('\n');
			describe(child, indent + "  ", out);
		}
	}
}
