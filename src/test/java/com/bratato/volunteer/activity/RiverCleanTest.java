/*
 * Tests for the river clean-up WebViewActivity and the report form it opens. The app intercepts
 * the page's links: tap reads a link's href from the HTML the stub server serves and passes it to
 * the web view client's shouldOverrideUrlLoading. The app answers the page by loading a javascript
 * AppCallback URL, which the tests read as the web view's last loaded URL. A picture from the
 * album or the camera is uploaded, and its server path comes back through that callback. The
 * report form needs a place picked on the map and a photo before it publishes.
 */
package com.bratato.volunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.bratato.volunteer.Flows;
import com.bratato.volunteer.StubServer;
import com.king.photo.util.BitmapAndGlobalUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The river clean-up page and its kedao:// bridge, and the clean-up report. */
@RunWith(RobolectricTestRunner.class)
public class RiverCleanTest {
	/**
	 * The single-quoted argument must be a path under /upload/image/. matches() requires the whole
	 * URL to fit, and [^']+ stops at the closing quote.
	 */
	private static final Pattern UPLOADED = Pattern.compile("javascript: AppCallback\\('/upload/image/[^']+'\\)");

	@Before
	public void setUp() {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.awaitRequests();
	}

	/** The page that the home tab's first slider opens. */
	private static ActivityController<WebViewActivity> riverPage(MainActivity main) {
		// The first child of the home tab's sliders opens the river page, and the started intent
		// is run as a WebViewActivity.
		HomeTest.sliders(HomeTest.loadedHome(main)).getChildAt(0).performClick();
		return Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** Taps the page's link with the given text, as the web view hands a tapped link to its client. */
	private static String tap(WebViewActivity page, String text) {
		// The link text goes into the pattern as it is, so it must hold no regex metacharacters.
		// Group 1 is the href.
		Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + text + "</a>")
				.matcher(StubServer.post("/api.php/get_river_clean"));
		assertTrue(link.find());
		WebView web = (WebView) page.findViewById(R.id.wb_river);
		// the app handles the link itself, so the web view does not load it
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
		// After the link is handled, the last loaded URL is the app's answer to the page, or
		// whatever the web view last loaded before.
		return shadowOf(web).getLastLoadedUrl();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks the first picture of the album from the page's or the form's picture popup. */
	private static void pickFromAlbum(ActivityController<? extends Activity> controller) {
		// The same popup serves the page and the form, and its album button leads to the picture
		// picker that Flows drives.
		popup().getContentView().findViewById(R.id.btn_popupwindows_Photo).performClick();
		Flows.pickFirstPicture(controller);
	}

	@Test
	public void thePageTalksToTheAppThroughItsLinks() {
		Flows.putPicture("river.png");
		ActivityController<WebViewActivity> controller = riverPage(Flows.openApp());
		WebViewActivity page = controller.get();
		// With nobody logged in the callback carries '0'; a logged-in volunteer gets their id
		// instead, as the second test checks.
		assertEquals("javascript: AppCallback('0')", tap(page, "我的登录状态"));
		tap(page, "致谢");
		assertEquals("感谢参与", ShadowToast.getTextOfLatestToast());
		tap(page, "确认提交");
		assertEquals("确定提交吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText()
				.toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.surce).performClick();
		WebView web = (WebView) page.findViewById(R.id.wb_river);
		// Confirming the dialog answers the page with AppCallback(true).
		assertEquals("javascript: AppCallback(true)", shadowOf(web).getLastLoadedUrl());

		// a picture from the album goes up and the page gets its address
		tap(page, "上传照片");
		assertTrue(popup().isShowing());
		pickFromAlbum(controller);
		StubServer.waitFor(() -> UPLOADED.matcher(shadowOf(web).getLastLoadedUrl()).matches());
		// and so does a photo from the camera
		tap(page, "上传照片");
		popup().getContentView().findViewById(R.id.btn_popupwindows_camera).performClick();
		Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Loading a blank page resets the last loaded URL, so the wait below cannot pass on the
		// album upload's earlier callback.
		web.loadUrl("about:blank");
		// A camera app returns its small picture as a Bitmap in the "data" extra, here 64 by 48
		// pixels.
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
		StubServer.waitFor(() -> UPLOADED.matcher(shadowOf(web).getLastLoadedUrl()).matches());

		tap(page, "我要参加");
		assertEquals(JoinRiverCleanActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		tap(page, "返回");
		// The back link finishes the activity instead of navigating the web view.
		assertTrue(page.isFinishing());
	}

	@Test
	public void aVolunteerReportsACleanUpWithAPlaceAndAPhoto() {
		String id = Flows.registerVolunteer("xiaoli", "13912340001");
		Flows.putPicture("river.png");
		ActivityController<WebViewActivity> controller = riverPage(Flows.openAppAndLogIn("xiaoli", "123456"));
		// A logged-in volunteer's callback carries the id the registration returned.
		assertEquals("javascript: AppCallback('" + id + "')", tap(controller.get(), "我的登录状态"));
		tap(controller.get(), "我要参加");
		ActivityController<JoinRiverCleanActivity> form = Robolectric.buildActivity(JoinRiverCleanActivity.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup();
		JoinRiverCleanActivity join = form.get();
		((EditText) join.findViewById(R.id.et_theme)).setText("浏阳河河滩清理");
		((EditText) join.findViewById(R.id.add_content)).setText("清出塑料袋两大包");

		// the place is picked on the map: a long press where the user is, then its info window
		join.findViewById(R.id.ll_local).performClick();
		Intent mapIntent = shadowOf(join).getNextStartedActivityForResult().intent;
		JoinRiverJoinActMapActivity map = Robolectric.buildActivity(JoinRiverJoinActMapActivity.class, mapIntent)
				.setup().get();
		// Idling lets the map and the user's location settle before the long press.
		StubServer.idleFor(100);
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		mapView.performLongClick();
		StubServer.idleFor(100);
		// The long press adds the info window as the map view's last child, and clicking it sets
		// the map screen's result.
		mapView.getChildAt(mapView.getChildCount() - 1).performClick();
		shadowOf(join).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals("湖南省长沙市开福区芙蓉中路一段",
				((TextView) join.findViewById(R.id.tv_locale_content)).getText().toString());

		// without a photo the form is incomplete
		join.findViewById(R.id.tv_add).performClick();
		// With a place but no photo the form is refused locally with a toast.
		assertEquals("请补充完整信息", ShadowToast.getTextOfLatestToast());

		join.findViewById(R.id.ib_upLoadImg).performClick();
		pickFromAlbum(form);
		assertEquals(1, ((GridView) join.findViewById(R.id.gv_imgss)).getAdapter().getCount());
		// back that only closes the picture popup keeps the photo
		join.findViewById(R.id.ib_upLoadImg).performClick();
		// When the picture popup is showing, back only closes it and keeps the selected photo, as
		// the next two checks show.
		join.onBackPressed();
		assertFalse(popup().isShowing());
		assertEquals(1, BitmapAndGlobalUtils.totalSelectImgs.size());
		join.findViewById(R.id.tv_add).performClick();
		// The latest dialog may be one without a dialog_msg view, so null is checked before the
		// text is compared.
		StubServer.waitFor(() -> {
			TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg);
			return msg != null && "发布成功".equals(msg.getText().toString());
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.surce).performClick();
		assertTrue(join.isFinishing());
		// Publishing clears the shared list of selected images, so a later form starts with none.
		assertTrue(BitmapAndGlobalUtils.totalSelectImgs.isEmpty());
		// The server's page now lists the report with its title and place.
		assertTrue(StubServer.post("/api.php/get_river_clean").contains("<li>浏阳河河滩清理 — 湖南省长沙市开福区芙蓉中路一段 ("));
	}
}
