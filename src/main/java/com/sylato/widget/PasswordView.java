/*
 * Builds itself in code: a row of six dot labels on top and four rows of three keys below. Each
 * key click goes to onKey, which edits the typed digits and redraws the dots. The digits are read
 * back with getStrPassword.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.findcam.findcam.R;

/**
 * Entry of the 6-digit privacy password with its own number pad (it also works in a popup that
 * takes no keyboard): a dot per digit, and inputFinish once all six are typed.
 */
public class PasswordView extends LinearLayout {

	public interface OnPasswordInputFinish {
		void inputFinish();
	}

	private static final int LENGTH = 6;
	/**
	 * The keypad, read three keys at a time: 123, 456, 789, then a hidden blank, 0 and the delete
	 * key written as <.
	 */
	private static final String KEYS = "123456789 0<";

	private StringBuilder mPassword = new StringBuilder();
	private TextView[] mDots = new TextView[LENGTH];
	private OnPasswordInputFinish mOnFinish;

	public PasswordView(Context context) {
		this(context, null);
	}

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout dots = new LinearLayout(context);
		for (int i = 0; i < LENGTH; i++) {
			mDots[i] = new TextView(context);
			mDots[i].setGravity(Gravity.CENTER);
			mDots[i].setTextSize(24);
			dots.addView(mDots[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(dots);
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length(); i++) {
			// Starts a new row every third key, so the 12 keys make 4 rows.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				addView(row);
			}
			final char key = KEYS.charAt(i);
			Button button = new Button(context);
			if (key == '<') {
				button.setText(R.string.delete);
			} else {
				button.setText(String.valueOf(key));
			}
			// The blank key is INVISIBLE rather than GONE, so it keeps its place and 0 stays in
			// the middle column.
			button.setVisibility(key == ' ' ? INVISIBLE : VISIBLE);
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					onKey(key);
				}
			});
			row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		showDots();
	}

	public void setOnFinishInput(OnPasswordInputFinish onFinish) {
		mOnFinish = onFinish;
	}

	public String getStrPassword() {
		return mPassword.toString();
	}

	private void onKey(char key) {
		// Delete on an empty entry does nothing. Digits typed after the sixth are ignored.
		if (key == '<') {
			if (mPassword.length() > 0) {
				mPassword.deleteCharAt(mPassword.length() - 1);
			}
		} else if (mPassword.length() < LENGTH) {
			mPassword.append(key);
			// inputFinish fires only on the key that adds the sixth digit. The entry is not
			// cleared afterwards.
			if (mPassword.length() == LENGTH && mOnFinish != null) {
				mOnFinish.inputFinish();
			}
		}
		showDots();
	}

	private void showDots() {
		for (int i = 0; i < LENGTH; i++) {
			// A filled circle for each typed digit, a hollow one for the rest.
			mDots[i].setText(i < mPassword.length() ? "\u25CF" : "\u25CB");
		}
	}
}
