/*
 * Tests whether the microphone records anything. A background thread records four seconds of
 * AMR-NB audio into a fixed file on external storage and checks the file's length. It then posts a
 * Message whose arg1 is 1 or 0 to a Handler, which calls onMicHaveVoice or onMicNoVoice. The
 * no-argument Handler binds to the creating thread's Looper, so construct this on a Looper thread;
 * the callbacks run there.
 */
package net.ralrivel.dayi.im.phone.student.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CheckMicphone {
	
	private Handler checkMicHandler;
	
	public interface IHandleMicphoneChecked{
		public void onMicNoVoice();
		public void onMicHaveVoice();
	}
	
	public CheckMicphone(final IHandleMicphoneChecked micphoneCheckedHandler){
		checkMicHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// An arg1 of 1 means the recording produced data; any other value reports no
				// voice.
				if (1 == msg.arg1) {
					micphoneCheckedHandler.onMicHaveVoice();
				}else {
					micphoneCheckedHandler.onMicNoVoice();
				}
			}

		};
	}

	public void check() {
		Thread checkMicThread = new Thread() {
			public void run() {
				Message msg = checkMicHandler.obtainMessage();
				msg.arg1 = 1;

				final String localSavePath = Environment.getExternalStorageDirectory() +"/dayi"+ "/testvoice.pcm";

				try {
					File file = new File(localSavePath);
					// Deleting first stops a file left from an earlier check from being measured
					// if this recording fails.
					if (file.exists()) {
						file.delete();
					}
					MediaRecorder recorder = new MediaRecorder();
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					recorder.setOutputFile(localSavePath);
					recorder.prepare();
					recorder.start();

					// Blocks this worker thread for the whole four-second recording.
					Thread.sleep(4000);

					recorder.stop();
					recorder.reset();
					recorder.release();
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					msg.arg1 = 0;
					checkMicHandler.sendMessage(msg);
					return;
				}
				long length = 0;
				RandomAccessFile raFile = null;
				try {     // 定位到该文件位置。然后检测是否有声音输入
					raFile = new RandomAccessFile(localSavePath, "r");
					length = raFile.length();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					try {
						if(raFile != null){
							raFile.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// Length alone decides: any bytes written count as voice, while a missing file
				// leaves length at 0.
				if (length > 0) {
					msg.arg1 = 1;
				}else {
					msg.arg1 = 0;
				}
				
				checkMicHandler.sendMessage(msg);
			}
		};

		checkMicThread.start();
	}

}
