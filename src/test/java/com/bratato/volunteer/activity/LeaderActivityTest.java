/*
 * Robolectric tests that drive the leader's screens for one activity against StubServer, through
 * signing in, signing out, rating, listing members, cancelling, starting and ending. The
 * volunteer's QR code is drawn by logging that volunteer in and saving the app's bitmap to a PNG.
 * CaptureActivity gets the PNG's path through a system property. scan() pulls the intent the
 * leader's scanner button started, runs CaptureActivity with it, and hands CaptureActivity's
 * result back through the leader's onActivityResult. Which leader screen class opens depends on
 * the activity's state on the server, so each test names the class it expects.
 */
package com.bratato.volunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratato.bean.User;
import com.bratato.volunteer.Flows;
import com.bratato.volunteer.StubServer;
import com.valmevik.util.CacheHelper;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The leader's side of an activity. */
@RunWith(RobolectricTestRunner.class)
public class LeaderActivityTest {

	@Before
	public void setUp() {
		// Each test needs the stub server running before any helper logs in or any screen loads
		// data.
		StubServer.start();
	}

	@After
	public void tearDown() {
		// Lets requests a test left in flight finish before the next test starts, so no answer
		// lands in the wrong test.
		StubServer.awaitRequests();
	}

	/** kaifu_leader logs in and opens the activity from the activity tab: the leader screen. */
	static <T extends Activity> T leaderOpens(Class<T> screen) {
		// The returned screen is cast to the caller's class, so a state mismatch on the server
		// fails here with a ClassCastException.
		return opensAgain(Flows.openAppAndLogIn("kaifu_leader", "123456"), screen);
	}

	/** The activity opened from the activity tab of the app as it is. */
	static <T extends Activity> T opensAgain(MainActivity main, Class<T> screen) {
		// The arguments 2 and 1 go to VolunteerActivityTest's helpers, which pick the tab's list
		// and the entry in it. main may be a fresh launch, so the same activity can be reopened
		// after its state changed.
		return VolunteerActivityTest.open(main, VolunteerActivityTest.allActivities(main, 2), 1, screen);
	}

