/*
 * Sets single-line text, marquee ellipsizing and endless repeats (-1) in the constructor.
 */
package com.sylato.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView that scrolls a text too long for it all the time, not only when focused.
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		this(context, null);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// TextView runs a marquee only while focused. Always reporting focus keeps the text
		// scrolling even when another view holds the real focus.
		return true;
	}
}
