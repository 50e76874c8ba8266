/*
 * Plays the frame animation resource on an ImageView, then stops it after a set number of seconds
 * using a daemon Timer.
 */
package net.ralrivel.dayi.im.phone.student.utils;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.qualatia.dayi.R;

import java.util.Timer;
import java.util.TimerTask;

public class AnimationUtils {
	
	
	private ImageView iv;
	private AnimationDrawable animationDrawable;
	
	/**
	 * Replaces the view's image with the animation resource; the cast expects that resource to
	 * load as an AnimationDrawable.
	 */
	public AnimationUtils(ImageView iv){
		this.iv = iv;
		iv.setImageResource(R.drawable.animation);
		animationDrawable = (AnimationDrawable) iv.getDrawable();
	}
	
	/**
	 * A time of 3 schedules the stop after 3000 ms; the timer thread is a daemon, so it never
	 * keeps the process alive.
	 */
	public void stratAnimation(int time){
		animationDrawable.start();
		Timer timer = new Timer(true);
		task = new TimerTask() {
			
			@Override
			public void run() {
				stopAnimation();
			}
		};
		timer.schedule(task,time*1000);
	}
	
	public void stopAnimation(){
		animationDrawable.stop();
	}
	
	/**
	 * Each stratAnimation call replaces this task with a new one.
	 */
	TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
			stopAnimation();
		}
	};
}
