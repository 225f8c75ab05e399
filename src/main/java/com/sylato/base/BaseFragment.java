/*
 * getHelper builds the helper on first use with the activity attached at that moment, and reuses
 * it afterward.
 */
package com.sylato.base;

import com.actionbarsherlock.app.SherlockFragment;
import com.sylato.util.ActivityHelper;

/**
 * Shared base for the app's fragments: a lazily built ActivityHelper, as BaseActivity has.
 */
public class BaseFragment extends SherlockFragment {
	private ActivityHelper mHelper;

	public ActivityHelper getHelper() {
		if (mHelper == null) {
			// Needs the fragment to be attached, since getActivity returns null before attach.
			mHelper = new ActivityHelper(getActivity());
		}
		return mHelper;
	}
}
