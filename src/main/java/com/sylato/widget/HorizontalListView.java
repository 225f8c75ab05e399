/*
 * A Gallery subclass with only constructors, so scrolling, snapping and item clicks are Gallery's
 * own behaviour.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontal strip of the live view's device switcher: the adapter's rows side by side,
 * scrolled sideways, with item clicks.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
