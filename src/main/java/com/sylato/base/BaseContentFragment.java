/*
 * Helpers for pages hosted by a SlidingFragmentActivity. Title changes and menu toggling act on
 * the hosting activity, so they work only while the fragment is attached.
 */
package com.sylato.base;

import android.support.v4.app.FragmentManager;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base for the pages shown in MainActivity's content beside the sliding menu.
 */
public class BaseContentFragment extends BaseFragment {

	public void setTitle(int resId) {
		getActivity().setTitle(resId);
	}

	/**
	 * The cast requires the host to be a SlidingFragmentActivity; any other host throws
	 * ClassCastException.
	 */
	public void toggleSlidingMenu() {
		((SlidingFragmentActivity) getActivity()).getSlidingMenu().toggle();
	}

	/**
	 * The manager for the fragments this page shows inside its own view. The support library in
	 * use has no nested fragments, so they go to the activity's manager, in this page's
	 * container.
	 */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}
}
