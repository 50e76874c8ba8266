package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Walle's channel reader (not served by any registry): reads the channel JSON that the
 * packager writes into the APK signing block under id 0x71777777; null when the APK has none.
 */
public class WalleChannelReader {
	private static final int CHANNEL_BLOCK_ID = 0x71777777;

	public static String getChannel(Context context) {
		try (RandomAccessFile apk = new RandomAccessFile(context.getPackageCodePath(), "r")) {
			long eocd = apk.length() - 22;
			ByteBuffer b = read(apk, eocd, 22);
			if (b.getInt(0) != 0x06054b50) {
				return null;
			}
			long centralDirectory = b.getInt(16) & 0xffffffffL;
			ByteBuffer footer = read(apk, centralDirectory - 24, 24);
			if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
				return null;
			}
			long size = footer.getLong(0);
			ByteBuffer pairs = read(apk, centralDirectory - size + 16, (int) size - 24);
			while (pairs.remaining() >= 12) {
				long length = pairs.getLong();
				int id = pairs.getInt();
				byte[] value = new byte[(int) length - 4];
				pairs.get(value);
				if (id == CHANNEL_BLOCK_ID) {
					return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws Exception {
		byte[] bytes = new byte[length];
		file.seek(offset);
		file.readFully(bytes);
		return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
	}
}
