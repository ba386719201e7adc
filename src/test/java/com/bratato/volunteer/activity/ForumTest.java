/*
 * Exercises the help forum under Robolectric against the stub server: the help tab's grid of
 * groups, a group's thread list, a thread's detail with likes and comments, and the screen that
 * posts a thread. Threads are often seeded by posting straight to the server and then read back
 * through the screens. helpTab and threads hold the waits each screen needs before its views can
 * be read. Each test starts the stub server first and waits for its requests at the end.
 */
package com.bratato.volunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratato.volunteer.Flows;
import com.bratato.volunteer.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The help forum's groups, threads, comments, likes, posting and deleting. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.awaitRequests();
	}

	/**
	 * Reads a TextView under any root as a String; an id that names some other view type throws
	 * ClassCastException.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens the help tab and waits for its groups. */
	private static View helpTab(MainActivity main) {
		// The grid fills asynchronously after the tab click.
		main.findViewById(R.id.tab_3).performClick();
		GridView grid = (GridView) main.findViewById(R.id.gv_help_layout_item_main);
		// The wait checks both an adapter and four laid-out cells, because getChildCount counts
		// only rendered children; groups past the first four are listed below the grid.
		StubServer.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
		// Returns the decor view so that callers can find any view of the tab.
		return main.getWindow().getDecorView();
	}

	/** The thread list that a group opens, once its threads have come. */
	private static ActivityController<BbsListActivity> threads(MainActivity main, int rows) {
		// Builds the list from the intent that the group click recorded; `rows` is checked against
		// both the adapter and the laid-out children, so getChildAt works afterwards, and 0 waits
		// for an empty list.
		ActivityController<BbsListActivity> controller = Robolectric.buildActivity(BbsListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.bbs_list_content_view);
		StubServer.waitFor(() -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
		return controller;
	}

	@Test
	public void theHelpTabShowsTheGroupsAndAGroupItsThreads() {
		// Seeds a thread by volunteer 3 in class 5 before the app opens.
		StubServer.post("/commit.php/commit_thread_title", "thread_content", "周末去湘江边捡垃圾，有人一起吗？",
				"thread_class_id", "5", "thread_region_id", "430105", "thread_volunteer_id", "3");
		Flows.registerVolunteer("xiaoli", "13912340001");
		MainActivity main = Flows.openAppAndLogIn("xiaoli", "123456");
		View tab = helpTab(main);
		assertEquals("生活求助", text(((GridView) tab.findViewById(R.id.gv_help_layout_item_main)).getChildAt(0),
				R.id.tv_class_name));
		// the groups after the first four are listed below the grid; the first of them is 环保行动
		View more = tab.findViewById(R.id.ll_fl_help_part);
		// Exactly two extra groups appear below the grid.
		assertEquals(2, ((ViewGroup) more).getChildCount());
		((ViewGroup) more).getChildAt(0).findViewById(R.id.tv_help_part).performClick();
		// Only the seeded thread is expected in that group.
		ActivityController<BbsListActivity> threads = threads(main, 1);
		BbsListActivity bbs = threads.get();
		ListView list = (ListView) bbs.findViewById(R.id.bbs_list_content_view);
		View row = list.getChildAt(0);
		// The author's nickname shows that volunteer id 3 is youth_leader, the same pair used for
		// the delete below.
		assertEquals("youth_leader", text(row, R.id.tv_user_name));
		assertEquals("周末去湘江边捡垃圾，有人一起吗？", text(row, R.id.tv_content));
		// someone else's thread can't be deleted
		assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_delete).getVisibility());

		// its author deletes it meanwhile: it opens without leaving the loading dialog, and the
		// list shown again has none
		StubServer.post("/commit.php/commit_del_ttitle", "thread_title_id", bbs.helpTitleBeanList.get(0).getId(),
				"volunteer_id", "3", "volunteer_nick_name", "youth_leader", "volunteer_psw", "123456");
		// The thread is removed on the server only, so the row still shown is the one that gets
		// opened.
		list.performItemClick(row, 0, 0);
		Flows.next(bbs, BbsDetailActivity.class);
		StubServer.awaitRequests();
		// Once the detail's requests finish, its loading dialog must not stay showing even though
		// the thread is gone.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Cycling the list reloads it from the server, and it is now empty.
		threads.pause().stop().restart().resume();
		StubServer.waitFor(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void aVolunteerPostsAThreadCommentsWithAFaceLikesAndDeletesIt() {
		Flows.registerVolunteer("xiaoli", "13912340001");
		// A picture is put in place for the post's upload.
		Flows.putPicture("river.png");
		MainActivity main = Flows.openAppAndLogIn("xiaoli", "123456");
		((GridView) helpTab(main).findViewById(R.id.gv_help_layout_item_main)).performItemClick(null, 0, 0);
		ActivityController<BbsListActivity> threads = threads(main, 0);
		BbsListActivity bbs = threads.get();

		// post a thread with a picture
		bbs.findViewById(R.id.tv_add).performClick();
		ActivityController<BbsCreateHelpActivity> create = Robolectric.buildActivity(BbsCreateHelpActivity.class,
				shadowOf(bbs).getNextStartedActivity()).setup();
		// The list is stopped while the create screen is on top and restarted once that screen
		// finishes, and then it shows the new thread.
		threads.pause().stop();
		((EditText) create.get().findViewById(R.id.et_content)).setText("楼下的流浪猫受伤了，谁懂救治？");
		create.get().findViewById(R.id.ib_upLoadImg).performClick();
		Flows.pickFirstPicture(create);
		assertEquals(1, ((GridView) create.get().findViewById(R.id.gv_imgs)).getAdapter().getCount());
		create.get().findViewById(R.id.tv_add).performClick();
		// The create screen finishes only after the server accepts the post.
		StubServer.waitFor(() -> create.get().isFinishing());
		create.pause().stop().destroy();
		threads.restart().resume();
		ListView list = (ListView) bbs.findViewById(R.id.bbs_list_content_view);
		// Waiting for one laid-out row makes sure getChildAt(0) is not null.
		StubServer.waitFor(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("楼下的流浪猫受伤了，谁懂救治？", text(row, R.id.tv_content));

		// a like from the list counts, and the thread opens with that count
		row.findViewById(R.id.ll_prefect_count).performClick();
		// The like is sent from the row, and its count becomes 1 once the answer arrives.
		StubServer.waitFor(() -> "1".equals(text(row, R.id.tv_prefect_count)));
		list.performItemClick(row, 0, 0);
		// The detail screen is built from the intent the row click started, and the list is
		// stopped behind it.
		ActivityController<BbsDetailActivity> detail = Robolectric.buildActivity(BbsDetailActivity.class,
				shadowOf(bbs).getNextStartedActivity()).setup();
		threads.pause().stop();
		BbsDetailActivity thread = detail.get();
		// The like count is checked straight after setup, while the thread's content is waited for
		// below.
		assertEquals("1", text(thread.getWindow().getDecorView(), R.id.tv_prefect_count));
		StubServer.waitFor(() -> "楼下的流浪猫受伤了，谁懂救治？".equals(text(thread.getWindow().getDecorView(),
				R.id.tv_content)));
		assertEquals(View.VISIBLE, thread.findViewById(R.id.iv_pic).getVisibility());
		// a second like is refused
		thread.findViewById(R.id.ll_prefect).performClick();
		// A second like from the same user draws a toast and leaves the count at 1.
		StubServer.waitFor(() -> "已经赞过".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(thread.getWindow().getDecorView(), R.id.tv_prefect_count));

		// comment with a face
		thread.findViewById(R.id.ll_comment).performClick();
		// The comment button reveals the input panel that holds the face grid.
		assertEquals(View.VISIBLE, thread.findViewById(R.id.FaceRelativeLayout).getVisibility());
		thread.findViewById(R.id.btn_face).performClick();
		((EditText) thread.findViewById(R.id.et_sendmessage)).setText("我是兽医");
		((EditText) thread.findViewById(R.id.et_sendmessage)).setSelection(4);
		((GridView) thread.findViewById(R.id.face_grid)).performItemClick(null, 0, 0);
		thread.findViewById(R.id.btn_send).performClick();
		ViewGroup comments = (ViewGroup) thread.findViewById(R.id.ll_lv_comments);
		StubServer.waitFor(() -> comments.getChildCount() == 1);
		TextView comment = (TextView) comments.getChildAt(0).findViewById(R.id.tv_comment_content);
		// The text holds the face's code after the words, and that code is drawn as exactly one
		// ImageSpan.
		assertEquals("我是兽医[微笑]", comment.getText().toString());
		assertEquals(1, ((Spanned) comment.getText()).getSpans(0, comment.length(), ImageSpan.class).length);
		detail.pause().stop().destroy();

		// the list counts the comment; the author deletes the thread
		threads.restart().resume();
		// The restarted list shows the thread with one comment.
		StubServer.waitFor(() -> "1".equals(text(list.getChildAt(0), R.id.tv_comment_count)));
		list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
		// Deleting asks for confirmation first, and the dialog's confirm button sends it.
		ShadowDialog.getLatestDialog().findViewById(R.id.surce).performClick();
		StubServer.waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentingWantsALoginAndPostingWantsContent() {
		// Seeds a thread in class 1, which the first grid cell opens in this test.
		StubServer.post("/commit.php/commit_thread_title", "thread_content", "谁能帮忙辅导数学？", "thread_class_id", "1",
				"thread_region_id", "430105", "thread_volunteer_id", "3");
		// The app is opened without logging in.
		MainActivity main = Flows.openApp();
		((GridView) helpTab(main).findViewById(R.id.gv_help_layout_item_main)).performItemClick(null, 0, 0);
		BbsListActivity bbs = threads(main, 1).get();
		ListView list = (ListView) bbs.findViewById(R.id.bbs_list_content_view);
		list.performItemClick(list.getChildAt(0), 0, 0);
		BbsDetailActivity thread = Flows.next(bbs, BbsDetailActivity.class);
		// Commenting while logged out shows a login dialog, and the input panel stays hidden.
		thread.findViewById(R.id.ll_comment).performClick();
		assertEquals("请先登录", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_msg));
		assertEquals(View.GONE, thread.findViewById(R.id.FaceRelativeLayout).getVisibility());

		Flows.registerVolunteer("xiaoli", "13912340001");
		// After registering, a new main screen is opened and logged in, and the later steps use
		// it.
		main = Flows.openAppAndLogIn("xiaoli", "123456");
		((GridView) helpTab(main).findViewById(R.id.gv_help_layout_item_main)).performItemClick(null, 0, 0);
		bbs = threads(main, 1).get();
		bbs.findViewById(R.id.tv_add).performClick();
		BbsCreateHelpActivity create = Flows.next(bbs, BbsCreateHelpActivity.class);
		// Posting with no text draws a toast and keeps the screen open.
		create.findViewById(R.id.tv_add).performClick();
		assertEquals("不能发布空内容", ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());
		// Asking the server directly confirms that the empty post added nothing: the total is
		// still 1.
		assertTrue(StubServer.post("/api.php/get_help_title", "help_id", "1", "region_id", "430105", "page_num", "0",
				"page_size", "0").contains("\"Total\":\"1\""));
	}
}
