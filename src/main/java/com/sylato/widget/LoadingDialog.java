/*
 * Builds a title-less dialog in code: a ProgressBar and a TextView side by side, with the text
 * starting as the loading string. setContent replaces that text. Unlike the other wait dialogs,
 * this one stays cancelable.
 */
package com.sylato.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.findcam.findcam.R;

/**
 * A wait dialog: a spinner and a line of text (setContent).
 */
public class LoadingDialog extends Dialog {
	private TextView mContentText;

	public LoadingDialog(Context context) {
		super(context);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(24, 24, 24, 24);
		layout.addView(new ProgressBar(context));
		mContentText = new TextView(context);
		mContentText.setText(R.string.loading);
		mContentText.setPadding(24, 0, 0, 0);
		layout.addView(mContentText);
		setContentView(layout);
	}

	public void setContent(String content) {
		mContentText.setText(content);
	}
}
