/*
 * Copies a raw PCM file into a new file that starts with a 44-byte little-endian WAV header built
 * from fixed 16 kHz, mono, 16-bit settings. Any error is logged and swallowed, so callers get no
 * signal that the conversion failed.
 */
package net.ralrivel.dayi.im.webrtc;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 把录音得到的PCM（16kHz、单声道、16位小端）加上WAV文件头
 */
public class PcmToWav {
	private static final int SAMPLE_RATE = 16000;
	private static final int CHANNELS = 1;
	private static final int BITS = 16;

	public static void pcmToWave(String pcmPath, String wavPath) {
		try (FileInputStream in = new FileInputStream(pcmPath); FileOutputStream out = new FileOutputStream(wavPath)) {
			int dataLength = (int) in.getChannel().size();
			// The byte rate is 16000 × 1 × 16 / 8 = 32000 bytes per second. The block align
			// written below is 1 × 16 / 8 = 2.
			int byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
			ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
			// The RIFF size counts everything after its own field: the 36 remaining header bytes
			// plus the data. For example, 64000 bytes of audio give 64036.
			header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
			header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) CHANNELS).putInt(SAMPLE_RATE)
					.putInt(byteRate).putShort((short) (CHANNELS * BITS / 8)).putShort((short) BITS);
			header.put("data".getBytes()).putInt(dataLength);
			out.write(header.array());
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (Exception e) {
			Log.e("PcmToWav", "转换失败: " + pcmPath, e);
		}
	}
}
