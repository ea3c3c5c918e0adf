// Stand-in for the app's Mp3Recorder (com.buihha.audiorecorder, microphone + lame encoder): own code
// written from the app's callers. There is no microphone here: the recording is silence.
package com.buihha.audiorecorder;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * startRecording(fileName) 开始录到 <外部存储>/lefthand/<fileName>, stopRecording() 结束并写好文件.
 * 本替身录下的是静音: 按录音时长写 MP3 静音帧 (MPEG-1 Layer III, 128 kbps, 44.1 kHz, 单声道, 每帧约 26 毫秒).
 */
public class Mp3Recorder {

	private static final int FRAME_LENGTH = 417;
	private static final int FRAME_MILLIS = 26;

	private File file;
	private long startTime;
	private boolean recording;

	public void startRecording(String fileName) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "lefthand");
		if (!dir.exists())
			dir.mkdirs();
		file = new File(dir, fileName);
		new FileOutputStream(file).close();
		startTime = System.currentTimeMillis();
		recording = true;
	}

	public void stopRecording() throws IOException {
		if (!recording)
			return;
		recording = false;
		long frames = Math.max(1, (System.currentTimeMillis() - startTime) / FRAME_MILLIS);
		byte[] frame = new byte[FRAME_LENGTH];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		frame[3] = (byte) 0xC0;
		FileOutputStream out = new FileOutputStream(file);
		try {
			for (long i = 0; i < frames; i++) {
				out.write(frame);
			}
		} finally {
			out.close();
		}
	}
}
