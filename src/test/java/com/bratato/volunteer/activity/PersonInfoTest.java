/*
 * Tests for the personal info screen opened from the Mine tab, running against StubServer. They
 * cover showing the logged-in user, an avatar picked from the album and uploaded, and each detail
 * edited in its own screen. They also cover the password rules and the detailed-info form. Edit
 * screens are started for result. The save and change helpers run the started screen, and change
 * passes its result back so the info screen refreshes. Each saved value is then checked again
 * after reopening the app, after logging in anew, or by asking the stub server directly.
 */
package com.bratato.volunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratato.volunteer.Flows;
import com.bratato.volunteer.StubServer;
import com.king.photo.activity.AlbumActivity;
import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My personal info, changing my avatar, my details, password and detailed info. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.awaitRequests();
	}

	/** Logs in anew and opens the personal info from the Mine tab. */
	private static PersonInfoActivity personInfo(String name, String password) {
		// Clearing the cache first means each login starts with no stored user, so a second login
		// in one test replaces the first.
		CacheHelper.clearCache();
		MainActivity main = Flows.openAppAndLogIn(name, password);
		main.findViewById(R.id.ll_user_msg).performClick();
		return Flows.next(main, PersonInfoActivity.class);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens the screen of one detail from its row, enters the value and taps save. */
	private static Activity save(PersonInfoActivity info, int row, String value) throws Exception {
		info.findViewById(row).performClick();
		Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
		// The screen class comes from the started intent, so one helper serves every row. Each of
		// those screens must have an et_modify_content field and a tv_add button.
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		((EditText) screen.findViewById(R.id.et_modify_content)).setText(value);
		screen.findViewById(R.id.tv_add).performClick();
		// Returns without waiting, so a caller can check a refused value while the screen stays
		// open.
		return screen;
	}

	private static void change(PersonInfoActivity info, int row, String value) throws Exception {
		Activity screen = save(info, row, value);
		// The edit screen finishes only after the server accepts the value. Its result goes back
		// with the screen's own intent, which is the intent info started for result, so info can
		// update its row.
		StubServer.waitFor(screen::isFinishing);
		shadowOf(info).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	/** Opens the app anew, as the user left it, and waits for the Mine tab's header to show the name. */
	private static MainActivity mineShows(String name) {
		MainActivity main = Flows.openApp();
		main.findViewById(R.id.tab_4).performClick();
		// Tab 4's fragment is read as MineBaseFragment, and its header fills in only after the app
		// logs in with what it stored, hence the wait.
		TextView header = ((MineBaseFragment) main.menu_tab_f.get(4)).tv_user_name;
		StubServer.waitFor(() -> name.equals(header.getText().toString()));
		return main;
	}

	@Test
	public void personalInfoShowsTheLoggedInUser() {
		PersonInfoActivity info = personInfo("care_leader", "123456");
		assertEquals("care_leader", ((TextView) info.findViewById(R.id.tv_nick_name)).getText().toString());
		assertEquals("刘芳", ((TextView) info.findViewById(R.id.tv_real_name)).getText().toString());
		assertEquals("13800000004", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
		info.findViewById(R.id.iv_portrait).performClick();
		Intent preview = shadowOf(info).getNextStartedActivity();
		assertEquals(AskHelp2MePreviewPhotoActivity.class.getName(), preview.getComponent().getClassName());
		// The preview gets the avatar's server path as the first entry of its image list.
		assertEquals("/upload/image/seed/leader.png", preview.getStringArrayListExtra("img_list").get(0));
	}

	@Test
	public void pickAnAvatarInTheAlbumAndItIsUploadedAndKept() {
		// The album then holds exactly one picture, which the grid count below relies on.
		Flows.putPicture("me.png");
		MainActivity main = Flows.openAppAndLogIn("care_leader", "123456");
		main.findViewById(R.id.ll_user_msg).performClick();
		// The controller is kept, not just the activity, so the album's return can be delivered to
		// this instance with newIntent.
		ActivityController<PersonInfoActivity> controller = Robolectric.buildActivity(PersonInfoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		PersonInfoActivity info = controller.get();
		info.findViewById(R.id.ll_portrait).performClick();
		AlbumActivity album = Flows.next(info, AlbumActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.album_grid);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		album.findViewById(R.id.ok_button).performClick();
		// the album hands back to the screen that opened it, which is single-task
		controller.newIntent(shadowOf(album).getNextStartedActivity());
		StubServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The app caches the uploaded path under thumb_path. The login below, made straight to the
		// stub server, must return the same path as the stored icon.
		String icon = CacheHelper.getFromCacheAsString("thumb_path");
		assertTrue(icon, icon.startsWith("/upload/image/"));
		String login = StubServer.post("/api.php/login_check", "volunteer_nick_name", "care_leader",
				"volunteer_psw", "123456");
		assertEquals(icon, GsonParser.getJsonObject(login, "volunteer").get("volunteer_icon").getAsString());
	}

	@Test
	public void detailsAreChangedKeptAndShownAfterLoggingInAnew() throws Exception {
		Flows.registerVolunteer("xiaoli", "13912340001");
		PersonInfoActivity info = personInfo("xiaoli", "123456");
		// An empty value is refused locally with a toast, and the edit screen stays open.
		Activity empty = save(info, R.id.ll_email, "");
		assertEquals("请不要填写的内容", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());

		// Each change waits for its screen to finish and hands the result back before the next row
		// opens.
		change(info, R.id.ll_nick_name, "xiaoli2");
		change(info, R.id.ll_email, "xiaoli@example.org");
		change(info, R.id.ll_real_name, "李小丽");
		change(info, R.id.ll_phone, "13912340009");
		assertEquals("xiaoli2", text(info, R.id.tv_nick_name));
		// Besides the row, the app's current user object carries the new nickname.
		assertEquals("xiaoli2", GlobalApplication.getCurrentUser().getNickName());
		// the app keeps them: the Mine tab and the reopened info show them
		MainActivity main = mineShows("xiaoli2");
		main.findViewById(R.id.ll_user_msg).performClick();
		PersonInfoActivity reopened = Flows.next(main, PersonInfoActivity.class);
		assertEquals("xiaoli2", text(reopened, R.id.tv_nick_name));
		assertEquals("李小丽", text(reopened, R.id.tv_real_name));
		assertEquals("xiaoli@example.org", text(reopened, R.id.tv_email));
		assertEquals("13912340009", text(reopened, R.id.tv_phone));

		// Logging in with the new nickname and the unchanged password proves the server stored the
		// change. The real name is waited for because those values arrive after the screen opens.
		PersonInfoActivity again = personInfo("xiaoli2", "123456");
		StubServer.waitFor(() -> "李小丽".equals(text(again, R.id.tv_real_name)));
		assertEquals("xiaoli2", text(again, R.id.tv_nick_name));
		assertEquals("xiaoli@example.org", text(again, R.id.tv_email));
		assertEquals("13912340009", text(again, R.id.tv_phone));
	}

	@Test
	public void aNewPasswordWantsBothFieldsAndTheRightOldOne() {
		Flows.registerVolunteer("xiaoli", "13912340001");
		PersonInfoActivity info = personInfo("xiaoli", "123456");
		info.findViewById(R.id.ll_modify_psw).performClick();
		PersonModifyPsw screen = Flows.next(info, PersonModifyPsw.class);
		EditText old = (EditText) screen.findViewById(R.id.et_old_psw);
		old.setText("123456");
		screen.findViewById(R.id.tv_add).performClick();
		// With only the old password filled in, the empty-field toast shows.
		assertEquals("输入密码不能为空", ShadowToast.getTextOfLatestToast());
		// The new password stays in its field from here on, so only the old one changes between
		// the next two attempts. The wrong old password is refused with a server error toast; the
		// right one succeeds and returns to PersonInfoActivity.
		old.setText("111111");
		((EditText) screen.findViewById(R.id.et_new_psw)).setText("654321");
		screen.findViewById(R.id.tv_add).performClick();
		StubServer.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		old.setText("123456");
		screen.findViewById(R.id.tv_add).performClick();
		StubServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		Flows.next(screen, PersonInfoActivity.class);
		// the Mine tab logs in with the kept password
		mineShows("xiaoli");
	}

	/** The detailed info form, once the server's values are in. */
	private static PersonModifyMoreInfoActivity moreInfo(PersonInfoActivity info) {
		info.findViewById(R.id.ll_more_infos).performClick();
		PersonModifyMoreInfoActivity form = Flows.next(info, PersonModifyMoreInfoActivity.class);
		// The form sets this label together with the server's values, so its prefix marks the form
		// as loaded.
		StubServer.waitFor(() -> text(form, R.id.tv_work_condition).startsWith("从业状况   "));
		return form;
	}

	@Test
	public void detailedInfoIsChangedAndKept() {
		String xiaoli = Flows.registerVolunteer("xiaoli", "13912340001");
		// Seeding sex "0" on the server is what makes the reopened form show the value checked at
		// the end.
		StubServer.post("/commit.php/commit_form_info", "volunteer_id", xiaoli, "volunteer_sex", "0");
		PersonInfoActivity info = personInfo("xiaoli", "123456");
		PersonModifyMoreInfoActivity form = moreInfo(info);
		// a multi-select confirmed with nothing checked
		form.findViewById(R.id.tv_category).performClick();
		// The category picker is a SelectInfoActivity started for result. Confirming it with
		// nothing checked leaves the form's placeholder text unchanged.
		Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
		SelectInfoActivity none = Robolectric.buildActivity(SelectInfoActivity.class, intent).setup().get();
		StubServer.waitFor(() -> ((ListView) none.findViewById(R.id.lv_regs_info)).getAdapter() != null);
		none.findViewById(R.id.tv_add).performClick();
		shadowOf(form).receiveResult(intent, shadowOf(none).getResultCode(), shadowOf(none).getResultIntent());
		assertEquals("服务类别", text(form, R.id.tv_category));
		form.findViewById(R.id.rl_edu).performClick();
		// AccountTest.pick chooses the education option from the picker the row opened.
		AccountTest.pick(form, "本科");
		((EditText) form.findViewById(R.id.et_school)).setText("湖南大学");
		form.findViewById(R.id.tv_add).performClick();
		// The form finishes only after the server accepts the save, and the success toast is
		// checked after that.
		StubServer.waitFor(() -> form.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// Reopening the form loads from the server again, so the values checked below are the
		// stored ones.
		PersonModifyMoreInfoActivity again = moreInfo(info);
		assertEquals("本科", text(again, R.id.tv_edu));
		assertEquals("湖南大学", text(again, R.id.et_school));
		assertEquals("男", text(again, R.id.tv_sex));
	}
}
