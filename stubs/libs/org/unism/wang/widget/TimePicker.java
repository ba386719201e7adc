/*
 * Stand-in for org.unism.wang.widget.TimePicker, a wheel time picker that no registry serves:
 * two number wheels for the hour of the day and the minute, starting at the present time.
 */
package org.unism.wang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class TimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
	public interface OnChangeListener {
		void onChange(int hour, int minute);
	}

	private final NumberPicker hour, minute;
	private OnChangeListener listener;

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		Calendar now = Calendar.getInstance();
		hour = wheel(context, 23, now.get(Calendar.HOUR_OF_DAY));
		minute = wheel(context, 59, now.get(Calendar.MINUTE));
	}

	private NumberPicker wheel(Context context, int max, int value) {
		NumberPicker wheel = new NumberPicker(context);
		wheel.setMinValue(0);
		wheel.setMaxValue(max);
		wheel.setValue(value);
		wheel.setOnValueChangedListener(this);
		addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (listener != null) {
			listener.onChange(getHourOfDay(), getMinute());
		}
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	public int getHourOfDay() {
		return hour.getValue();
	}

	public int getMinute() {
		return minute.getValue();
	}
}
