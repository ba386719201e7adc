/*
 * EditText subclass that keeps a reference to the context it was built with and adds no behaviour
 * of its own.
 */
package com.example.facedemo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框的一个重写类
 */
public class EditTextPreIme extends EditText {
	/**
	 * Set by each of the three constructors but not read anywhere in this class.
	 */
	private Context context;

	
	public EditTextPreIme(Context context) {
		super(context);
		this.context = context;
	}
	
	public EditTextPreIme(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public EditTextPreIme(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
}
