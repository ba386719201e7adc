package com.bratato.volunteer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stub server on a loopback port, points the app at it,
 * launches the manifest's launcher activity under Robolectric, lets the start-up run and writes a
 * screenshot of the screen to target/start-screen.png.
 */
public class StartApp {
	static final File SCREENSHOT = new File("target/start-screen.png");

	public static void main(String[] args) {
		// This must be set before the tests run for Robolectric to read it.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Launch.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		if (result.wasSuccessful()) {
			System.out.println("The app started; its screen is in " + SCREENSHOT.getAbsolutePath());
		}
		// Exits explicitly with 0 on success and 1 otherwise, so the caller sees the outcome.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public static class Launch {
		@Test
		public void start() throws Exception {
			System.out.println("stub server at " + StubServer.start().url());
			Context app = RuntimeEnvironment.getApplication();
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(
					launcher.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
			// the splash, the location, the region and the tabs' first requests
			for (int i = 0; i < 120; i++) {
				// 120 rounds of 100 ms make 12 s of app clock. The 20 ms real sleeps (2.4 s in
				// all) give the server threads time to answer.
				StubServer.idleFor(100);
				Thread.sleep(20);
			}
			View screen = activity.getWindow().getDecorView();
			// The screenshot has the size of the decor view after layout.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			SCREENSHOT.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(SCREENSHOT);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}
}
