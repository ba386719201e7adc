/*
 * Stand-in for org.unism.wang.widget.DatePicker, a wheel date picker that no registry serves:
 * three number wheels for year, month (1 to 12) and day, starting at today.
 */
package org.unism.wang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
	public interface OnChangeListener {
		void onChange(int year, int month, int day, int day_of_week);
	}

	private final NumberPicker year, month, day;
	private OnChangeListener listener;

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		Calendar today = Calendar.getInstance();
		year = wheel(context, 1900, 2100, today.get(Calendar.YEAR));
		month = wheel(context, 1, 12, today.get(Calendar.MONTH) + 1);
		day = wheel(context, 1, 31, today.get(Calendar.DAY_OF_MONTH));
		fitDays();
	}

	private NumberPicker wheel(Context context, int min, int max, int value) {
		NumberPicker wheel = new NumberPicker(context);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setValue(value);
		wheel.setOnValueChangedListener(this);
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	private Calendar calendar() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(getYear(), getMonth() - 1, 1);
		return c;
	}

	private void fitDays() {
		day.setMaxValue(calendar().getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		fitDays();
		if (listener != null) {
			Calendar c = calendar();
			c.set(Calendar.DAY_OF_MONTH, getDay());
			listener.onChange(getYear(), getMonth(), getDay(), c.get(Calendar.DAY_OF_WEEK));
		}
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	public int getYear() {
		return year.getValue();
	}

	public int getMonth() {
		return month.getValue();
	}

	public int getDay() {
		return day.getValue();
	}
}
