/*
 * Static helpers that pack primitives into byte arrays and back, plus URL-encoding and reading a
 * whole file into memory. Each write method has a matching read method that reverses it:
 * intToBytes and bytesToInt, longToBytes and bytesToLong, shortToBytes and bytesToShort,
 * floatToBytes and bytesToFloat. The int, long and short helpers put the most significant byte
 * first, but the float pair puts the lowest byte first. A float written by floatToBytes must
 * therefore be read back with bytesToFloat and not with the int readers.
 */
package net.ralrivel.dayi.whiteboard.components.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonUtil {

	/**
	 * 将字节数组转换为int
	 * 
	 * @param byteArray
	 * @return
	 */
	public static int bytesToInt(byte[] byteArray) {
		int bit8 = 8;
		int mask = 0xff;
		int value = 0;
		for (int i = 0; i < byteArray.length; i++) {
			// Big-endian: the first byte gets the largest shift, and a shorter array is
			// right-aligned. For example {0x00, 0x01, 0x86, 0xA0} gives 65536 + 34304 + 160 =
			// 100000, and an empty array returns 0.
			int shift = (byteArray.length - 1 - i) * bit8;
			// The mask undoes sign extension, so a byte holding -122 (0x86) adds 0x86 and not
			// 0xFFFFFF86.
			value |= (byteArray[i] & mask) << shift;
		}
		return value;
	}

	/**
	 * Reads exactly four bytes starting at from, in the same big-endian order; the array must hold
	 * from+4 bytes, otherwise indexing throws ArrayIndexOutOfBoundsException.
	 */
	public static int bytesToInt(byte[]byteArray,int from) {
		int bit8 = 8;
		int byteLen=4;
		int mask = 0xff;
		int value = 0;
		for (int i = from; i < from+byteLen; i++) {
			// As i runs from from to from+3 the shift goes 24, 16, 8, 0, whatever the array's
			// total length.
			int shift = (from + byteLen - 1 - i) * bit8;
			value |= (byteArray[i] & mask) << shift;
		}
		return value;
	}

	/**
	 * 将int型转换为byte型
	 * 
	 * @param value
	 * @return
	 */
	public static byte[] intToBytes(int value) {
		int move24 = 24;
		int move16 = 16;
		int move8 = 8;
		int zero = 0x000000ff;

		// Highest byte first, the inverse of bytesToInt: 100000 becomes {0x00, 0x01, 0x86, 0xA0},
		// and the byte cast keeps the low eight bits, so 0x86 is stored as -122.
		byte[] b = new byte[4];
		b[0] = (byte) ((value >> move24) & zero);
		b[1] = (byte) ((value >> move16) & zero);
		b[2] = (byte) ((value >> move8) & zero);
		b[3] = (byte) (value & zero);
		return b;
	}

	public static long bytesToLong(byte[] byteArray) {
		int bit8 = 8;
		int mask = 0xff;
		long value = 0;

		for (int i = 0; i < byteArray.length; i++) {
			int shift = (byteArray.length - 1 - i) * bit8;
			// The cast to long has to come before the shift: an int shift uses only the low five
			// bits of the distance, so any byte needing a shift of 32 or more would land in the
			// wrong place.
			value |= (long) (byteArray[i] & mask) << shift;
		}

		return value;
	}

	public static byte[] longToBytes(long value) {
		byte[] b = new byte[8];
		int move56 = 56;
		int move48 = 48;
		int move40 = 40;
		int move32 = 32;
		int move24 = 24;
		int move16 = 16;
		int move8 = 8;
		long zero = 0x00000000000000ffL;
		// Big-endian like intToBytes, so bytesToLong(longToBytes(v)) returns v.
		b[0] = (byte) ((value >> move56) & zero);
		b[1] = (byte) ((value >> move48) & zero);
		b[2] = (byte) ((value >> move40) & zero);
		b[3] = (byte) ((value >> move32) & zero);
		b[4] = (byte) ((value >> move24) & zero);
		b[5] = (byte) ((value >> move16) & zero);
		b[6] = (byte) ((value >> move8) & zero);
		b[7] = (byte) (value & zero);

		return b;
	}

	/**
	 * Copies leng bytes starting at startIndex. When the range runs past the end it returns an
	 * empty array instead of throwing; for example, a 10-byte array with startIndex 8 and leng 4
	 * gives length 0.
	 */
	public static byte[] getBytes(byte[] bytes, int startIndex, int leng) throws Exception {
		byte[] data = bytes;
		byte[] returnValue = null;
		if (data.length < startIndex + leng) {
			returnValue = new byte[0];
		} else {
			returnValue = new byte[leng];
			for (int i = 0; i < leng; i++) {
				try {
					returnValue[i] = data[startIndex + i];
				} catch (Exception ex) {
					// An indexing failure, such as one caused by a negative startIndex, is
					// rethrown as a plain Exception that carries only the original message.
					throw new Exception(ex.getMessage());					
				}
			}
		}
		return returnValue;
	}

	/**
	 * float转换为4字节数组（低位在前）
	 */
	public static byte[] floatToBytes(float f) {
		byte[] bb = new byte[4];
		// Lowest byte first: byteValue keeps the low eight bits and the shift then brings the next
		// byte down, so bb[0] holds bits 0-7 and bb[3] holds bits 24-31.
		int bits = Float.floatToIntBits(f);
		for (int i = 0; i < 4; i++) {
			bb[i] = new Integer(bits).byteValue();
			bits = bits >> 8;
		}
		return bb;
	}

	/**
	 * 从index开始读取4字节（低位在前）转换为float
	 */
	public static float bytesToFloat(byte[] b, int index) {
		// Mirrors floatToBytes, with b[index] as the lowest byte. Each byte is sign-extended when
		// widened, and the mask after each OR clears bits that spill above the bytes gathered so
		// far; for example, b[index] = -1 first gives -1 and the mask turns it into 0xFF. The
		// compound OR narrows back to int, so the final shift by 24 needs no mask.
		int bits = b[index + 0];
		bits &= 0xff;
		bits |= ((long) b[index + 1] << 8);
		bits &= 0xffff;
		bits |= ((long) b[index + 2] << 16);
		bits &= 0xffffff;
		bits |= ((long) b[index + 3] << 24);
		return Float.intBitsToFloat(bits);
	}

	/**
	 * Same decoding as bytesToFloat(b, index) with index 0.
	 */
	public static float bytesToFloat(byte[] b) {
		int bits = b[0];
		bits &= 0xff;
		bits |= ((long) b[1] << 8);
		bits &= 0xffff;
		bits |= ((long) b[2] << 16);
		bits &= 0xffffff;
		bits |= ((long) b[3] << 24);
		return Float.intBitsToFloat(bits);
	}

	public static void main(String[] args) {
		int i = 100000;
		byte[] bb = intToBytes(i);
		bytesToInt(bb);
	}

	/**
	 * Percent-encodes param for use in a URL as UTF-8, so a space becomes '+'; returns null if the
	 * encoding is reported as unsupported.
	 */
	public static String hanziToUtf8(String param) {
		String result = null;
		try {
			result = URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	public static short bytesToShort(byte[] bb) {
		int move8 = 8;
		int mask = 0xff;
		short value = 0;
		// Big-endian: {0x01, 0x02} gives 0x0102 = 258. The compound OR narrows the result back to
		// short, so {0xFF, 0xFF} gives -1.
		value |= (bb[0] & mask) << move8;
		value |= (bb[1] & mask);
		return value;
	}

	public static byte[] shortToBytes(short value) {
		byte[] bb = new byte[2];
		int move8 = 8;
		int mask = 0xff;
		// High byte first, the inverse of bytesToShort.
		bb[0] = (byte) ((value >> move8) & mask);
		bb[1] = (byte) (value & mask);
		return bb;
	}

	public static byte[] readFile(String path) {
		File file = new File(path);
		FileInputStream fin = null;
		DataInputStream din = null;
		byte[] body = null;
		try {
			fin = new FileInputStream(file);
			din = new DataInputStream(fin);
			// The buffer is sized once from the file length, so the loop assumes the file does not
			// grow while it is being read.
			int len = (int) file.length();
			byte[] tmp = new byte[1024];
			int length = 0;
			body = new byte[len];
			while ((length = din.read(tmp)) != -1) {
				// body.length - len is the number of bytes copied so far, so each chunk of up to
				// 1024 bytes lands right after the previous one before len shrinks.
				System.arraycopy(tmp, 0, body, body.length - len, length);
				len -= length;
			}
		} catch (Exception e) {
		} finally {
			try {
				fin.close();
				din.close();
			} catch (Exception ex) {
			}
		}
		// Null when the file could not be opened; after a read error the array comes back holding
		// only the bytes read so far, with the rest zero.
		return body;
	}
	public static String StringFormat(String format,Object... obj){
		if(obj instanceof Object[]){
			for (int i = 0; i < obj.length; i++) {
				
			}
		}
		return null;
		
	}
}
