/*
 * Tests for launching MainActivity against StubServer. At start-up it works out the region from
 * the location, builds the tabs and the region popup, fades the splash, and shows a version
 * dialog. A district picked in the popup finishes MainActivity and starts it again. A city picked
 * in HomeListIndex1Activity comes back as a result that also leads to a relaunch. The chosen
 * region lives in GlobalApplication's static fields, which each relaunch reads and the tests
 * assert on.
 */
package com.bratato.volunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratato.dialog.TipDialogWithPositive;
import com.bratato.volunteer.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Opening the app and changing the region. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.awaitRequests();
	}

	/** Launches MainActivity as the launcher does and lets the start-up run. */
	static MainActivity launch(Intent intent) {
		// setup() runs the lifecycle through resume. The idle afterwards lets work posted during
		// start-up run before the caller inspects the screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		StubServer.idleFor(300);
		return main;
	}

	/**
	 * Both conditions are needed because the bar can already show the right name before the
	 * popup's list has arrived. The activity is returned so calls can be chained.
	 */
	static MainActivity waitForRegion(MainActivity main, String regionName) {
		// the bar shows the last region from the start; the popup's list fills once the server answers
		StubServer.waitFor(() -> main.region_adapter.getCount() > 0
				&& regionName.equals(main.tv_region.getText().toString()));
		return main;
	}

	@Test
	public void openTheAppLocatesTheRegionAndBuildsTheTabs() {
		// A null intent launches the way the launcher does.
		MainActivity main = waitForRegion(launch(null), "开福区");
		assertEquals("430105", GlobalApplication.region_id);
		assertEquals("长沙市", GlobalApplication.choosedProvince_txt);
		assertEquals("430100", GlobalApplication.choosedProvince_region_id);
		assertEquals(28.2557, GlobalApplication.currentLatLng.latitude, 1e-6);
		// The popup lists 7 districts for this city, and the bottom bar has 5 tabs, the last a
		// MineVisitorFragment.
		assertEquals(7, main.region_adapter.getCount());
		assertEquals(5, main.menu_tab_adapter.getCount());
		assertTrue(main.menu_tab_f.get(4) instanceof MineVisitorFragment);
		assertEquals(View.VISIBLE, main.tv_regs.getVisibility());
		assertTrue(main.menu_tab_f.get(0).isResumed());
		// the splash fades, then the version check tells of the server's newer version
		StubServer.waitFor(() -> {
			// Idling inside each poll lets the splash fade and the version check run; a single
			// waitFor would not advance them.
			StubServer.idleFor(200);
			return ShadowDialog.getLatestDialog() instanceof TipDialogWithPositive;
		});
		assertEquals(View.GONE, main.ll_splash_2.getVisibility());
		TextView tip = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg);
		// Only the start is checked, because more text follows the version in the message.
		assertTrue(tip.getText().toString().startsWith("发现新版本 V1.1"));
	}

	@Test
	public void aCrashGoesOnToTheSystemsHandler() {
		// A one-element array lets the lambda record the throwable, since a lambda cannot assign a
		// local.
		Throwable[] reported = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> reported[0] = ex);
		// Running the application's onCreate again installs its handler on top of the recording
		// one. The assertSame then proves the application's handler passes the same throwable on
		// to the handler that was default before it.
		RuntimeEnvironment.getApplication().onCreate();
		RuntimeException crash = new RuntimeException("crash");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, reported[0]);
	}

	@Test
	public void pickAnotherDistrictAndAnotherCity() {
		MainActivity main = waitForRegion(launch(null), "开福区");
		// The click opens the region popup. Each row is built with getView and a null convertView,
		// and the loop keeps the last row whose button reads the wanted district.
		main.tv_region.performClick();
		RadioButton furong = null;
		for (int i = 0; i < main.region_adapter.getCount(); i++) {
			RadioButton button = (RadioButton) main.region_adapter.getView(i, null, main.gv_region)
					.findViewById(R.id.rb_district);
			if ("芙蓉区".equals(button.getText().toString())) {
				furong = button;
			}
		}
		assertNotNull(furong);
		furong.performClick();
		// Picking a district does not update in place: MainActivity finishes and starts itself
		// again.
		assertTrue(main.isFinishing());
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

		// The relaunch intent starts the next MainActivity, which must show the new district and
		// set region_id to match.
		MainActivity second = waitForRegion(launch(restart), "芙蓉区");
		assertEquals("430102", GlobalApplication.region_id);

		// another city: the sticky list of the province's cities and districts
		second.ll_change_cities.performClick();
		Intent pick = shadowOf(second).getNextStartedActivityForResult().intent;
		// The city picker is told the current province's region id, which it uses to load that
		// province's cities and districts.
		assertEquals("430100", pick.getStringExtra("currentProvince_region_id"));
		HomeListIndex1Activity cities = Robolectric.buildActivity(HomeListIndex1Activity.class, pick)
				.setup().get();
		StickyListHeadersListView list = (StickyListHeadersListView) cities.findViewById(R.id.lv_Tasks);
		StubServer.waitFor(() -> list.getAdapter() != null);
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The loop keeps the last item whose text contains the district. If none matches,
			// position stays -1 and the click below fails.
			if (list.getAdapter().getItem(i).toString().contains("天元区")) {
				position = i;
			}
		}
		// StickyListHeadersListView wraps a plain ListView, and the item click has to go to that
		// wrapped list.
		list.getWrappedList().performItemClick(null, position, position);
		assertTrue(cities.isFinishing());
		// Handing the picker's result to the second MainActivity makes it start the MainActivity
		// launched on the next line.
		shadowOf(second).receiveResult(pick, shadowOf(cities).getResultCode(),
				shadowOf(cities).getResultIntent());
		MainActivity third = waitForRegion(launch(shadowOf(second).getNextStartedActivity()), "天元区");
		assertEquals("430211", GlobalApplication.region_id);
	}

	@Test
	public void aPlaceWhoseCityHasNoDistrictsIsToldSo() {
		// The volunteer.location property sets the location as latitude,longitude. This place's
		// city has no districts on the stub server, so start-up fails with a toast.
		System.setProperty("volunteer.location", "29.3572,113.1290");
		launch(null);
		StubServer.waitFor(() -> "获取区域信息失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
