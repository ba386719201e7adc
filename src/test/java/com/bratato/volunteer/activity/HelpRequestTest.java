/*
 * Covers help requests from a volunteer to the region leader and the leader's replies, under
 * Robolectric with the stub server and the Microphone shadow installed through @Config. Each test
 * first registers the volunteer xiaoli and keeps the id the server returns. A request is either
 * sent through the app's ask screen, which askForHelp opens, or seeded by asked, which posts the
 * same request to the server. The leader and the volunteer read requests through requestsToMe and
 * myRequests; both clear the cache and log in again before opening their list. The form helpers of
 * CreateActivityTest are reused to turn an agreed request into an activity.
 */
package com.bratato.volunteer.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratato.bean.Help;
import com.bratato.bean.Help2ProcessBean;
import com.bratato.bean.HelpAskType;
import com.bratato.volunteer.Flows;
import com.bratato.volunteer.Microphone;
import com.bratato.volunteer.StubServer;
import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Requests for help from a volunteer to a region leader. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class HelpRequestTest {
	/**
	 * The registered volunteer's id, set in setUp; it is the sender of every request and is used
	 * to query the volunteer's own list.
	 */
	private String xiaoli;

	@Before
	public void setUp() {
		StubServer.start();
		xiaoli = Flows.registerVolunteer("xiaoli", "13912340001");
	}

	@After
	public void tearDown() {
		StubServer.awaitRequests();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The volunteer opens "ask for help" from the top bar and closes the server's prompt. */
	static ActivityController<TxCreateHelpActivity> askForHelp() {
		MainActivity main = Flows.openAppAndLogIn("xiaoli", "123456");
		// The ask-for-help button must be visible to this volunteer before it is clicked.
		assertEquals(View.VISIBLE, main.tv_show_help.getVisibility());
		main.tv_show_help.performClick();
		ActivityController<TxCreateHelpActivity> ask = Robolectric.buildActivity(TxCreateHelpActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		// The ask screen opens a prompt dialog; it has to be showing before it is read and closed.
		StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(text(prompt.getWindow().getDecorView(), R.id.dialog_msg).startsWith("请描述您遇到的困难"));
		prompt.findViewById(R.id.surce).performClick();
		return ask;
	}

	/** Asks in the name of the volunteer, as the app's send does, and gives the request's id. */
	private String asked(String content) {
		// The request goes to leader id 1 in region 430105, with the content given as a JSON
		// string.
		StubServer.post("/commit.php/commit_ask_help", "to_volunteer_id", "1", "from_volunteer_id", xiaoli,
				"region_id", "430105", "ask_help_content", content);
		// Type 1 lists the volunteer's sent requests; the id of the first row returned is given
		// back.
		String mine = StubServer.post("/api.php/get_ask_help", "volunteer_id", xiaoli, "type", "1");
		return GsonParser.parseRows2ObjList(mine.getBytes(), new Help2ProcessBean()).get(0).getId();
	}

	/** The list of requests to the leader kaifu_leader, opened from the Mine tab. */
	static AskHelpToMeActivity requestsToMe(int rows) {
		// The cache is cleared before logging in, so the Mine tab's counts are fetched again and
		// not carried over from an earlier login.
		CacheHelper.clearCache();
		MainActivity main = Flows.openAppAndLogIn("kaifu_leader", "123456");
		// Waits until the Mine tab's count matches rows (for example "2" after two requests)
		// before the list is opened.
		StubServer.waitFor(() -> String.valueOf(rows).equals(text(main.getWindow().getDecorView(),
				R.id.tv_ask_my_to_help_count)));
		main.findViewById(R.id.ll_my_ask_help).performClick();
		AskHelpToMeActivity toMe = Flows.next(main, AskHelpToMeActivity.class);
		ListView list = (ListView) toMe.findViewById(R.id.pv_ask_help_content_view);
		// Adapter count and laid-out children are both checked, so getChildAt works for every row
		// afterwards.
		StubServer.waitFor(() -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
		return toMe;
	}

	/** The volunteer's own list of requests, opened from the Mine tab. */
	static MyAskHelpActivity myRequests(int rows) {
		CacheHelper.clearCache();
		MainActivity main = Flows.openAppAndLogIn("xiaoli", "123456");
		StubServer.waitFor(() -> String.valueOf(rows).equals(text(main.getWindow().getDecorView(),
				R.id.tv_my_ask_help_count)));
		main.findViewById(R.id.ll_my_help).performClick();
		MyAskHelpActivity mine = Flows.next(main, MyAskHelpActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.pv_my_ask_help_content_view);
		StubServer.waitFor(() -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
		return mine;
	}

	/**
	 * Presses confirm on whichever dialog was shown last.
	 */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.surce).performClick();
	}

	@Test
	public void aVolunteerAsksTheRegionLeaderWithAVoiceMessageAndAPhoto() throws Exception {
		Flows.putPicture("flood.png");
		ActivityController<TxCreateHelpActivity> controller = askForHelp();
		TxCreateHelpActivity ask = controller.get();
		ask.findViewById(R.id.tv_rec_helpman).performClick();
		// The first leader in the picker is chosen, and the recipient field must then begin with
		// that leader's details.
		CreateActivityTest.pick(ask, TxCrHelp2RgnLeaderActivity.class, R.id.org_leader_content_view, 0);
		assertTrue(text(ask.getWindow().getDecorView(), R.id.tv_rec_helpman).startsWith("网格员信息:王建国-13800000001"));

		// hold the microphone button for a second
		ask.findViewById(R.id.tv_mic).performClick();
		StubServer.idleFor(500);
		View mic = ask.findViewById(R.id.ib_voc_red);
		long down = SystemClock.uptimeMillis();
		mic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Thread.sleep makes the 1100 ms pass in real time as well as in the event timestamps; the
		// recording then shows as one second.
		Thread.sleep(1100);
		mic.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals("1\"", text(ask.findViewById(R.id.fl_content), R.id.tv_time));

		ask.findViewById(R.id.tv_select_pic).performClick();
		Flows.pickFirstPicture(controller);
		assertEquals(1, ((GridView) ask.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

		// The send succeeds only after the uploads and the post, so the wait requires both the
		// toast and the finished screen.
		ask.findViewById(R.id.tv_add).performClick();
		StubServer.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()) && ask.isFinishing());
		String mine = StubServer.post("/api.php/get_ask_help", "volunteer_id", xiaoli, "type", "1");
		Help2ProcessBean sent = GsonParser.parseRows2ObjList(mine.getBytes(), new Help2ProcessBean()).get(0);
		assertEquals("1", sent.getTo_volunteer_id());
		// The content field is itself a JSON array of typed items: type 1 carries the voice's
		// media path and type 2 the photo's image path, in that order.
		List<HelpAskType> items = GsonParser.parseJsobj2Arr(sent.getAsk_help_content(), new HelpAskType());
		assertEquals("1", items.get(0).getAsk_help_type());
		assertTrue(items.get(0).getAsk_content().startsWith("/upload/media/"));
		assertEquals("2", items.get(1).getAsk_help_type());
		assertTrue(items.get(1).getAsk_content().startsWith("/upload/image/"));
	}

	@Test
	public void sendingWantsTextAndALeaderThenSendsTheText() {
		TxCreateHelpActivity ask = askForHelp().get();
		// Pressing enter with an empty field brings up a dialog rather than adding text.
		ask.findViewById(R.id.tv_enter).performClick();
		assertEquals("请不要发送空消息", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_msg));
		((TextView) ask.findViewById(R.id.et_helpcontent)).setText("楼道灯坏了");
		ask.findViewById(R.id.tv_enter).performClick();
		// Sending without a leader draws a toast and keeps the screen open.
		ask.findViewById(R.id.tv_add).performClick();
		assertEquals("请选择网格员", ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isFinishing());

		ask.findViewById(R.id.tv_rec_helpman).performClick();
		CreateActivityTest.pick(ask, TxCrHelp2RgnLeaderActivity.class, R.id.org_leader_content_view, 0);
		// a send that does not get through keeps the screen and its message
		String host = GlobalApplication.host;
		// Pointing the host at a path that does not answer makes the send fail; the host is put
		// back once the failure toast has appeared.
		GlobalApplication.host = host + "/down";
		ask.findViewById(R.id.tv_add).performClick();
		StubServer.waitFor(() -> "上传失败请重试".equals(ShadowToast.getTextOfLatestToast()));
		GlobalApplication.host = host;
		// Requests of the failed attempt are drained before checking that the screen stayed open.
		StubServer.awaitRequests();
		assertFalse(ask.isFinishing());
		ask.findViewById(R.id.tv_add).performClick();
		StubServer.waitFor(() -> ask.isFinishing());
		String mine = StubServer.post("/api.php/get_ask_help", "volunteer_id", xiaoli, "type", "1");
		// Text alone goes as a single item of type 0.
		assertEquals("[{\"ask_help_type\":\"0\",\"ask_content\":\"楼道灯坏了\"}]", GsonParser
				.parseRows2ObjList(mine.getBytes(), new Help2ProcessBean()).get(0).getAsk_help_content());
	}

	@Test
	public void theLeaderHearsSeesAndAgreesAndTheVolunteerOpensTheActivity() throws Exception {
		// The voice and photo are uploaded first, which gives the server paths that the request
		// then names.
		String voice = StubServer.upload("media", "help.amr", Microphone.RECORDED);
		String photo = StubServer.upload("image", "2.jpeg", Files.readAllBytes(Flows.putPicture("p.png").toPath()));
		asked("[{\"ask_help_type\":\"1\",\"ask_content\":\"" + voice + "\"},{\"ask_help_type\":\"2\",\"ask_content\":\""
				+ photo + "\"},]");
		AskHelpToMeActivity toMe = requestsToMe(1);
		ListView list = (ListView) toMe.findViewById(R.id.pv_ask_help_content_view);
		View row = list.getChildAt(0);
		// the voice is downloaded and played
		Help help = (Help) list.getAdapter().getItem(0);
		// The row downloads the voice to a local path; the wait makes sure the file is complete,
		// its length equal to the recorded bytes.
		File downloaded = new File(help.getVoice_path_local());
		StubServer.waitFor(() -> downloaded.exists() && downloaded.length() == Microphone.RECORDED.length);
		assertArrayEquals(Microphone.RECORDED, Files.readAllBytes(downloaded.toPath()));
		// Robolectric's MediaPlayer needs media info registered for a data source before it will
		// play it; here it is 1000 ms long.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(help.getVoice_path_local()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Collecting every player created lets the test check that the last one is playing after
		// the tap.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		row.findViewById(R.id.tv_chatcontent).performClick();
		assertTrue(players.get(players.size() - 1).isPlaying());
		// the photo opens large
		GridView photos = (GridView) row.findViewById(R.id.gv_imgs);
		photos.performItemClick(null, 0, 0);
		// The photo tap starts a preview whose image list begins with the uploaded path.
		Intent preview = shadowOf(toMe).getNextStartedActivity();
		assertEquals(photo, preview.getStringArrayListExtra("img_list").get(0));

		// agreeing makes an activity of it, led by the volunteer who asked
		row.findViewById(R.id.tv_agree).performClick();
		// After confirmation, agreeing opens the create form for a result and passes along the id
		// of the volunteer who asked.
		confirm();
		Intent intent = shadowOf(toMe).getNextStartedActivityForResult().intent;
		assertEquals(xiaoli, intent.getStringExtra("from_volunteer_id"));
		ActivityController<CreateActActivity> create = Robolectric.buildActivity(CreateActActivity.class, intent).setup();
		CreateActivityTest.fillForm(create, "帮王奶奶搬家");
		CreateActivityTest.pickPicture(create);
		create.get().findViewById(R.id.tv_add).performClick();
		StubServer.waitFor(() -> create.get().isFinishing());
		List<String> started = new ArrayList<String>();
		// Drains every intent the finished form started; the list of requests to the leader must
		// be among them.
		for (Intent next; (next = shadowOf(create.get()).getNextStartedActivity()) != null;) {
			started.add(next.getComponent().getClassName());
		}
		assertTrue(started.contains(AskHelpToMeActivity.class.getName()));

		MyAskHelpActivity mine = myRequests(1);
		View myRow = ((ListView) mine.findViewById(R.id.pv_my_ask_help_content_view)).getChildAt(0);
		// On the volunteer's own list the request now shows as passed, and its row opens the
		// activity made from it.
		assertEquals("已通过", text(myRow, R.id.tv_status));
		Activity activity = VolunteerActivityTest.open(mine, myRow, ActDetailLeaderRecruittmentActivity.class);
		assertEquals("帮王奶奶搬家", text(activity.getWindow().getDecorView(), R.id.tv_title));
	}

	@Test
	public void theLeaderRefusesOneAndDeletesAnotherAndTheVolunteerDeletesTheRefusedOne() {
		asked("[{\"ask_help_type\":\"0\",\"ask_content\":\"楼道灯坏了\"},]");
		asked("[{\"ask_help_type\":\"0\",\"ask_content\":\"需要有人陪老人就医\"},]");
		AskHelpToMeActivity toMe = requestsToMe(2);
		ListView list = (ListView) toMe.findViewById(R.id.pv_ask_help_content_view);
		// The row shown first is the second request posted.
		assertEquals("需要有人陪老人就医", text(list.getChildAt(0), R.id.tv_content));
		list.getChildAt(0).findViewById(R.id.tv_refuse).performClick();
		confirm();
		// The refused row stays in the list, and only its status text changes.
		StubServer.waitFor(() -> "未通过".equals(text(list.getChildAt(0), R.id.tv_status)));
		// a refuse called off leaves the delete that follows a delete
		list.getChildAt(1).findViewById(R.id.tv_refuse).performClick();
		// Cancelling closes the refuse dialog without refusing.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		// A delete that follows the cancelled refuse still goes through and leaves one row.
		list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
		confirm();
		StubServer.waitFor(() -> list.getAdapter().getCount() == 1);

		// The volunteer sees only the refused request and deletes it.
		MyAskHelpActivity mine = myRequests(1);
		ListView myList = (ListView) mine.findViewById(R.id.pv_my_ask_help_content_view);
		assertEquals("未通过", text(myList.getChildAt(0), R.id.tv_status));
		myList.getChildAt(0).findViewById(R.id.tv_delete).performClick();
		confirm();
		StubServer.waitFor(() -> myList.getAdapter().getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}
}
