/*
 * Walks the account screens under Robolectric against stub data that setUp resets for each test,
 * following each started intent with Flows.next and checking the cache keys, toasts, dialogs and
 * Mine tab fragment that result. pick, choose and position answer a SelectInfoActivity list by its
 * row text: they poll the looper until the row exists, click it and hand the list's result back to
 * the caller through the shadow's receiveResult. tearDown waits for requests still in flight so
 * that none answers into the next test.
 */
package com.bratato.volunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bratato.volunteer.Flows;
import com.bratato.volunteer.StubServer;
import com.valmevik.util.CacheHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in, registering with its pick lists, the forgotten password and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.awaitRequests();
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(android.view.View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void logInShowsTheMineTabOfTheRoleAndItsHeader() {
		// The seeded kaifu_leader is expected to be cached as id 1 with volunteer_type 2, and tab
		// index 4 to hold the region-manager Mine fragment.
		MainActivity main = Flows.openAppAndLogIn("kaifu_leader", "123456");
		assertEquals("1", CacheHelper.getFromCacheAsString("is_logined"));
		assertEquals("1", CacheHelper.getFromCacheAsString("id"));
		assertEquals("2", CacheHelper.getFromCacheAsString("volunteer_type"));
		assertEquals("王建国", GlobalApplication.getCurrentUser().getUserName());
		assertTrue(main.menu_tab_f.get(4) instanceof MineForRegionMgrFragment);
		main.findViewById(R.id.tab_4).performClick();
		// The header's name is filled in after a reply, so the test polls for it before reading
		// the other labels.
		StubServer.waitFor(() -> "kaifu_leader".equals(text(main.menu_tab_f.get(4).rootView, R.id.tv_user_name)));
		assertEquals("区域负责人", text(main.menu_tab_f.get(4).rootView, R.id.tv_user_region));
		assertEquals("LV1", text(main.menu_tab_f.get(4).rootView, R.id.tv_user_level));
		assertTrue(GlobalApplication.MineQRBitmap != null);
	}

	@Test
	public void logInChecks() {
		MainActivity main = Flows.openApp();
		main.findViewById(R.id.tab_4).performClick();
		main.findViewById(R.id.ll_user_msg).performClick();
		LoginActivity login = Flows.next(main, LoginActivity.class);
		// an empty password is stopped by the screen itself
		type(login, R.id.et_login_userName, "kaifu_leader");
		login.findViewById(R.id.btn_login).performClick();
		// The empty-password check opens a dialog without any request, so it is asserted at once
		// with no wait.
		assertEquals(login.getString(R.string.null_txt),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
		// a wrong password is refused by the server
		type(login, R.id.et_login_user_pwd, "654321");
		login.findViewById(R.id.btn_login).performClick();
		// The refusal comes back from the server as a toast, so this polls; afterwards the screen
		// stays open and no login is cached.
		StubServer.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals(null, CacheHelper.getFromCacheAsString("is_logined"));
		// back from the registration screen goes to the log-in screen and leaves no registration behind
		login.findViewById(R.id.textView_register).performClick();
		LoginRegisterActivity register = Flows.next(login, LoginRegisterActivity.class);
		register.onBackPressed();
		assertTrue(register.isFinishing());
	}

	@Test
	public void registerThenLogIn() {
		MainActivity main = Flows.openApp();
		main.tv_regs.performClick();
		LoginActivity login = Flows.next(main, LoginActivity.class);
		LoginRegisterActivity step1 = Flows.next(login, LoginRegisterActivity.class);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				((EditText) step1.findViewById(R.id.et_email)).getInputType());
		type(step1, R.id.et_regs_phone_num, "13912345678");
		step1.findViewById(R.id.regs_send_idcode).performClick();
		StubServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The stub server prints the six-digit code that it would send; this phone asks once here,
		// so the first match is the code.
		Matcher code = Pattern.compile("13912345678: (\\d{6})").matcher(StubServer.printed());
		assertTrue(code.find());
		type(step1, R.id.et_regs_idcode, code.group(1));
		type(step1, R.id.et_nick_name, "xiaoming");
		type(step1, R.id.et_regs_psw, "pass99");
		type(step1, R.id.et_regs_psw_comfir, "pass99");
		type(step1, R.id.et_real_name, "王小明");
		type(step1, R.id.et_email, "xm@example.org");
		step1.findViewById(R.id.btn_regs).performClick();
		LoginRegisterCompleteActivity step2 = Flows.next(step1, LoginRegisterCompleteActivity.class);

		step2.findViewById(R.id.ll_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_man).performClick();
		step2.findViewById(R.id.rl_born_select).performClick();
		// Confirming the date dialog writes the birth date as year-month-day, with month and day
		// allowed to be one or two digits.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_surce_time).performClick();
		assertTrue(text(step2.getWindow().getDecorView(), R.id.tv_born).matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
		step2.findViewById(R.id.tv_nation).performClick();
		pick(step2, "苗族");
		// The label keeps two spaces between the prefix and the chosen nation.
		assertEquals("民族  苗族", text(step2.getWindow().getDecorView(), R.id.tv_nation));
		step2.findViewById(R.id.btn_post).performClick();
		StubServer.waitFor(() -> "注册成功，请登录".equals(ShadowToast.getTextOfLatestToast()));

		// After a successful registration the second step starts LoginActivity, so the new user
		// can log in from it directly.
		MainActivity mine = Flows.logIn(Flows.next(step2, LoginActivity.class), "xiaoming", "pass99");
		assertTrue(mine.menu_tab_f.get(4) instanceof MineForNormalFragment);
		assertEquals("王小明", CacheHelper.getFromCacheAsString("user_name"));
		assertEquals("13912345678", CacheHelper.getFromCacheAsString("phone"));
		assertEquals("0", CacheHelper.getFromCacheAsString("volunteer_type"));
	}

	/** Answers the pick list that the screen opened, with the row that shows the text. */
	static void pick(android.app.Activity caller, String text) {
		// This takes the intent the caller started for a result and builds the list from it, so
		// the extras the caller set reach the list unchanged.
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		SelectInfoActivity list = Robolectric.buildActivity(SelectInfoActivity.class, intent).setup().get();
		choose(list, text);
		// The caller receives the list's own result code and intent, as if the list had finished
		// normally.
		shadowOf(caller).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	private static void choose(SelectInfoActivity list, String text) {
		ListView rows = (ListView) list.findViewById(R.id.lv_regs_info);
		// The adapter can be null, or can lack the row, until the list's reply arrives, so both
		// are polled for.
		StubServer.waitFor(() -> rows.getAdapter() != null && position(rows, text) >= 0);
		int position = position(rows, text);
		rows.performItemClick(null, position, position);
	}

	private static int position(ListView rows, String text) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Building each row with getView(i, null, rows) reads rows that are not laid out on
			// screen as well.
			if (text.equals(text(rows.getAdapter().getView(i, null, rows), R.id.tv_info))) {
				return i;
			}
		}
		// -1 keeps choose's wait polling until the row appears.
		return -1;
	}

	@Test
	public void pickListsCascadeAndMultiSelect() {
		// the region cascade: province, city, district
		Intent regions = new Intent(RuntimeEnvironment.getApplication(), SelectInfoActivity.class).putExtra("InfoType", 4);
		SelectInfoActivity cascade = Robolectric.buildActivity(SelectInfoActivity.class, regions).setup().get();
		choose(cascade, "湖南省");
		// a city without a further level keeps the cities on screen
		choose(cascade, "岳阳市");
		// Lets the request started by the Yueyang choice finish before the next city is chosen, so
		// its reply is handled before the Zhuzhou pick.
		StubServer.awaitRequests();
		choose(cascade, "株洲市");
		choose(cascade, "荷塘区");
		// The result code asserted is the InfoType that opened the list: 4 here and 6 for the
		// multi-select list below.
		assertEquals(4, shadowOf(cascade).getResultCode());
		assertEquals("430202", shadowOf(cascade).getResultIntent().getStringExtra("id"));
		assertEquals("荷塘区", shadowOf(cascade).getResultIntent().getStringExtra("SelectInfo"));

		// a multi-select list returns every checked row
		Intent categories = new Intent(RuntimeEnvironment.getApplication(), SelectInfoActivity.class)
				.putExtra("InfoType", 6).putExtra("url", "/api.php/get_vservice_cate");
		SelectInfoActivity multi = Robolectric.buildActivity(SelectInfoActivity.class, categories).setup().get();
		ListView rows = (ListView) multi.findViewById(R.id.lv_regs_info);
		StubServer.waitFor(() -> rows.getAdapter() != null);
		// Gives the ListView time to lay out its children; the loops below only see rows that are
		// laid out.
		StubServer.idleFor(100);
		for (int i = 0; i < rows.getChildCount(); i++) {
			String name = text(rows.getChildAt(i), R.id.tv_info);
			if (name.equals("环境保护") || name.equals("支教助学")) {
				rows.getChildAt(i).findViewById(R.id.cb_info).performClick();
			}
		}
		// rows laid out again keep their checks
		((BaseAdapter) rows.getAdapter()).notifyDataSetChanged();
		StubServer.idleFor(100);
		int checked = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			checked += ((CheckBox) rows.getChildAt(i).findViewById(R.id.cb_info)).isChecked() ? 1 : 0;
		}
		assertEquals(2, checked);
		multi.findViewById(R.id.tv_add).performClick();
		assertEquals(6, shadowOf(multi).getResultCode());
		// Two checked rows give two ids; the extra's name is used exactly as the screen spells it.
		assertEquals(2, shadowOf(multi).getResultIntent().getStringArrayListExtra("idResulList").size());
		assertTrue(shadowOf(multi).getResultIntent().getStringArrayListExtra("strResultList").contains("支教助学"));
	}

	@Test
	public void forgotPasswordOpensTheServersPage() throws Exception {
		MainActivity main = Flows.openApp();
		main.tv_regs.performClick();
		LoginActivity login = Flows.next(main, LoginActivity.class);
		// Drops whatever login had already started, so that Flows.next checks the activity the
		// forget link starts.
		shadowOf(login).getNextStartedActivity();
		login.findViewById(R.id.textView_forget).performClick();
		BrowserActivity browser = Flows.next(login, BrowserActivity.class);
		String url = GlobalApplication.host + "/api.php/find_pwd";
		assertEquals(url, shadowOf((android.webkit.WebView) browser.findViewById(R.id.wb_river)).getLastLoadedUrl());
		// Fetches the same address straight from the stub server to check that the page it serves
		// is the password-recovery page.
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("找回密码"));
		}
	}

	@Test
	public void logOutFromTheSettings() {
		// youth_leader is expected to get the organisation-manager Mine fragment.
		MainActivity main = Flows.openAppAndLogIn("youth_leader", "123456");
		assertTrue(main.menu_tab_f.get(4) instanceof MineForOrgMgrFragment);
		main.findViewById(R.id.tv_setting).performClick();
		SettingActivity settings = Flows.next(main, SettingActivity.class);
		assertEquals(settings.getString(R.string.set_exit), text(settings.getWindow().getDecorView(), R.id.tv_login_btn));
		settings.findViewById(R.id.tv_login_btn).performClick();
		// Logging out clears the login flag and the current user before the new MainActivity is
		// checked.
		assertEquals(null, CacheHelper.getFromCacheAsString("is_logined"));
		assertEquals(null, GlobalApplication.getCurrentUser());
		MainActivity again = Flows.next(settings, MainActivity.class);
		// Gives the restarted MainActivity time to set up its tabs before tab index 4 is checked
		// for the visitor fragment.
		StubServer.idleFor(300);
		assertTrue(again.menu_tab_f.get(4) instanceof MineVisitorFragment);
	}
}