	static String text(Activity screen, int id) {
		// Throws a NullPointerException if the id is not in the screen's layout, and a
		// ClassCastException if the view is not a TextView.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** What the leader's camera sees: the volunteer's QR code as the volunteer's app drew it. */
	static File volunteersQrCode() throws IOException {
		// This login must come first, because the compress below reads the bitmap the app holds
		// after it.
		Flows.openAppAndLogIn("xiaoli", "123456");
		File frame = File.createTempFile("qrcode", ".png");
		try (FileOutputStream out = new FileOutputStream(frame)) {
			// PNG is lossless, so the 100 quality hint has no effect and every module of the code
			// survives for CaptureActivity to decode.
			GlobalApplication.MineQRBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// the leader's phone is another device, with nobody logged in yet
		CacheHelper.clearCache();
		return frame;
	}

	/** Scans with the camera stand-in and hands its answer back to the leader screen. */
	static void scan(Activity leader, int scanner) {
		// The click starts the scanner with startActivityForResult, and the next line reads back
		// that recorded start.
		leader.findViewById(scanner).performClick();
		Intent intent = shadowOf(leader).getNextStartedActivityForResult().intent;
		// Robolectric also records a start for result in the plain started-activities queue.
		// Popping it here keeps a later peekNextStartedActivity or Flows.next from finding the
		// scanner instead of the score screen.
		shadowOf(leader).getNextStartedActivity();
		// setup() runs create, start and resume, which is when CaptureActivity reads the frame and
		// sets its result code and data.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		// Passing the same intent that was started lets the leader match the result to its
		// request.
		shadowOf(leader).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	/**
	 * NATIVE graphics mode gives bitmaps real pixel data, which compressing the QR bitmap and
	 * decoding the frame both need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void signInAndOutByScanningRateSeeWhoJoinedAndEnd() throws IOException {
		VolunteerActivityTest.underWay();
		// CaptureActivity reads this property only when scan() builds it, so it only has to be set
		// before the first scan.
		System.setProperty(CaptureActivity.CAMERA_FRAME_SETTING, volunteersQrCode().getPath());
		ActDetailLeaderBeginActivity leader = leaderOpens(ActDetailLeaderBeginActivity.class);
		assertEquals(View.VISIBLE, leader.findViewById(R.id.ll_act_control).getVisibility());

		// a scan that does not reach the server says so
		StubServer.awaitRequests();
		// The wait just above lets the screen's own loading requests finish on the real host.
		// Appending a path to host then makes only the scan's request fail. The host is restored
		// once the failure toast shows, so the next scan reaches the server.
		String host = GlobalApplication.host;
		GlobalApplication.host = host + "/down";
		scan(leader, R.id.ll_scanner_in);
		StubServer.waitFor(() -> "连接网络失败".equals(ShadowToast.getTextOfLatestToast()));
		GlobalApplication.host = host;

		// The same frame is scanned again, and this time the check-in count goes from nothing to
		// 1.
		scan(leader, R.id.ll_scanner_in);
		StubServer.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.waitFor(() -> "1".equals(text(leader, R.id.tv_scanin_num)));

		// Scanning out opens the score screen only after the server answers, hence the wait for a
		// started activity before Flows.next.
		scan(leader, R.id.ll_scanner_out);
		StubServer.waitFor(() -> shadowOf(leader).peekNextStartedActivity() != null);
		ActScoreActivity score = Flows.next(leader, ActScoreActivity.class);
		StubServer.waitFor(() -> "xiaoli".equals(text(score, R.id.tv_name)));
		// This rating is what the member list later reports as 4 stars.
		score.findViewById(R.id.iv_score_3).performClick();
		((EditText) score.findViewById(R.id.et_comment)).setText("表现很好");
		score.findViewById(R.id.tv_add).performClick();
		// The score screen finishes only after its submission is accepted, so this wait also waits
		// for the save.
		StubServer.waitFor(score::isFinishing);

		leader.findViewById(R.id.rl_num_part).performClick();
		ContactListActivity people = Flows.next(leader, ContactListActivity.class);
		ListView list = (ListView) people.findViewById(R.id.act_member_content_view);
		// Exactly one member is expected, since only one volunteer was scanned in.
		StubServer.waitFor(() -> list.getAdapter().getCount() == 1);
		User xiaoli = (User) list.getAdapter().getItem(0);
		assertEquals("xiaoli", xiaoli.getUserName());
		assertEquals(4, xiaoli.getStars());
		assertEquals("13912340001", xiaoli.getPhone());

		// The same control that shows while the activity is under way ends it. Afterwards the
		// control panel is hidden and the ended label shows.
		leader.findViewById(R.id.ll_control).performClick();
		StubServer.waitFor(() -> "活动已结束".equals(text(leader, R.id.tv_act_losecontrol)));
		assertEquals(View.GONE, leader.findViewById(R.id.ll_act_control).getVisibility());
	}

	@Test
	public void cancelARecruitingActivity() {
		// A fresh activity with no applicants opens the recruiting screen, whose first control is
		// labelled to cancel.
		Flows.createActivity("1", "湘江清洁", 10);
		ActDetailLeaderRecruittmentActivity leader = leaderOpens(ActDetailLeaderRecruittmentActivity.class);
		assertEquals("取消活动", text(leader, R.id.tv_act_control_1));
		leader.findViewById(R.id.ll_control_1).performClick();
		StubServer.waitFor(() -> "活动已取消".equals(text(leader, R.id.tv_act_losecontrol)));
		// The lost-control panel is what replaces the controls once the server accepts the cancel.
		assertEquals(View.VISIBLE, leader.findViewById(R.id.ll_act_los_control).getVisibility());
		// opened again it is the cancelled activity's leader screen
		opensAgain(Flows.openApp(), ActDetailLeaderCancleActivity.class);
	}

	@Test
	public void startAFullActivityThenEndItAndViewItFinished() {
		// The last argument is 1, and the one application below fills it, so the leader opens the
		// recruitment-ended screen.
		String act = Flows.createActivity("1", "湘江清洁", 1);
		String me = Flows.registerVolunteer("xiaoli", "13912340001");
		StubServer.post("/commit.php/commit_act_apply", "act_title_id", act, "act_applyer_id", me);
		ActDetailLeaderRecruitmentEndActivity leader = leaderOpens(ActDetailLeaderRecruitmentEndActivity.class);
		// ll_control_1 starts the activity. The in-progress controls show only after the server
		// answers, and then ll_control ends it.
		leader.findViewById(R.id.ll_control_1).performClick();
		StubServer.waitFor(() -> leader.findViewById(R.id.ll_act_control).getVisibility() == View.VISIBLE);
		assertEquals("结束活动", text(leader, R.id.tv_act_control));
		leader.findViewById(R.id.ll_control).performClick();
		StubServer.waitFor(() -> leader.findViewById(R.id.ll_act_los_control).getVisibility() == View.VISIBLE);
		assertEquals("活动已结束", text(leader, R.id.tv_act_losecontrol));
		// A fresh app start opens the finished screen, which shows the ended state comes from the
		// server and not from the old screen.
		ActDetailLeaderFinishActivity finished = opensAgain(Flows.openApp(), ActDetailLeaderFinishActivity.class);
		assertEquals("活动已结束", text(finished, R.id.tv_act_losecontrol));
	}

	@Test
	public void onlyTheLeaderMayStartIt() {
		String act = Flows.createActivity("1", "湘江清洁", 1);
		String me = Flows.registerVolunteer("xiaoli", "13912340001");
		// The screen is built by hand so that act_charger_id "1" and volunteer_id differ, and the
		// screen's user is not the charger.
		StubServer.post("/commit.php/commit_act_apply", "act_title_id", act, "act_applyer_id", me);
		// a leader screen whose user is not the activity's leader
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				ActDetailLeaderRecruitmentEndActivity.class).putExtra("id", Integer.parseInt(act))
				.putExtra("act_charger_id", "1").putExtra("volunteer_id", me);
		ActDetailLeaderRecruitmentEndActivity screen = Robolectric.buildActivity(
				ActDetailLeaderRecruitmentEndActivity.class, intent).setup().get();
		screen.findViewById(R.id.ll_control_1).performClick();
		// The refusal is shown both as a toast and as a dialog with the same text.
		StubServer.waitFor(() -> "只有活动负责人才能开始活动".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("只有活动负责人才能开始活动",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
		// The status is read straight from the stub server, so the check does not depend on what
		// the screen shows.
		assertTrue(StubServer.post("/api.php/get_activity_detail", "act_title_id", act)
				.contains("\"act_process_status\":\"4\""));
	}
}
