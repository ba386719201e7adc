/*
 * Tests the volunteer's side of activities against StubServer: listing and paging a region's
 * activities, their map markers, joining and cancelling, and the sign-in, sign-out and completed
 * screens. Each test first posts activities, volunteers and state changes straight to the server,
 * then opens the app and drives it by clicks. The static helpers allActivities, open, text and map
 * let a test reach the list, open a row as a tap does and read the screen it lands on. underWay
 * builds the joined, begun activity that the QR and completion tests start from.
 */
package com.bratato.volunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.bratato.bean.Act;
import com.bratato.dialog.QRDialog;
import com.bratato.pulltorefresh.layout.PullToRefreshLayout;
import com.bratato.volunteer.Flows;
import com.bratato.volunteer.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Activities seen, joined and done by a volunteer. */
@RunWith(RobolectricTestRunner.class)
public class VolunteerActivityTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.awaitRequests();
	}

	/** The activity tab's list of all activities, loaded. */
	static ListView allActivities(MainActivity main, int rows) {
		// Callers pass the exact row count they expect. With one activity created the count is 2
		// and the activity sits at position 1, so position 0 holds a row other than an activity.
		main.findViewById(R.id.tab_2).performClick();
		ListView all = (ListView) main.findViewById(R.id.act_all_content_view);
		StubServer.waitFor(() -> all.getAdapter().getCount() == rows);
		return all;
	}

	/** Opens the list's activity at the position as a tap does, and gives the detail screen. */
	static <T extends Activity> T open(Activity from, ListView list, int position, Class<T> screen) {
		// getView with a null convertView builds a new row view. Its own click handler must open
		// the detail screen, because performClick on a row does not invoke the ListView's item
		// click listener.
		return open(from, list.getAdapter().getView(position, null, list), screen);
	}

	/** Opens the view's activity as a tap does, and gives the detail screen it routes to. */
	static <T extends Activity> T open(Activity from, View row, Class<T> screen) {
		row.performClick();
		// The screen may be started only after a server reply, so the test waits for a queued
		// start. peek leaves that intent in place for Flows.next to collect.
		StubServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Flows.next(from, screen);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The activity tab's map of the region's activities and stations. */
	static ActAllMapActivity map(MainActivity main) {
		main.findViewById(R.id.tab_2).performClick();
		// tv_show_map is reached as a field of MainActivity, not looked up by id.
		main.tv_show_map.performClick();
		return Flows.next(main, ActAllMapActivity.class);
	}

	@Test
	public void theRegionsActivitiesInTheListAndOnTheMap() {
		// Five activities have no district argument and one is in 430102. The first load shows
		// four of the five newest first (count 5 with the row at position 0), so 社区义诊, created
		// last, is at position 1. The oldest, 敬老院探访1, comes only with the next page.
		for (int i = 1; i <= 3; i++) {
			Flows.createActivity("1", "敬老院探访" + i, 10);
		}
		Flows.createActivity("1", "湘江清洁", 10);
		Flows.createActivity("5", "社区义诊", 10);
		Flows.createActivity("2", "芙蓉区的活动", 10, "430102");
		MainActivity main = Flows.openApp();
		ListView all = allActivities(main, 5);
		assertEquals("社区义诊", ((Act) all.getAdapter().getItem(1)).getTitle());
		Act river = (Act) all.getAdapter().getItem(2);
		assertEquals("湘江清洁", river.getTitle());
		assertEquals(View.VISIBLE, main.tv_show_map.getVisibility());
		// pulling up brings the region's fifth activity, and then there is no more
		PullToRefreshLayout refresh = (PullToRefreshLayout) main.findViewById(R.id.refresh_act_all);
		// The selection moves to the last loaded row before pulling, since loading more is a pull
		// at the list's bottom. Position 4 is the last of the first five rows.
		all.setSelection(4);
		Flows.pull(refresh, false);
		StubServer.waitFor(() -> all.getAdapter().getCount() == 6 && Flows.shows(refresh, "加载成功"));
		assertEquals("敬老院探访1", ((Act) all.getAdapter().getItem(5)).getTitle());
		// After 1100 ms of idle time between the two pulls, the second pull starts from the new
		// last row, position 5.
		StubServer.idleFor(1100);
		all.setSelection(5);
		Flows.pull(refresh, false);
		// All five of these activities are already loaded, so the second pull only changes the
		// layout's message.
		StubServer.waitFor(() -> Flows.shows(refresh, "没有更多数据了"));

		ActAllMapActivity map = map(main);
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// The MapView's child count is the only sign here that markers are placed, and 7 is the
		// number this data gives.
		StubServer.waitFor(() -> mapView.getChildCount() == 7);
		// a Lei Feng station's marker shows its window
		View station = findMarker(mapView, "lf/0");
		station.performClick();
		assertEquals("开福区雷锋之家（芙蓉中路）", findText(mapView, "开福区雷锋之家（芙蓉中路）"));
		// an activity's marker shows its window, which opens the activity
		findMarker(mapView, "1").performClick();
		assertEquals("湘江清洁", findText(mapView, "湘江清洁"));
		// The opened info window is the map's last child, so that view is the one tapped to open
		// the activity.
		View window = mapView.getChildAt(mapView.getChildCount() - 1);
		ActJoinActivity detail = open(map, window, ActJoinActivity.class);
		assertEquals("湘江清洁", text(detail, R.id.tv_title));
		// The detail's end time must equal the list item's, which shows that the map opened the
		// same activity.
		assertEquals(river.getTimeTo(), text(detail, R.id.tv_time_to));
	}

	/**
	 * Scans only the map's direct children. The first content description that matches wins, and
	 * no match throws an AssertionError naming the title.
	 */
	private static View findMarker(MapView mapView, String title) {
		for (int i = 0; i < mapView.getChildCount(); i++) {
			if (title.equals(mapView.getChildAt(i).getContentDescription())) {
				return mapView.getChildAt(i);
			}
		}
		throw new AssertionError("no marker " + title);
	}

	/**
	 * Returns the text of the first view under root whose text contains the given text, ignoring
	 * case, or null when none does. An equality assert on the result therefore checks that a
	 * window with that text is shown.
	 */
	private static String findText(View root, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : ((TextView) found.get(0)).getText().toString();
	}

	@Test
	public void aRegionWithoutActivitiesShowsItsStationsOrIsToldOnTheMap() {
		// The location is set before Flows.openApp so that the app starts at this position, and
		// waitForRegion waits until the app names 芙蓉区.
		System.setProperty("volunteer.location", "28.1960,112.9768");
		MapView furong = (MapView) map(MainActivityTest.waitForRegion(Flows.openApp(), "芙蓉区"))
				.findViewById(R.id.bmapView);
		// No activity is created in this test, so the single child is one station marker.
		StubServer.waitFor(() -> furong.getChildCount() == 1);
		findMarker(furong, "lf/0").performClick();
		assertEquals("五一广场雷锋之家", findText(furong, "五一广场雷锋之家"));
		// a region with neither
		System.setProperty("volunteer.location", "28.1130,112.9893");
		map(MainActivityTest.waitForRegion(Flows.openApp(), "天心区"));
		StubServer.waitFor(() -> "没有当前区域的活动数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void joiningWhileLoggedOutSendsNothing() {
		String id = Flows.createActivity("1", "湘江清洁", 10);
		MainActivity main = Flows.openApp();
		ActJoinActivity detail = open(main, allActivities(main, 2), 1, ActJoinActivity.class);
		detail.findViewById(R.id.act_btn).performClick();
		assertEquals("请登陆", ShadowToast.getTextOfLatestToast());
		// The server still reports 0 joined for the activity, so no apply request went out.
		assertTrue(StubServer.post("/api.php/get_activity_detail", "act_title_id", id).contains("\"act_joined_num\":\"0\""));
	}

	@Test
	public void joinCancelAndFindItUnderMyActivities() {
		String me = Flows.registerVolunteer("xiaoli", "13912340001");
		// five activities of another region that xiaoli joined before
		for (int i = 1; i <= 5; i++) {
			StubServer.post("/commit.php/commit_act_apply", "act_title_id",
					Flows.createActivity("2", "芙蓉区的活动" + i, 10, "430102"), "act_applyer_id", me);
		}
		String act = Flows.createActivity("1", "湘江清洁", 10);
		MainActivity main = Flows.openAppAndLogIn("xiaoli", "123456");
		ActJoinActivity detail = open(main, allActivities(main, 2), 1, ActJoinActivity.class);
		assertEquals("王建国", text(detail, R.id.tv_leader_name));
		Button button = (Button) detail.findViewById(R.id.act_btn);
		assertEquals("报名", button.getText().toString());
		button.performClick();
		// The label and tv_join_num change only after the server answers, so each click is
		// followed by waits on both. The third click leaves xiaoli joined for the rest of the
		// test.
		StubServer.waitFor(() -> "取消报名".equals(button.getText().toString()));
		StubServer.waitFor(() -> "1".equals(text(detail, R.id.tv_join_num)));
		button.performClick();
		StubServer.waitFor(() -> "报名".equals(button.getText().toString()));
		StubServer.waitFor(() -> "0".equals(text(detail, R.id.tv_join_num)));
		button.performClick();
		StubServer.waitFor(() -> "1".equals(text(detail, R.id.tv_join_num)));

		// calling the leader asks first
		detail.findViewById(R.id.tv_leader_phone).performClick();
		assertEquals("13800000001", OrganizationTest.callFromDialog(detail));

		// pulling "my activities" down lists all six, and opens it as joined
		ListView mine = (ListView) main.findViewById(R.id.act_mine_content_view);
		// Before the pull, the mine list has six rows from startup: the row at position 0 and the
		// five earlier joins. Pulling down adds 湘江清洁 at position 1, which makes seven.
		assertEquals(6, mine.getAdapter().getCount());
		Flows.pull((PullToRefreshLayout) main.findViewById(R.id.refresh_act_mine), true);
		StubServer.waitFor(() -> mine.getAdapter().getCount() == 7);
		assertEquals("湘江清洁", ((Act) mine.getAdapter().getItem(1)).getTitle());
		ActUnJoinActivity joined = open(main, mine, 1, ActUnJoinActivity.class);
		Button cancel = (Button) joined.findViewById(R.id.act_btn);
		assertEquals("取消报名", cancel.getText().toString());
		// once it has begun, the server's refusal is shown
		StubServer.post("/commit.php/commit_begin_activity", "act_title_id", act, "volunteer_id", "1");
		cancel.performClick();
		// The refusal comes in a dialog whose message view may not exist yet, hence the null check
		// inside the wait.
		StubServer.waitFor(() -> {
			TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg);
			return message != null && "活动已开始，不能取消报名".equals(message.getText().toString());
		});
	}

	@Test
	public void theMapOfOneActivityOpensIt() {
		Flows.createActivity("1", "湘江清洁", 10);
		MainActivity main = Flows.openApp();
		ActJoinActivity detail = open(main, allActivities(main, 2), 1, ActJoinActivity.class);
		detail.findViewById(R.id.rl_act_place).performClick();
		ActDetaillMaplActivity map = Flows.next(detail, ActDetaillMaplActivity.class);
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// Before any tap the map has one child, the activity's marker. Tapping it adds the window
		// as child 1, which is then tapped.
		assertEquals(1, mapView.getChildCount());
		mapView.getChildAt(0).performClick();
		assertEquals("湘江清洁", findText(mapView, "湘江清洁"));
		ActJoinActivity again = open(map, mapView.getChildAt(1), ActJoinActivity.class);
		assertEquals("湘江清洁", text(again, R.id.tv_title));
		// The charger extra matches the "1" that createActivity was given.
		assertEquals("1", again.getIntent().getStringExtra("act_charger_id"));
	}

	/** An activity of kaifu_leader that the volunteer xiaoli joined and that has begun. */
	static String[] underWay() {
		String act = Flows.createActivity("1", "湘江清洁", 1);
		String me = Flows.registerVolunteer("xiaoli", "13912340001");
		// xiaoli applies before the begin is posted, so she is on the activity when it starts.
		StubServer.post("/commit.php/commit_act_apply", "act_title_id", act, "act_applyer_id", me);
		StubServer.post("/commit.php/commit_begin_activity", "act_title_id", act, "volunteer_id", "1");
		// Returned as the activity id followed by the volunteer id.
		return new String[] { act, me };
	}

	@Test
	public void myQrCodeWhileTheActivityIsUnderWayAndOnTheMineTab() {
		String[] actAndMe = underWay();
		String act = actAndMe[0], me = actAndMe[1];
		MainActivity main = Flows.openAppAndLogIn("xiaoli", "123456");
		ActSignInActivity signIn = open(main, allActivities(main, 2), 1, ActSignInActivity.class);
		signIn.findViewById(R.id.act_btn).performClick();
		QRDialog qr = (QRDialog) ShadowDialog.getLatestDialog();
		// assertSame requires the dialog to show the very bitmap held in
		// GlobalApplication.MineQRBitmap.
		assertNotNull(GlobalApplication.MineQRBitmap);
		assertSame(GlobalApplication.MineQRBitmap,
				((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable()).getBitmap());
		assertEquals("xiaoli的名字", ((TextView) qr.findViewById(R.id.tv_title)).getText().toString());

		StubServer.post("/commit.php/commit_signin_act", "act_title_id", act, "volunteer_id", me);
		// Each post changes the state, and reopening from the list then routes to the matching
		// screen. Signed in gives ActSignOutActivity, and signed out gives ActSignInActivity
		// showing 已签出.
		ActSignOutActivity signOut = open(main, allActivities(main, 2), 1, ActSignOutActivity.class);
		signOut.findViewById(R.id.act_btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof QRDialog);
		// signed out, it opens as done
		StubServer.post("/commit.php/commit_signout_act", "act_title_id", act, "volunteer_id", me);
		Button done = (Button) open(main, allActivities(main, 2), 1, ActSignInActivity.class).findViewById(R.id.act_btn);
		StubServer.waitFor(() -> "已签出".equals(done.getText().toString()));

		main.findViewById(R.id.tab_4).performClick();
		main.findViewById(R.id.iv_qr).performClick();
		// The Mine tab's QR dialog is titled with plain xiaoli, unlike the activity screen's
		// xiaoli的名字.
		assertEquals("xiaoli", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void aFinishedActivityShowsMyHoursAndTheLeadersStars() {
		String[] actAndMe = underWay();
		String act = actAndMe[0], me = actAndMe[1];
		StubServer.post("/commit.php/commit_signin_act", "act_title_id", act, "volunteer_id", me);
		StubServer.post("/commit.php/commit_signout_act", "act_title_id", act, "volunteer_id", me);
		// The appraisal of 4 stars and its comment are what the completed screen shows as the
		// leader's comment and stars.
		StubServer.post("/commit.php/commit_act_appraise", "act_title_id", act, "volunteer_id", me,
				"act_star", "4", "appraise_content", "认真负责");
		StubServer.post("/commit.php/commit_end_activity", "act_title_id", act, "volunteer_id", "1");
		MainActivity main = Flows.openAppAndLogIn("xiaoli", "123456");
		ActCompleteActivity done = open(main, allActivities(main, 2), 1, ActCompleteActivity.class);
		StubServer.waitFor(() -> "认真负责".equals(text(done, R.id.tv_leader_comment)));
		assertEquals("0.0", text(done, R.id.tv_service_time));
		assertEquals("0", text(done, R.id.tv_service_score));
		done.findViewById(R.id.org_leader_phone).performClick();
		assertEquals("13800000001", OrganizationTest.callFromDialog(done));
		// Counts the star views drawn from score_0. Four of the five are expected for act_star 4.
		int lit = 0;
		for (int id : new int[] { R.id.iv_score_0, R.id.iv_score_1, R.id.iv_score_2, R.id.iv_score_3, R.id.iv_score_4 }) {
			lit += shadowOf(((ImageView) done.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.score_0 ? 1 : 0;
		}
		assertEquals(4, lit);
	}
}
