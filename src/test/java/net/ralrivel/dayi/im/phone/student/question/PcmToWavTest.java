package net.ralrivel.dayi.im.phone.student.question;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import net.ralrivel.dayi.im.webrtc.PcmToWav;

import org.junit.Test;

/** 录音的PCM加上44字节WAV头，长度字段与数据一致 */
public class PcmToWavTest {

	@Test
	public void wavHeaderCarriesDataLength() throws Exception {
		File pcm = File.createTempFile("taolun", ".pcm");
		Files.write(pcm.toPath(), new byte[32000]);
		String wav = pcm.getPath().replace(".pcm", ".wav");
		PcmToWav.pcmToWave(pcm.getPath(), wav);
		byte[] out = Files.readAllBytes(new File(wav).toPath());
		ByteBuffer b = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(44 + 32000, out.length);
		assertEquals("RIFF", new String(out, 0, 4, "US-ASCII"));
		assertEquals(32000 + 36, b.getInt(4));
		assertEquals(16000, b.getInt(24));
		assertEquals(32000, b.getInt(40));
		pcm.delete();
		new File(wav).delete();
	}
}
