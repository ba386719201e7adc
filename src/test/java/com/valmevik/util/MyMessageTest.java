package com.valmevik.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.acachetran.bean.TranObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MyMessage: close() broadcasts LOGIN_OUT, and every screen that listens closes on it. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {

	@Test
	public void closeLogsOutEveryScreenThatListens() {
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		List<TranObject> heard = new ArrayList<TranObject>();
		MyMessage one = new MyMessage(first, heard::add);
		MyMessage two = new MyMessage(second, heard::add);
		one.onStart();
		two.onStart();

		// close() finishes only its own screen at once; the other screen finishes only when the
		// broadcast reaches it on the main looper.
		one.close();
		assertTrue(first.isFinishing());
		assertFalse(second.isFinishing());
		// each screen stops listening as it stops, after finishing
		one.onStop();
		// The broadcast arrives as main-looper tasks, run here one at a time; the limit of 20 ends
		// the loop if delivery never comes.
		for (int task = 0; task < 20 && !second.isFinishing(); task++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(second.isFinishing());
		two.onStop();
		// Draining the remaining tasks makes any late delivery to the listeners show up in heard.
		shadowOf(Looper.getMainLooper()).idle();
		// LOGIN_OUT closes the screen; the listener is for the other messages
		assertTrue(heard.isEmpty());
	}
}
