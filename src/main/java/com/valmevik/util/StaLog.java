/*
 * Prints messages to standard output with a "--StaLog" suffix; toast uses a static context that
 * only the constructor sets, so an instance must be created before toast is called.
 */
package com.valmevik.util;

import android.content.Context;
import android.widget.Toast;

public class StaLog {
	
	static	Context mcontext;
	public  StaLog(Context context){
		mcontext=context;
	}
	
	public static void i(String string){
		System.out.println(string+"--"+"StaLog");
	}

	public static void toast(String s) {
		
		Toast.makeText(mcontext, s, Toast.LENGTH_SHORT).show();
		
	}
	

}
