package com.bratato.volunteer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.EditText;

import com.bratato.pulltorefresh.layout.PullToRefreshLayout;
import com.bratato.volunteer.activity.LoginActivity;
import com.bratato.volunteer.activity.MainActivity;
import com.bratato.volunteer.activity.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.robolectric.Robolectric;

/** The steps that many jobs begin with, done through the app's own screens. */
public final class Flows {
	private Flows() {
	}

	/** Pulls the list down (to refresh) or up (to load more) far enough to let go, and lets go. */
	public static void pull(PullToRefreshLayout layout, boolean down) {
		StubServer.idleFor(100);
		float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x,
					y + (down ? 30 : -30) * step, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x,
				y + (down ? 300 : -300), 0));
	}

	/** The text that the pull-to-refresh layout shows in its header or footer bar. */
	public static boolean shows(PullToRefreshLayout layout, String text) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof TextView
					&& text.equals(((TextView) layout.getChildAt(i)).getText().toString())) {
				return true;
			}
		}
		return false;
	}

	/** Puts a picture where the device keeps its camera's pictures, for the album to find. */
	public static File putPicture(String name) {
		File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		camera.mkdirs();
		File picture = new File(camera, name);
		try {
			Files.copy(Paths.get("stubs/server/files/upload/image/seed/slider1.png"), picture.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return picture;
	}

	/** Starts the activity that the given one started last, with its intent. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("expected " + expected.getSimpleName() + " to start, got " + intent,
				intent != null && expected.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Opens the app and waits until the start-up has found the region. */
	public static MainActivity openApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubServer.waitFor(() -> {
			StubServer.idleFor(100);
			return !"0".equals(com.bratato.volunteer.activity.GlobalApplication.region_id);
		});
		StubServer.idleFor(6000);
		return main;
	}

	/** Logs in on the login screen and follows the app back to a new MainActivity. */
	public static MainActivity logIn(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.et_login_userName)).setText(name);
		((EditText) login.findViewById(R.id.et_login_user_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		StubServer.waitFor(login::isFinishing);
		Intent intent = shadowOf(login).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		StubServer.idleFor(6500);
		return main;
	}

	/** Opens the app, goes to the log-in screen from the Mine tab and logs in. */
	public static MainActivity openAppAndLogIn(String name, String password) {
		MainActivity main = openApp();
		main.findViewById(R.id.tab_4).performClick();
		main.findViewById(R.id.ll_user_msg).performClick();
		return logIn(next(main, LoginActivity.class), name, password);
	}
}
