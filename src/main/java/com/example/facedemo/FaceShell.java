/*
 * Entry point that preloads face text through FaceConversionUtil on a background thread and opens
 * ChatActivity. The activity is kept in a static field, and each constructor call overwrites it,
 * so the static start() and every instance act on the activity passed most recently. start() needs
 * a FaceShell to have been built first, or activity is still null.
 */
package com.example.facedemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

/**
 *Facedemo调用的包装类
 */
public class FaceShell{
	private static int titleID;
	private static Activity activity;
	private static FaceShell mInstance;
	public View view;
	public FaceShell(Activity activity,View view){
		FaceShell.activity = activity;
		this.view = view;
	}
	
	/**
	 * 获取单例
	 * @param activity
	 * @param view
	 */
	public static FaceShell getInstance(Activity activity,View view){
		// Double-checked creation under the class lock; once the instance exists, later calls
		// ignore their activity and view arguments.
		if(mInstance==null){
			synchronized (FaceShell.class) {
				if(mInstance==null){
					mInstance = new FaceShell(activity,view);
				}
			}
		}
		return mInstance;
	}
	
	public FaceShell addFace(){
		new Thread(new Runnable() {

            @Override
            public void run() {
                // Loading runs on a new thread and addFace returns at once, so callers cannot
                // assume the text is ready when it returns.
                FaceConversionUtil.getInstance().getFileText(activity);
                // This runs off the main thread, so the redraw is posted to it.
                view.postInvalidate();
            }
        }).start();
		return this;
	}
	/**
	 * chang background color
	 * @param colorid
	 */
	public void changeBackground(int colorid){
		// The green set here is replaced by the next call right away, so the final background is
		// the colorid resource.
		activity.findViewById(R.id.rl_bottom).setBackgroundColor(Color.rgb(0, 122, 0));
		activity.findViewById(R.id.rl_bottom).setBackgroundColor(activity.getResources()
						.getColor(colorid));
	}
	
	public static void start(){
		new Thread(new Runnable() {

            @Override
            public void run() {
               FaceConversionUtil.getInstance().getFileText(activity);
            }
        }).start();
		
		// ChatActivity is started without waiting for the loading thread to finish.
		Intent intent = new Intent(activity,ChatActivity.class);
		activity.startActivity(intent);
	}
}
