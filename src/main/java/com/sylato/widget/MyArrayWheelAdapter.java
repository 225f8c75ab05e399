/*
 * Configures the wheel library's array adapter so items show in a sans-serif face with 20 pixels
 * of vertical padding, at text size 18 unless a size is passed. getItem adds nothing to the
 * parent's behaviour.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapter.ArrayWheelAdapter;

/**
 * MyArrayWheelAdapter
 * 
 * @description 自己实现WheelView的Adapter的逻辑
 */
public class MyArrayWheelAdapter<T> extends ArrayWheelAdapter<T> {

	public MyArrayWheelAdapter(Context context, T[] items) {
		this(context, items, 18);
	}

	public MyArrayWheelAdapter(Context context, T[] items, int textsize) {
		super(context, items);
		setTextSize(textsize);
	}

	public MyArrayWheelAdapter(Context context, T[] items, String unit) {
		super(context, items, unit);
		setTextSize(18);
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		view.setTypeface(Typeface.SANS_SERIF);	
		// setPadding takes pixels, so this spacing does not scale with screen density.
		view.setPadding(0, 20, 0, 20);
		
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}

}
