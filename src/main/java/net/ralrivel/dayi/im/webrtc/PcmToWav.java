package net.ralrivel.dayi.im.webrtc;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** 给语音引擎录下的PCM（16kHz、单声道、16位）加上WAV文件头 */
public class PcmToWav {

	private static final int SAMPLE_RATE = 16000;
	private static final int CHANNELS = 1;
	private static final int BITS = 16;

	public static void pcmToWave(String pcmPath, String wavPath) {
		FileInputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(pcmPath);
			long dataLen = in.getChannel().size();
			out = new FileOutputStream(wavPath);
			out.write(header(dataLen));
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static byte[] header(long dataLen) {
		int byteRate = SAMPLE_RATE * CHANNELS * BITS / 8;
		byte[] h = new byte[44];
		put(h, 0, "RIFF");
		le(h, 4, dataLen + 36, 4);
		put(h, 8, "WAVE");
		put(h, 12, "fmt ");
		le(h, 16, 16, 4);
		le(h, 20, 1, 2);
		le(h, 22, CHANNELS, 2);
		le(h, 24, SAMPLE_RATE, 4);
		le(h, 28, byteRate, 4);
		le(h, 32, CHANNELS * BITS / 8, 2);
		le(h, 34, BITS, 2);
		put(h, 36, "data");
		le(h, 40, dataLen, 4);
		return h;
	}

	private static void put(byte[] h, int at, String s) {
		for (int i = 0; i < 4; i++) h[at + i] = (byte) s.charAt(i);
	}

	private static void le(byte[] h, int at, long v, int n) {
		for (int i = 0; i < n; i++) h[at + i] = (byte) (v >> (8 * i));
	}
}
