package com.bratato.volunteer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratato.volunteer.activity.GlobalApplication;
import com.king.photo.util.BitmapAndGlobalUtils;
import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.VolunteerServer;

/**
 * Starts the stub server once, gives each test fresh seeded data, points the app at it, and waits
 * for the app's asynchronous requests by running the main looper.
 */
public final class StubServer {
	/**
	 * Static, so one server serves every test in the JVM; start creates it only once.
	 */
	private static VolunteerServer server;
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	private StubServer() {
	}

	public static VolunteerServer start() {
		try {
			if (server == null) {
				// Port 0 takes any free port. Output goes into printed as UTF-8 with autoflush, so
				// printed() sees each line at once.
				server = new VolunteerServer(VolunteerServer.DEFAULT_DATA, new PrintStream(printed, true, "UTF-8"))
						.start(0);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Every start reseeds the data, even when the server was already running.
		server.reset();
		newProcess();
		// Set on each start because a server started again after stop can have a new port.
		GlobalApplication.host = server.url();
		return server;
	}

	/** Each test is a fresh start of the app: its process-wide state goes back to the first launch. */
	private static void newProcess() {
		GlobalApplication.isChangeRegion = false;
		GlobalApplication.region_id = "0";
		GlobalApplication.chooseRegionMergerName = null;
		GlobalApplication.choosedProvince_region_id = null;
		GlobalApplication.currentLatLng = null;
		GlobalApplication.MineQRBitmap = null;
		BitmapAndGlobalUtils.totalSelectImgs.clear();
		System.clearProperty("volunteer.location");
		try {
			// Clears CacheHelper's private static field tail by reflection. Renaming that field
			// makes every start fail with IllegalStateException.
			Field tail = CacheHelper.class.getDeclaredField("tail");
			tail.setAccessible(true);
			tail.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What the server has written to its output (such as the phone codes it would send). */
	public static String printed() {
		try {
			return printed.toString("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Posts a form to the server as the app would, and gives the answer's text. */
	public static String post(String path, String... keysAndValues) {
		try {
			StringBuilder form = new StringBuilder();
			// Reads key and value two at a time; an odd trailing key is dropped. Example: ("a",
			// "1", "b") sends a=1.
			for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keysAndValues[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
			}
			// Setting doOutput turns the request into a POST.
			HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
			connection.setDoOutput(true);
			connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
			try (Scanner answer = new Scanner(connection.getInputStream(), "UTF-8")) {
				// The "\A" delimiter reads the whole body as one token; an empty body throws
				// NoSuchElementException.
				return answer.useDelimiter("\\A").next();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Uploads a file as the app does (multipart imgFile), and gives the path the server keeps it under. */
	public static String upload(String dir, String name, byte[] data) {
		try {
			// The boundary must not occur inside data, or the server would cut the file short.
			String boundary = "----stubtest";
			HttpURLConnection connection = (HttpURLConnection) new URL(server.url()
					+ "/commit.php/upload_file?dir=" + dir).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"imgFile\"; filename=\""
					+ name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			body.write(data);
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			connection.getOutputStream().write(body.toByteArray());
			try (Scanner answer = new Scanner(connection.getInputStream(), "UTF-8")) {
				return GsonParser.getJsonValue(answer.useDelimiter("\\A").next(), "url");
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * After this, post and upload need start again, which creates a new server.
	 */
	public static void stop() {
		server.stop();
		server = null;
	}

	/**
	 * Runs the main looper until the condition holds (the app's replies arrive on it). The app's
	 * clock runs on as fast as the real one, so that its timers and the server's replies keep the
	 * order they would have on a device.
	 */
	public static void waitFor(BooleanSupplier done) {
		waitFor(done, true);
	}

	/**
	 * Runs the main looper until the condition holds, with the app's clock creeping one millisecond a
	 * poll (so that frames still come), as on a device whose network answers before its timers fire
	 * however slow this machine is.
	 */
	public static void waitForReply(BooleanSupplier done) {
		waitFor(done, false);
	}

	private static void waitFor(BooleanSupplier done, boolean clockRuns) {
		long start = System.currentTimeMillis();
		long last = start;
		while (!done.getAsBoolean()) {
			long now = System.currentTimeMillis();
			// Measured in real time: 15 s of wall clock, whatever the app clock did.
			if (now - start > 15000) {
				throw new AssertionError("timed out waiting for the app");
			}
			// Example: a poll that took 12 ms moves the app clock 12 ms when clockRuns is true,
			// and 1 ms when it is false.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockRuns ? Math.max(1, now - last) : 1));
			last = now;
			try {
				// The sleep gives the client and server threads time to deliver replies to the
				// looper.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Lets the app's requests still under way be answered before a test ends: the clients' pool has
	 * no active or queued task (seen twice, a poll apart) and the main looper is idle.
	 */
	public static void awaitRequests() {
		// Assumes the client's pool is a ThreadPoolExecutor; any other pool fails here with
		// ClassCastException.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) GlobalApplication.client.getThreadPool();
		// A one-element array, so the lambda can update the count.
		int[] quietPolls = { 0 };
		waitForReply(() -> {
			boolean quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
					&& shadowOf(Looper.getMainLooper()).isIdle();
			quietPolls[0] = quiet ? quietPolls[0] + 1 : 0;
			// A request handed from the pool to the looper between checks looks quiet once, so two
			// quiet polls in a row are required.
			return quietPolls[0] > 1;
		});
	}

	/** Lets the app's clock run on, so that its delayed messages are handled. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
