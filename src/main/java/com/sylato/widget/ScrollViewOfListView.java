/*
 * Overrides only onMeasure, so the list is as tall as all its rows and never scrolls by itself.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for use inside a ScrollView: it measures to the full height of its rows, so it
 * shows them all and the ScrollView does the scrolling.
 */
public class ScrollViewOfListView extends ListView {

	public ScrollViewOfListView(Context context) {
		super(context);
	}

	public ScrollViewOfListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size makes ListView measure every row. The value is shifted
		// right by 2 because a MeasureSpec keeps its mode in the top two bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
