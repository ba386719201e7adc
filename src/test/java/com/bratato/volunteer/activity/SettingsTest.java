/*
 * Drives the settings and Mine-tab footer screens under Robolectric against StubServer. Each test
 * opens the app, logged in only where the screen needs an account. It then reaches the screen
 * through the Mine tab, taps a control and checks the toast, dialog or next screen that results.
 * StubServer is started before each test and its requests awaited after it.
 */
package com.bratato.volunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratato.volunteer.Flows;
import com.bratato.volunteer.StubServer;
import com.valmevik.util.GsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback, about, clear cache, and the Mine tab's footer screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.awaitRequests();
	}

	/** The settings screen, opened from the Mine tab. */
	private static SettingActivity settings(MainActivity main) {
		// The Mine tab is switched to first so that tv_setting is on the page that is shown when
		// it is clicked.
		main.findViewById(R.id.tab_4).performClick();
		main.findViewById(R.id.tv_setting).performClick();
		return Flows.next(main, SettingActivity.class);
	}

	@Test
	public void feedbackWantsATitleAndIsSent() {
		Flows.registerVolunteer("xiaoli", "13912340001");
		SettingActivity settings = settings(Flows.openAppAndLogIn("xiaoli", "123456"));
		settings.findViewById(R.id.tv_feedback).performClick();
		SettingFeedBackActivity feedback = Flows.next(settings, SettingFeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.et_feedback_desc)).setText("活动列表能不能按距离排序？");
		feedback.findViewById(R.id.tv_add).performClick();
		// With only the description filled in, the send is refused with this toast and the screen
		// stays open, so the title is the field being required here.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		((EditText) feedback.findViewById(R.id.et_feedback_title)).setText("建议");
		feedback.findViewById(R.id.tv_add).performClick();
		// The second send goes to the server, so the test waits for both the thank-you toast and
		// the screen finishing rather than asserting at once.
		StubServer.waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()) && feedback.isFinishing());
	}

	@Test
	public void aboutShowsTheServersText() {
		SettingActivity settings = settings(Flows.openApp());
		// The dialog that is latest before the tap is kept so that the wait below can tell when a
		// different dialog, the about one, has appeared.
		Dialog tip = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.tv_about).performClick();
		StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != tip);
		Dialog about = ShadowDialog.getLatestDialog();
		// The expected text is read from the about endpoint's msg field, so the check follows
		// whatever StubServer returns instead of a fixed string.
		assertEquals(GsonParser.getJsonValue(StubServer.post("/api.php/get_about_volunteer"), "msg"),
				((TextView) about.findViewById(R.id.dialog_msg)).getText().toString());
	}

	@Test
	public void clearingTheCacheTellsWhenDone() {
		SettingActivity settings = settings(Flows.openApp());
		settings.findViewById(R.id.tv_clean_cache).performClick();
		// 2500 ms of idle time pass before the toast is read, since the success toast is not
		// checked as shown at once.
		StubServer.idleFor(2500);
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMineFooterOpensMyCollectionAndMyOrganisation() {
		MainActivity main = Flows.openApp();
		main.findViewById(R.id.tab_4).performClick();
		main.findViewById(R.id.tv_my_collection).performClick();
		MyCollectionActivity collection = Flows.next(main, MyCollectionActivity.class);
		collection.findViewById(R.id.tv_collection_act_tab).performClick();
		assertEquals(12, ((ListView) collection.findViewById(R.id.my_collection_act_content_view)).getAdapter()
				.getCount());
		// The same Mine page stays on main, so its other footer entry is clicked there after the
		// collection screen was opened.
		main.findViewById(R.id.tv_my_org).performClick();
		Flows.next(main, MineOrgActivity.class);
	}
}
