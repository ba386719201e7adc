/*
 * Drives the form that creates a volunteer activity, under Robolectric against the stub server,
 * and provides helpers that other tests reuse. createdByMe logs a manager in and opens the list of
 * activities that manager created. fillForm then works through the form's pickers in a fixed
 * order: category list, time dialog, map screen, people dialog and skill list. pickPicture adds
 * the single image that a submit needs. Each test starts the stub server first and waits for its
 * requests at the end.
 */
package com.bratato.volunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.bratato.bean.Act;
import com.bratato.pulltorefresh.layout.PullToRefreshLayout;
import com.bratato.volunteer.Flows;
import com.bratato.volunteer.StubServer;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating an activity and the activities I created, with the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {

	@Before
	public void setUp() {
		// Every screen below loads from and posts to this server, so it has to be up before
		// anything is built.
		StubServer.start();
	}

	@After
	public void tearDown() {
		// Lets the requests the screens started finish before the next test starts the server
		// again.
		StubServer.awaitRequests();
	}

	/** Opens "created by me" from the Mine tab of a manager. */
	static ActivityController<OwnerActActivity> createdByMe(String manager) {
		// The click on the row only records an intent; the shadow returns it, and the list screen
		// is built and set up from it.
		MainActivity main = Flows.openAppAndLogIn(manager, "123456");
		main.findViewById(R.id.tv_create_by_me).performClick();
		return Robolectric.buildActivity(OwnerActActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** Answers a picker that the form opened for a result with the row at the position. */
	static void pick(Activity form, Class<? extends Activity> picker, int listId, int position) {
		// The form must have opened the picker with startActivityForResult; checking the target
		// class makes a wrong screen fail here rather than at the click.
		Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(picker.getName(), intent.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(picker, intent).setup().get();
		ListView rows = (ListView) list.findViewById(listId);
		// The rows load asynchronously, so the wait needs more rows than the position: position 1
		// needs at least two.
		StubServer.waitFor(() -> rows.getAdapter().getCount() > position);
		// The item click sets the picker's result, which receiveResult then hands to the form's
		// onActivityResult, because the two screens are built separately.
		rows.performItemClick(null, position, position);
		shadowOf(form).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/**
	 * Sets the NumberPicker that is child number `wheel` of the picker view in the dialog; index 0
	 * is the first wheel.
	 */
	private static void wheel(Dialog dialog, int pickerId, int wheel, int value) {
		((NumberPicker) ((ViewGroup) dialog.findViewById(pickerId)).getChildAt(wheel)).setValue(value);
	}

	/** Fills the whole form but the picture; the theme only when given. */
	static void fillForm(ActivityController<CreateActActivity> controller, String theme) {
		CreateActActivity form = controller.get();
		// Using next year keeps both dates in the future whatever day the test runs.
		int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
		// A null theme leaves the title empty, which the validation test needs to trigger its
		// toast.
		if (theme != null) {
			((EditText) form.findViewById(R.id.et_theme)).setText(theme);
		}
		form.findViewById(R.id.act_category).performClick();
		// Row 1, the second category, is chosen.
		pick(form, CreateActCategoryActivity.class, R.id.lv_act_category, 1);
		// the activity takes place next year, recruiting until then
		form.findViewById(R.id.tv_acttime).performClick();
		// A short idle lets the dialog opened by the click show before it is taken as the latest
		// dialog.
		StubServer.idleFor(10);
		Dialog times = ShadowDialog.getLatestDialog();
		// The first wheel of both date pickers takes a year value here, so both ends of the time
		// range fall next year.
		wheel(times, R.id.dp_test, 0, nextYear);
		wheel(times, R.id.dp_test1, 0, nextYear);
		wheel(times, R.id.tp_test1, 0, 23);
		wheel(times, R.id.tp_test1, 1, 59);
		times.findViewById(R.id.tv_surce_time).performClick();
		StubServer.idleFor(10);
		// The deadline reuses `times` instead of fetching the latest dialog again; only dp_test's
		// year moves back by one, so the deadline falls a year before the activity time.
		form.findViewById(R.id.tv_regs_deadline).performClick();
		StubServer.idleFor(10);
		wheel(times, R.id.dp_test, 0, nextYear - 1);
		times.findViewById(R.id.tv_surce_time).performClick();
		StubServer.idleFor(10);
		// the place is picked on the map: a long press where the user is, then its info window
		form.findViewById(R.id.ll_local).performClick();
		// The map screen is also opened for a result and is built from that intent.
		Intent mapIntent = shadowOf(form).getNextStartedActivityForResult().intent;
		CreateActMapActivity map = Robolectric.buildActivity(CreateActMapActivity.class, mapIntent).setup().get();
		StubServer.idleFor(100);
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		mapView.performLongClick();
		StubServer.idleFor(100);
		// The address field must show this fixed text before the info window is tapped.
		assertEquals("湖南省长沙市开福区芙蓉中路一段", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
		// The info window is taken to be the MapView's last child; clicking it sets the map
		// screen's result, which goes back to the form like a picker's.
		mapView.getChildAt(mapView.getChildCount() - 1).performClick();
		shadowOf(form).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		form.findViewById(R.id.tv_joinpeples).performClick();
		StubServer.idleFor(10);
		// The people dialog is given least 1 and greatest 5, which the form later shows as 1-5.
		Dialog people = ShadowDialog.getLatestDialog();
		((EditText) people.findViewById(R.id.np_select_people)).setText("1");
		((EditText) people.findViewById(R.id.np_select_people2)).setText("5");
		people.findViewById(R.id.surce).performClick();
		StubServer.idleFor(10);
		form.findViewById(R.id.tv_serve_skill).performClick();
		// Skill row 0 is picked; the caller checks the name it puts on the form.
		pick(form, CreateActServeSkillActivity.class, R.id.lv_server_skill, 0);
		((EditText) form.findViewById(R.id.et_desc)).setText("清理湘江风光带的垃圾");
		((EditText) form.findViewById(R.id.add_content)).setText("上午九点在风光带集合，带好手套");
	}

	/** Picks the one picture of the form in the album and comes back to the form. */
	static void pickPicture(ActivityController<CreateActActivity> controller) {
		// A picture is put in place first, so the album that the upload button opens has one to
		// pick.
		Flows.putPicture("river.png");
		controller.get().findViewById(R.id.ib_upLoadImg).performClick();
		Flows.pickFirstPicture(controller);
		// Exactly one thumbnail in the grid shows that the pick reached the form.
		assertEquals(1, ((GridView) controller.get().findViewById(R.id.gv_imgs)).getAdapter().getCount());
	}

	@Test
	public void aManagerCreatesAnActivityAndFindsItRecruiting() {
		// The add button on the manager's list records an intent, and the form is built from it.
		ActivityController<OwnerActActivity> owner = createdByMe("kaifu_leader");
		owner.get().findViewById(R.id.tv_add).performClick();
		ActivityController<CreateActActivity> controller = Robolectric.buildActivity(CreateActActivity.class,
				shadowOf(owner.get()).getNextStartedActivity()).setup();
		// The list is stopped while the form is on top and restarted after submit, and at that
		// point it shows the new row.
		owner.pause().stop();
		fillForm(controller, "湘江清洁行动");
		assertEquals("1-5", ((TextView) controller.get().findViewById(R.id.tv_joinpeples)).getText().toString());
		assertEquals("急救", ((TextView) controller.get().findViewById(R.id.tv_serve_skill)).getText().toString());
		pickPicture(controller);
		controller.get().findViewById(R.id.tv_add).performClick();
		// The form finishes only after its submit goes through, so the wait covers the upload and
		// the post.
		StubServer.waitFor(() -> controller.get().isFinishing());

		owner.restart().resume();
		ListView recruiting = (ListView) owner.get().findViewById(R.id.act_recruitment_content_view);
		// The new activity is expected as the second of two rows.
		StubServer.waitFor(() -> recruiting.getAdapter().getCount() == 2);
		Act act = (Act) recruiting.getAdapter().getItem(1);
		assertEquals("湘江清洁行动", act.getTitle());
		assertEquals(3, act.getActStats());
		// The thumbnail is a server path, which shows that the picture was uploaded.
		assertTrue(act.getThumbPath().startsWith("/upload/image/"));

		// cancelled, it leaves the recruiting tab, which can be pulled down again
		StubServer.post("/commit.php/commit_unpreocess_act", "act_title_id", String.valueOf(act.getId()),
				"volunteer_id", "1");
		// Cycling the screen through stop and restart reloads it; the list is then expected empty.
		owner.pause().stop().restart().resume();
		StubServer.waitFor(() -> recruiting.getAdapter().getCount() == 0);
		// A pull down (true) must keep it empty too; the long idle lets the refresh complete
		// before the count is read.
		Flows.pull((PullToRefreshLayout) owner.get().findViewById(R.id.refresh_act_recruitment), true);
		StubServer.idleFor(2000);
		assertEquals(0, recruiting.getAdapter().getCount());

		// five more: pulling down shows four, pulling up brings the fifth
		for (int i = 1; i <= 5; i++) {
			// Five activities are made directly on the server, with the same arguments apart from
			// the title.
			Flows.createActivity("1", "敬老院探访" + i, 10);
		}
		PullToRefreshLayout refresh = (PullToRefreshLayout) owner.get().findViewById(R.id.refresh_act_recruitment);
		StubServer.idleFor(1100);
		Flows.pull(refresh, true);
		StubServer.waitFor(() -> recruiting.getAdapter().getCount() == 5);
		StubServer.idleFor(1100);
		// Selecting the last loaded row puts the list at its end, where a pull up (false) asks for
		// the next page.
		recruiting.setSelection(4);
		Flows.pull(refresh, false);
		// The load is complete once the refresh view shows its success text; at that point six
		// rows are expected.
		StubServer.waitFor(() -> Flows.shows(refresh, "加载成功"));
		assertEquals(6, recruiting.getAdapter().getCount());
	}

	@Test
	public void theFormWantsAPictureAndEveryField() {
		// The form is built directly, with no intent from a list screen.
		ActivityController<CreateActActivity> controller = Robolectric.buildActivity(CreateActActivity.class).setup();
		Flows.openAppAndLogIn("youth_leader", "123456");
		controller.get().findViewById(R.id.tv_add).performClick();
		// With nothing filled in, the missing picture is the first check that fails.
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

		// Everything except the theme is filled, so the submit fails on the completeness check and
		// the form stays open.
		fillForm(controller, null);
		pickPicture(controller);
		controller.get().findViewById(R.id.tv_add).performClick();
		// The toast is waited for, not read at once, because it does not appear synchronously on
		// the click.
		StubServer.waitFor(() -> "请补充完信息".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(controller.get().isFinishing());

		// a least number of people without a greatest one is not enough either
		((EditText) controller.get().findViewById(R.id.et_theme)).setText("湘江清洁行动");
		controller.get().findViewById(R.id.tv_joinpeples).performClick();
		StubServer.idleFor(10);
		Dialog people = ShadowDialog.getLatestDialog();
		((EditText) people.findViewById(R.id.np_select_people)).setText("3");
		((EditText) people.findViewById(R.id.np_select_people2)).setText("");
		people.findViewById(R.id.surce).performClick();
		// Clearing the toast lets the wait below see a new toast rather than the one left by the
		// previous submit.
		ShadowToast.reset();
		controller.get().findViewById(R.id.tv_add).performClick();
		StubServer.waitFor(() -> "请补充完信息".equals(ShadowToast.getTextOfLatestToast()));
		// Draining requests before the last check makes sure the form has not finished late.
		StubServer.awaitRequests();
		assertFalse(controller.get().isFinishing());
	}
}
