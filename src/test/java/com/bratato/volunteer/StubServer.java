package com.bratato.volunteer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratato.volunteer.activity.GlobalApplication;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.VolunteerServer;

/**
 * Starts the stub server once, gives each test fresh seeded data, points the app at it, and waits
 * for the app's asynchronous requests by running the main looper.
 */
public final class StubServer {
	private static VolunteerServer server;

	private StubServer() {
	}

	public static VolunteerServer start() {
		try {
			if (server == null) {
				server = new VolunteerServer(VolunteerServer.DEFAULT_DATA, System.out).start(0);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.reset();
		GlobalApplication.host = server.url();
		return server;
	}

	public static void stop() {
		server.stop();
		server = null;
	}

	/** Runs the main looper until the condition holds (the app's replies arrive on it). */
	public static void waitFor(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for the app");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the app's clock run on, so that its delayed messages are handled. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
