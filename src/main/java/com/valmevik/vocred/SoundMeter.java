package com.valmevik.vocred;

import android.content.Context;
import android.media.MediaRecorder;

import com.bratato.volunteer.activity.GlobalApplication;

import java.io.File;

/**
 * 录音：以 AMR 格式录到 SD 卡的 volunteer 目录，并给出当前音量
 */
public class SoundMeter {
	// 音量 0 到 约12
	private static final double EMA_FILTER = 2700.0;
	private final Context context;
	private MediaRecorder mRecorder;

	public SoundMeter(Context context) {
		this.context = context;
	}

	/**
	 * Does nothing while a recording runs. A failed prepare or start leaves mRecorder null, so
	 * start can be called again.
	 */
	public void start(String name) {
		if (mRecorder != null) {
			return;
		}
		String dir = ((GlobalApplication) context.getApplicationContext()).volunteer_sdpath;
		try {
			mRecorder = new MediaRecorder();
			// MediaRecorder needs this order: source, format, encoder and output file, then
			// prepare, then start.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(new File(dir, name).getPath());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			mRecorder = null;
		}
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				// stop throws when no audio was captured; release still runs afterwards.
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

	public double getAmplitude() {
		if (mRecorder != null) {
			// getMaxAmplitude tops out at 32767, so this ranges from 0 to about 12.1 (32767 /
			// 2700).
			return mRecorder.getMaxAmplitude() / EMA_FILTER;
		}
		return 0;
	}
}
