/*
 * A title-less, non-cancelable dialog built in code. The one-argument constructor passes a null
 * message.
 */
package com.sylato.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The blocking wait dialog of the screens: a spinner with an optional line of text.
 */
public class MyProgressBar extends Dialog {

	public MyProgressBar(Context context) {
		this(context, null);
	}

	public MyProgressBar(Context context, String message) {
		super(context);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(24, 24, 24, 24);
		layout.addView(new ProgressBar(context));
		// With a null message, only the spinner is shown. The TextView is not kept, so the text
		// cannot be set later.
		if (message != null) {
			TextView text = new TextView(context);
			text.setText(message);
			layout.addView(text);
		}
		setContentView(layout);
		setCancelable(false);
	}
}
