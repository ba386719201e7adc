/*
 * Checks the face input end to end under Robolectric. FaceShell is built with a host activity
 * before the static start(), so start() launches ChatActivity from that host. There, picking a
 * face from the grid and sending puts the text and one image span into the chat list and clears
 * the input. A FaceShell got from getInstance then recolours the bottom bar.
 */
package com.example.facedemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FaceShell.start(): the chat screen of the face input. */
@RunWith(RobolectricTestRunner.class)
public class FaceShellTest {

	@Test
	public void startOpensTheChatWhereATypedMessageShowsItsFace() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new FaceShell(host, null);
		FaceShell.start();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
		input.setText("你好");
		// The caret at 2 puts the chosen face after 你好, giving 你好[大笑].
		input.setSelection(2);
		chat.findViewById(R.id.btn_face).performClick();
		((GridView) chat.findViewById(R.id.face_grid)).performItemClick(null, 1, 1);
		chat.findViewById(R.id.btn_send).performClick();

		ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		Spanned sent = (Spanned) list.getAdapter().getItem(0);
		assertEquals("你好[大笑]", sent.toString());
		assertEquals(1, sent.getSpans(0, sent.length(), ImageSpan.class).length);
		assertEquals("", input.getText().toString());

		FaceShell.getInstance(chat, list).changeBackground(R.color.red);
		assertEquals(chat.getResources().getColor(R.color.red),
				((ColorDrawable) chat.findViewById(R.id.rl_bottom).getBackground()).getColor());
	}
}
