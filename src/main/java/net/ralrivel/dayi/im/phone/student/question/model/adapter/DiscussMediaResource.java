/*
 * Wraps one MediaPlayer for a voice file in the external "dayi" folder together with the animation
 * set as the icon's background. The constructor prepares the player. The completion listener
 * restores the default icon background, then releases the player and sets it to null. play
 * rebuilds the player in that case, and isPlaying and release treat null as not playing.
 */
package net.ralrivel.dayi.im.phone.student.question.model.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Environment;
import android.widget.ImageView;

import com.qualatia.dayi.R;

import java.io.File;
import java.io.IOException;

public class DiscussMediaResource {
	private AnimationDrawable animationDrawable;
	private String discussVoiceName;
	private MediaPlayer mediaPlayer;
	private OnCompletionListener completionListener;
	
	public DiscussMediaResource(String discussVoiceName, final ImageView imageView) {
		this.discussVoiceName = discussVoiceName;
		imageView.setBackgroundResource(R.drawable.answer_voice_playing_anim);
		// The resource set just above must be an AnimationDrawable, or this cast fails.
		animationDrawable = (AnimationDrawable) imageView.getBackground();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);// 指定播放音频为通话音频通道
		completionListener = new OnCompletionListener() { // 播放完毕时回调

					@Override
					public void onCompletion(MediaPlayer mp) {
						imageView
							.setBackgroundResource(R.drawable.answer_voice_playing_default);
						mp.release();
						// Setting the field to null lets play build a new player and makes
						// isPlaying return false after the clip ends.
						mediaPlayer = null;
					}
					
				};
		mediaPlayer.setOnCompletionListener(completionListener);
		
		String video = Environment.getExternalStorageDirectory() + "/dayi/" + discussVoiceName;
		File file = new File(video);

		// Failures here are only printed, so the player may be left unprepared.
		try {
			// 指定要播放的文件
			mediaPlayer.setDataSource(file.getAbsolutePath());
			// 准备资源
			mediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void play() throws IllegalStateException, IOException {
		// A null player means the clip ended or release ran, so a new player is built and prepared
		// with the same completion listener.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setDataSource(Environment.getExternalStorageDirectory() + "/dayi/" + discussVoiceName);
			mediaPlayer.prepare();
		}
		// 开始播放语音
		mediaPlayer.start();
		animationDrawable.start();
	}
	
	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}
	
	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
		// Pausing only stops the animation; the playing background stays until completion swaps it
		// for the default.
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public String getDiscussVoiceName() {
		return discussVoiceName;
	}

	public void setDiscussVoiceName(String discussVoiceName) {
		this.discussVoiceName = discussVoiceName;
	}
	
}
