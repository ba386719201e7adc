package com.bratato.volunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.bratato.volunteer.Flows;
import com.bratato.volunteer.StubServer;
import com.king.photo.activity.AlbumActivity;
import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J48 (my personal info) and J49 (change my avatar through the album). */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	@Test
	public void personalInfoShowsTheLoggedInUser() {
		MainActivity main = Flows.openAppAndLogIn("care_leader", "123456");
		main.findViewById(R.id.ll_user_msg).performClick();
		PersonInfoActivity info = Flows.next(main, PersonInfoActivity.class);
		assertEquals("care_leader", ((TextView) info.findViewById(R.id.tv_nick_name)).getText().toString());
		assertEquals("刘芳", ((TextView) info.findViewById(R.id.tv_real_name)).getText().toString());
		assertEquals("13800000004", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
		info.findViewById(R.id.iv_portrait).performClick();
		Intent preview = shadowOf(info).getNextStartedActivity();
		assertEquals(AskHelp2MePreviewPhotoActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("/upload/image/seed/leader.png", preview.getStringArrayListExtra("img_list").get(0));
	}

	@Test
	public void pickAnAvatarInTheAlbumAndItIsUploadedAndKept() {
		Flows.putPicture("me.png");
		MainActivity main = Flows.openAppAndLogIn("care_leader", "123456");
		main.findViewById(R.id.ll_user_msg).performClick();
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
		String icon = CacheHelper.getFromCacheAsString("thumb_path");
		assertTrue(icon, icon.startsWith("/upload/image/"));
		String login = StubServer.post("/api.php/login_check", "volunteer_nick_name", "care_leader",
				"volunteer_psw", "123456");
		assertEquals(icon, GsonParser.getJsonObjct(login, "volunteer").get("volunteer_icon").getAsString());
	}
}
