/*
 * Shows a looping "." / ".." / "..." / blank animation in one TextView, stepping every 327 ms on a
 * Handler. start() begins the chain, and each step reposts itself while isRunning is true. stop()
 * only clears the flag, so one more pending step still runs and then blanks the text.
 */
package com.galvetec.makkalauto.user.utils;

import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

public class DotAnimation {
	
	private TextView txt1; 
	private Handler mHandler;
	private boolean isRunning;
	private final int ANIMATION_SPEED = 327;
	
	private int count=1;
	
	/**
	 * new Handler() binds to the calling thread's Looper, so this must be built on a thread that
	 * has one, normally the UI thread.
	 */
	public DotAnimation(TextView txt1) {
		this.txt1 = txt1;
		this.mHandler = new Handler();
		count = 1;
		isRunning = false;
	}
	
	
	public void start(){
		isRunning = true;
		count = 1;
		// One chain of steps at a time, also when started again within a step
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, ANIMATION_SPEED);
	}
	
	public void stop(){
		isRunning = false;
		count = 1;
	}
	
	Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			
			// After showing the blank step, count is 5, so it wraps back to 1. The cycle is 1→".",
			// 2→"..", 3→"...", 4→"".
			if(count==5){
				count =1;
			}
			Log.d("", "count-------->" + count);
			switch(count){
			case 1:
				txt1.setText(".");
				break;
			case 2:
				txt1.setText("..");
				break;
			case 3:
				txt1.setText("...");
				break;
			case 4:
				txt1.setText("");
				break;
			}
			
			count++;
			if(isRunning){
				mHandler.postDelayed(mRunnable, ANIMATION_SPEED);
			}else{
				txt1.setText("");
			}
			
		
		}
	};
	
	public boolean isRunning(){
		return isRunning;
	}
	
}
