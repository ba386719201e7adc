/*
 * Tests the picture picker that shares its state through BitmapAndGlobalUtils. The album limits
 * selection to the count in the selecnum extra and, on confirm, fills totalSelectImgs and starts
 * the caller registered by initSelectImgModule. The gallery opened from the help-post screen
 * deletes the picture it shows from that same static list. Flows.putPicture writes the pictures
 * before the screens load them.
 */
package com.king.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.bratato.volunteer.Flows;
import com.bratato.volunteer.StubServer;
import com.bratato.volunteer.activity.BbsCreateHelpActivity;
import com.king.photo.R;
import com.king.photo.util.BitmapAndGlobalUtils;
import com.king.photo.util.ImageItem;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The album's limit, and dropping a selected picture in the gallery. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

	@Before
	public void setUp() {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.awaitRequests();
	}

	@Test
	public void theAlbumRefusesMoreThanTheCallerAllows() {
		Flows.putPicture("a.png");
		Flows.putPicture("b.png");
		Flows.putPicture("c.png");
		// The caller's class name registered here is what the album starts when done, as the last
		// assert checks.
		BitmapAndGlobalUtils.initSelectImgModule(BbsCreateHelpActivity.class.getName(),
				Robolectric.buildActivity(BbsCreateHelpActivity.class).get());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("selecnum", 2);
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.album_grid);
		// Three taps against a limit of 2: the third is refused with the toast, and the button
		// reads 2/2.
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(null, i, i);
		}
		assertEquals("超出可选张数", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(2/2)", ((Button) album.findViewById(R.id.ok_button)).getText().toString());
		album.findViewById(R.id.ok_button).performClick();
		assertEquals(2, BitmapAndGlobalUtils.totalSelectImgs.size());
		assertEquals(BbsCreateHelpActivity.class.getName(),
				shadowOf(album).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theGalleryDropsTheSelectedPictureShown() {
		for (String name : new String[] { "a.png", "b.png" }) {
			ImageItem item = new ImageItem();
			item.setImagePath(Flows.putPicture(name).getPath());
			// totalSelectImgs is filled before the create screen is built, so its grid shows both
			// pictures.
			BitmapAndGlobalUtils.totalSelectImgs.add(item);
		}
		BbsCreateHelpActivity create = Robolectric.buildActivity(BbsCreateHelpActivity.class).setup().get();
		GridView selected = (GridView) create.findViewById(com.bratato.volunteer.activity.R.id.gv_imgs);
		// After 100 ms of idle time, the grid has child views when getChildAt(1) is called.
		StubServer.idleFor(100);
		// Tapping the second picture opens the gallery at 2 of 2. Deleting there removes b.png and
		// leaves a.png.
		selected.performItemClick(selected.getChildAt(1), 1, 1);
		GalleryActivity gallery = Flows.next(create, GalleryActivity.class);
		assertEquals("2/2", ((TextView) gallery.findViewById(R.id.tv_gallery_count)).getText().toString());
		gallery.findViewById(R.id.tv_gallery_del).performClick();
		assertEquals(1, BitmapAndGlobalUtils.totalSelectImgs.size());
		assertEquals("a.png", new File(BitmapAndGlobalUtils.totalSelectImgs.get(0).getImagePath()).getName());
	}
}
