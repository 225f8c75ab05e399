/*
 * A TimePicker that switches to 24-hour display in its constructor. The one-argument constructor
 * passes a null AttributeSet.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * The hour and minute picker of the alarm schedule, on the 24-hour clock.
 */
public class CustomTimePicker extends TimePicker {

	public CustomTimePicker(Context context) {
		this(context, null);
	}

	public CustomTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIs24HourView(true);
	}
}
