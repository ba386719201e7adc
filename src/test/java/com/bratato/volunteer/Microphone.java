package com.bratato.volunteer;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The microphone is a device that the tests can't have: when a recording stops, this writes a short
 * AMR file where the app asked the recorder to record.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
	/**
	 * Begins with the AMR file header "#!AMR\n", so the file starts the way an AMR file does.
	 */
	public static final byte[] RECORDED = "#!AMR\n recorded voice".getBytes();

	@Implementation
	@Override
	protected void stop() {
		// The shadow's own stop runs first. The file then goes to the path the app gave
		// setOutputFile.
		super.stop();
		try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
			out.write(RECORDED);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
