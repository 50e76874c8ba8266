// Stand-in for the WebRTC voice engine's Java API (native VoE): records the microphone to a raw PCM file (16 kHz, mono, 16-bit; silence where no microphone answers), plays files with MediaPlayer, sends and receives nothing over the network.
package org.webrtc.videoengineapp;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ViEAndroidJavaAPI {
	private static final int RATE = 16000;
	private Context context;
	private int channels;
	private volatile boolean recording;
	private Thread recorder;
	private MediaPlayer player;

	public ViEAndroidJavaAPI(Context context) {
		this.context = context;
	}

	public void VoE_Create(Context context) {
		this.context = context;
	}

	/**
	 * The real call starts the native voice engine, but here nothing is set up, audioOnly is
	 * ignored and 0 always comes back.
	 */
	public int VoE_Init(boolean audioOnly) {
		return 0;
	}

	public int VoE_CreateChannel() {
		return channels++;
	}

	private int check(int channel) {
		return channel >= 0 && channel < channels ? 0 : -1;
	}

	public int VoE_DeleteChannel(int channel) {
		return check(channel);
	}

	/**
	 * Noise suppression and echo cancellation are never switched on in this stub, since both flags
	 * are ignored and 0 is returned, whereas the real engine applies these filters natively.
	 */
	public int VoE_SetNSStatus(boolean enable) {
		return 0;
	}

	public int VoE_SetECStatus(boolean enable) {
		return 0;
	}

	public int VoE_SetLocalReceiver(int channel, int port) {
		return check(channel);
	}

	public int VoE_StartListen(int channel) {
		return check(channel);
	}

	public int VoE_StopListen(int channel) {
		return check(channel);
	}

	public int VoE_SetSendDestination(int channel, int port, String ip) {
		return check(channel);
	}

	public int VoE_SetSendCodec(int channel, int codec) {
		return check(channel);
	}

	public int VoE_StartSend(int channel) {
		return check(channel);
	}

	public int VoE_StopSend(int channel) {
		return check(channel);
	}

	public int VoE_StartPlayout(int channel) {
		return check(channel);
	}

	public int VoE_StopPlayout(int channel) {
		stopPlaying();
		return check(channel);
	}

	private AudioManager audioManager() {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public int VoE_SetLoudspeakerStatus(boolean on) {
		audioManager().setSpeakerphoneOn(on);
		return 0;
	}

	// level 0..255
	public void VoE_SetSpeakerVolume(int level) {
		AudioManager am = audioManager();
		am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, level * am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) / 255, 0);
	}

	public int VoE_StartRecordingMicrophone(String fileName, boolean loop) {
		stopRecording();
		final FileOutputStream out;
		try {
			out = new FileOutputStream(fileName);
		} catch (IOException e) {
			return -1;
		}
		recording = true;
		recorder = new Thread(() -> record(out));
		recorder.start();
		return 0;
	}

	// Writes as many bytes as the time passed calls for, from the microphone or else zeros.
	private void record(FileOutputStream out) {
		long start = System.nanoTime();
		AudioRecord mic = null;
		try {
			mic = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, RATE * 2);
			if (mic.getState() == AudioRecord.STATE_INITIALIZED) {
				mic.startRecording();
			} else {
				mic.release();
				mic = null;
			}
		} catch (RuntimeException e) {
			mic = null;
		}
		byte[] buf = new byte[RATE * 2];
		long written = 0;
		try {
			while (recording) {
				Thread.sleep(100);
				int due = (int) Math.min(buf.length, ((System.nanoTime() - start) / 1000000L * RATE * 2 / 1000 - written) & ~1L);
				int n = mic == null ? 0 : mic.read(buf, 0, due);
				if (n <= 0) {
					Arrays.fill(buf, 0, due, (byte) 0);
					n = due;
				}
				out.write(buf, 0, n);
				written += n;
			}
		} catch (IOException | InterruptedException e) {
			recording = false;
		} finally {
			if (mic != null) {
				mic.stop();
				mic.release();
			}
			try {
				out.close();
			} catch (IOException e) {
			}
		}
	}

	private void stopRecording() {
		recording = false;
		if (recorder != null) {
			try {
				recorder.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			recorder = null;
		}
	}

	public int VoE_StartPlayingFileLocally(int channel, String fileName, boolean loop, int format) {
		stopPlaying();
		final MediaPlayer mp = new MediaPlayer();
		try {
			mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			mp.setDataSource(fileName);
			mp.setLooping(loop);
			mp.setOnCompletionListener(done -> {
				done.release();
				if (player == done) {
					player = null;
				}
			});
			mp.prepare();
			mp.start();
		} catch (IOException | RuntimeException e) {
			mp.release();
			return -1;
		}
		player = mp;
		return check(channel);
	}

	private void stopPlaying() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public int VoE_Terminate() {
		stopRecording();
		stopPlaying();
		return 0;
	}

	public void VoE_Delete() {
		VoE_Terminate();
		channels = 0;
	}
}
