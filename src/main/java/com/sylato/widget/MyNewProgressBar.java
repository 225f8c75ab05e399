/*
 * A title-less, non-cancelable dialog with a spinner and an empty line of text beside it.
 */
package com.sylato.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A wait dialog whose line of text (mTextView) the caller updates while it waits.
 */
public class MyNewProgressBar extends Dialog {
	/**
	 * Public, so callers set the text directly. It starts empty.
	 */
	public TextView mTextView;

	public MyNewProgressBar(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(24, 24, 24, 24);
		layout.addView(new ProgressBar(context));
		mTextView = new TextView(context);
		mTextView.setPadding(24, 0, 0, 0);
		layout.addView(mTextView);
		setContentView(layout);
		// Back does not close it, so the caller has to dismiss it.
		setCancelable(false);
	}
}
