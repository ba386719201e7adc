package com.bratato.volunteer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.EditText;

import com.bratato.pulltorefresh.layout.PullToRefreshLayout;
import com.bratato.volunteer.activity.LoginActivity;
import com.bratato.volunteer.activity.MainActivity;
import com.bratato.volunteer.activity.R;
import com.king.photo.activity.AlbumActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import com.valmevik.util.GsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** The steps that many jobs begin with, done through the app's own screens. */
public final class Flows {
	private Flows() {
	}

	/** A time some days from now, as the create form writes times. */
	public static String inDays(double days) {
		// Example: inDays(2.2) is 2.2 × 86,400,000 ms = 190,080,000 ms ahead, about 2 days 4 h 48
		// min. The pattern drops the seconds.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()
				+ (long) (days * 24 * 3600 * 1000)));
	}

	/** Creates an activity of 开福区 on the server as its creator would, and gives its id. */
	public static String createActivity(String creatorId, String title, int maxNum) {
		// 430105 is the id that the seeded data gives 开福区.
		return createActivity(creatorId, title, maxNum, "430105");
	}

	public static String createActivity(String creatorId, String title, int maxNum, String region) {
		// Joining runs from now to one day ahead and the activity from day 2 to day 2.2, so it can
		// be joined at once.
		String answer = StubServer.post("/commit.php/commit_activity_detail", "act_title", title,
				"act_desc", title + "，欢迎参加", "act_content", "请准时到达集合地点", "act_place", "湘江风光带",
				"act_lat", "28.2280", "act_lng", "112.9780", "act_time_from", inDays(2), "act_time_to", inDays(2.2),
				"act_join_time_from", inDays(0), "act_join_time_to", inDays(1), "act_min_num", "1",
				"act_max_num", String.valueOf(maxNum), "act_creator_id", creatorId, "act_region_id", region,
				"act_pic", "/upload/image/seed/slider1.png");
		return GsonParser.getJsonValue(answer, "msg");
	}

	/** Registers a volunteer on the server as the registration screens do, and gives the id. */
	public static String registerVolunteer(String nick, String phone) {
		StubServer.post("/commit.php/commit_phone_validate", "phone_number", phone);
		// printed() holds everything the server wrote since it started. Matches have the form
		// "phone: code", and the last match is the newest code for this phone.
		Matcher code = Pattern.compile(phone + ": (\\d{6})").matcher(StubServer.printed());
		String last = null;
		while (code.find()) {
			last = code.group(1);
		}
		StubServer.post("/commit.php/commit_user_register", "phone_number", phone, "phone_validate_code", last,
				"volunteer_nick_name", nick, "volunteer_psw", "123456", "volunteer_real_name", nick + "的名字");
		// The id is read from the login answer, not from the registration answer.
		String login = StubServer.post("/api.php/login_check", "volunteer_nick_name", nick, "volunteer_psw", "123456");
		return GsonParser.getJsonObject(login, "volunteer").get("id").getAsString();
	}

	/** Pulls the list down (to refresh) or up (to load more) far enough to let go, and lets go. */
	public static void pull(PullToRefreshLayout layout, boolean down) {
		// Lets pending messages and layout run before the gesture starts.
		StubServer.idleFor(100);
		float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of 30 px, 10 ms apart, reach 300 px from the start, the same offset the UP
		// event reports.
		for (int step = 1; step <= 10; step++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x,
					y + (down ? 30 : -30) * step, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x,
				y + (down ? 300 : -300), 0));
	}

	/** The text that the pull-to-refresh layout shows in its header or footer bar. */
	public static boolean shows(PullToRefreshLayout layout, String text) {
		// Only direct TextView children are checked; text nested deeper is not found.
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
			// The path is relative to the working directory; a missing seed file fails the test
			// with IllegalStateException.
			Files.copy(Paths.get("stubs/server/files/upload/image/seed/slider1.png"), picture.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return picture;
	}

	/** Picks the first picture in the album that the screen opened, and comes back to the screen. */
	public static void pickFirstPicture(ActivityController<? extends Activity> controller) {
		AlbumActivity album = next(controller.get(), AlbumActivity.class);
		// Pauses and stops the caller as the system does while the album covers it, so the later
		// restart and resume run its return path.
		controller.pause().stop();
		((GridView) album.findViewById(com.king.photo.R.id.album_grid)).performItemClick(null, 0, 0);
		album.findViewById(com.king.photo.R.id.ok_button).performClick();
		// The intent the album started on OK goes back to the same caller through newIntent, not
		// to a new activity.
		controller.newIntent(shadowOf(album).getNextStartedActivity()).restart().resume();
	}

	/** Starts the activity that the given one started last, with its intent. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The null check comes first, so getComponent is never called on a missing intent.
		assertTrue("expected " + expected.getSimpleName() + " to start, got " + intent,
				intent != null && expected.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Opens the app and waits until the start-up has found the region. */
	public static MainActivity openApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the splash's fade would otherwise run the app's clock past the tabs' first loads at once
		ShadowChoreographer.setPaused(true);
		StubServer.idleFor(300);
		// newProcess set region_id to "0"; start-up replaces it once the region is found.
		StubServer.waitForReply(() -> !"0".equals(com.bratato.volunteer.activity.GlobalApplication.region_id));
		ShadowChoreographer.setPaused(false);
		// Frames run again, and 6 s of app clock cover the tabs' first loads.
		StubServer.idleFor(6000);
		return main;
	}

	/** Logs in on the login screen and follows the app back to a new MainActivity. */
	public static MainActivity logIn(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.et_login_userName)).setText(name);
		((EditText) login.findViewById(R.id.et_login_user_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// The login screen finishes only after the server's reply, so the clock keeps running
		// while this waits.
		StubServer.waitFor(login::isFinishing);
		Intent intent = shadowOf(login).getNextStartedActivity();
		// Built from the intent the login screen started, so its extras reach the new
		// MainActivity.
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
