/*
 * A SeekBar subclass that adds only the two constructors, so it behaves exactly like SeekBar.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The progress bar of the music player.
 */
public class MySeekbar extends SeekBar {

	public MySeekbar(Context context) {
		super(context);
	}

	public MySeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
