/*
 * Shows a short coloured text banner on the current Activity. It builds static views, adds them to
 * the content view with a scale_in animation, and hides them after a delay with scale_out. Every
 * call shares static state. The context must be an Activity, since it is cast to one.
 */
package com.galvetec.makkalauto.user.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.galvetec.makkalauto.user.R;

public final class Troast { 
	/**
	 * Set false by MakeTroast and back to true by the hide runnable or remove(). While it is
	 * false, MakeTroast does nothing.
	 */
	static boolean isTroastCompleted = true;
	public static final int LENGTH_SHORT = 1000; 
	public static final int LENGTH_MID = 2000;
	public static final int LENGTH_LONG = 3000; 

	/**
	 * The last Activity passed in. The getters and the hide runnable use it, so MakeTroast must
	 * set it before they run.
	 */
	static Context mcontext;
	static LinearLayout linearLayout;
	private static TextView txtMessage;
	private static LayoutParams params;
	private static Handler handler;
	

	/*
	 * Method MakeTroast() :to make Troast. Three durations: LENGTH_SHORT
	 * for 1 sec, LENGTH_MID for 2 sec, LENGTH_LONG for 3 sec; any other
	 * value falls back to LENGTH_MID
	 */
	public static void MakeTroast(Context context, String text, int duration, int color) {
		// A call made while a banner is still showing is dropped, not queued.
		if(isTroastCompleted){
			isTroastCompleted = false;
			// Views built for an earlier screen are not reused in another
			if (mcontext != context) {
				linearLayout = null;
				txtMessage = null;
			}
			mcontext = context;
			
			// Only the three exact constants pass. For example, 1500 or 5000 becomes 2000.
			if(duration != LENGTH_SHORT && duration != LENGTH_MID && duration != LENGTH_LONG){
				duration = LENGTH_MID;
			}
			
			LinearLayout linearLayoutTroast = getLinearInstance();
			TextView txtMessageTroast = getTextInstance();
			LayoutParams paramsTroast = getLayoutParamsInstance();
			
			linearLayoutTroast.setLayoutParams(paramsTroast);
			linearLayoutTroast.setPadding(7, 10, 7, 10);
			linearLayoutTroast.setGravity(Gravity.CENTER);
			linearLayoutTroast.setBackgroundColor(color);
			
			txtMessageTroast.setTextAppearance(context, android.R.style.TextAppearance_Small);
			txtMessageTroast.setText(text);
			txtMessageTroast.setGravity(Gravity.CENTER);
			
			linearLayoutTroast.removeAllViews();
			linearLayoutTroast.addView(txtMessageTroast);
			linearLayoutTroast.bringChildToFront(((Activity) mcontext).getCurrentFocus());
			
			// The reused layout may still be attached from an earlier banner in this Activity.
			// Adding a view that already has a parent throws, so it is detached first.
			ViewGroup vg = (ViewGroup)linearLayoutTroast.getParent();
			if (vg != null)
			    vg.removeView(linearLayoutTroast);
			((Activity) mcontext).addContentView(linearLayoutTroast,paramsTroast);
			
			Animation animation = AnimationUtils.loadAnimation(mcontext, R.anim.scale_in);
			linearLayoutTroast.startAnimation(animation);
			
			Handler handlerTroast = getHandler();
			// The hide step runs after duration ms. It is posted on the shared handler, and
			// remove() cancels it through that same handler.
			handlerTroast.postDelayed(run, duration);
		}
	}

	/**
	 * The hide step leaves the layout INVISIBLE, so a reused layout is made visible again here.
	 */
	private static LinearLayout getLinearInstance() {
		if (linearLayout == null) {
			linearLayout = new LinearLayout(mcontext);
		} 
		linearLayout.setVisibility(View.VISIBLE);
		return linearLayout;
	}
	
	private static TextView getTextInstance() {
		if (txtMessage == null) {
			txtMessage = new TextView(mcontext);
		} 
		return txtMessage;
	}
	
	/**
	 * Created once and shared by every context, since it holds no reference to one.
	 */
	private static LayoutParams getLayoutParamsInstance() {
		if (params == null) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		} 
		return params;
	}
	
	/**
	 * Created lazily on the thread of the first MakeTroast call and kept for later calls.
	 */
	private static Handler getHandler() {
		if (handler == null) {
			handler = new Handler();
		} 
		return handler;
	}
	
	private static Runnable run = new Runnable() {
		public void run() {
			Log.d("", ".......Enter into Runnable......");
			((Activity) mcontext).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Animation animation = AnimationUtils.loadAnimation(mcontext, R.anim.scale_out);
					linearLayout.startAnimation(animation);
					linearLayout.setVisibility(View.INVISIBLE);
					
					isTroastCompleted = true;
				}
			});
		}
	};
	
	public static boolean isShowing(){
		return !isTroastCompleted;
	}
	
	/**
	 * Does nothing before the first MakeTroast, when handler is still null. Otherwise it cancels
	 * the pending hide and hides the banner at once, without animation.
	 */
	public static void remove(){
		if(handler != null){
			handler.removeCallbacks(run);
			linearLayout.setVisibility(View.INVISIBLE);
			isTroastCompleted = true;
		}
		
	}

}
