/*
 * Holds a TimelineView as its only child and converts between scroll position and time, measured
 * in seconds from the start of the ruler's day. The middle of the view points at the chosen time.
 * While dragging, each scroll sends the time under the middle as a tick. After lift-off,
 * mStopCheck polls every 100 ms until the scroll stops, then either plays that time or rolls back
 * to now. The date setters pass through to the ruler and redraw it.
 */
package com.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.media.playback.PlaybackCallback;
import com.media.playback.PlaybackStateListener;
import com.sylato.bean.BitMapTimeData;

/**
 * The playback timeline: scrolls a TimelineView whose time under the middle of the view is the
 * chosen time. When the user lets it come to rest on a past time, the play callback gets that
 * time (epoch seconds); past the present it rolls back to now and tells the roll-back listener.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	public TimelineView timeRuler;
	public boolean isTouching;
	public boolean isScrolling;
	public boolean isFlinging;
	private PlaybackCallback mPlayCallback;
	private PlaybackStateListener mRollBackListener;
	/**
	 * Scroll position at the previous poll. The same value on two polls means the fling has ended.
	 */
	private int mLastScrollX;

	private Runnable mStopCheck = new Runnable() {
		@Override
		public void run() {
			// Still moving, so check again in 100 ms. The scroll has to stay still for one whole
			// interval before the chosen time is acted on.
			if (getScrollX() != mLastScrollX) {
				mLastScrollX = getScrollX();
				postDelayed(this, 100);
				return;
			}
			isScrolling = false;
			isFlinging = false;
			// Absolute time in epoch seconds: the day's start from the ruler plus the offset under
			// the middle of the view.
			int time = getToadyStartTime() + getScrollTime();
			int now = (int) (System.currentTimeMillis() / 1000);
			// A future time is not played. The view jumps back to now, and the listener gets the
			// current epoch second.
			if (time > now) {
				scrollToCurrentTime();
				if (mRollBackListener != null) {
					mRollBackListener.onPlaybackStateChanged(now);
				}
			} else if (mPlayCallback != null) {
				mPlayCallback.onPlaybackCallback(time);
			}
		}
	};

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		timeRuler = new TimelineView(context, 0);
		addView(timeRuler, new LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouching = true;
			// A new touch cancels any pending stop check, so a drag started during a fling does
			// not fire playback from the old position.
			removeCallbacks(mStopCheck);
			break;
		case MotionEvent.ACTION_MOVE:
			isScrolling = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouching = false;
			// A tap without movement posts no check, so it never triggers playback.
			if (isScrolling) {
				isFlinging = true;
				mLastScrollX = getScrollX();
				postDelayed(mStopCheck, 100);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Ticks go out only from the first move of a drag until its fling stops. A tick carries
		// seconds from the day's start, not epoch seconds.
		if (isScrolling && mPlayCallback != null) {
			mPlayCallback.onTimelineTick(getScrollTime());
		}
	}

	/** Pixels per second of the ruler's unit: a node is 10 minutes, an hour or six hours. */
	private float pixelsPerSecond() {
		int unit = timeRuler.getTimeUnit();
		// Unit codes other than 0 and 1 all count as six hours per node.
		return timeRuler.getNodeWidthHide() / (unit == 0 ? 600 : unit == 1 ? 3600 : 21600);
	}

	/** The ruler starts before the day: 3 hours on the 10-minute and hourly scales, else 12. */
	private int leadInSeconds() {
		// The lead-in is a whole number of hours: halved with integer division on units 0 and 1,
		// doubled on unit 2, then turned into seconds.
		int hours = timeRuler.getTimeUnit() == 2 ? TimelineView.getShowHidehourTime() * 2
				: TimelineView.getShowHidehourTime() / 2;
		return hours * 3600;
	}

	private int getScrollTime() {
		// Inverse of scrollToTime: the pixel at the view's middle divided by pixels per second,
		// minus the lead-in. With 0.05 px/s and a 3-hour lead-in, scrollX 700 in a 400 px view
		// gives 900 / 0.05 = 18000 s, minus 10800, which is 7200 s (02:00).
		return (int) ((getScrollX() + getWidth() / 2) / pixelsPerSecond()) - leadInSeconds();
	}

	/** Scrolls to the given seconds after the start of the shown day. */
	public void scrollToTime(int time) {
		// Puts the pixel for the given time at the view's centre. The int cast truncates, so a
		// round trip through getScrollTime can lose up to a second. scrollTo clamps to the child's
		// width, so times beyond the ruler stop at its ends.
		scrollTo((int) ((time + leadInSeconds()) * pixelsPerSecond()) - getWidth() / 2, 0);
	}

	/** Scrolls to the present and returns its seconds after the start of the shown day. */
	public int scrollToCurrentTime() {
		// Measured from the shown day's start, so it lands on the present only while today is
		// shown.
		int time = (int) (System.currentTimeMillis() / 1000) - getToadyStartTime();
		scrollToTime(time);
		return time;
	}

	public void resetToToday() {
		timeRuler.updateCurrentDate();
		timeRuler.invalidate();
	}

	public int getToadyStartTime() {
		return timeRuler.getTheDayStartTime();
	}

	public int getToadyEndTime() {
		return timeRuler.getTheDayEndTime();
	}

	public int getCurrentDay() {
		return timeRuler.getCurrentDay();
	}

	public int getCurrentYear() {
		return timeRuler.getCurrentYear();
	}

	public void setCurrentDay(int day) {
		timeRuler.setCurrentDay(day);
		timeRuler.invalidate();
	}

	public void setCurrentMonth(int month) {
		timeRuler.setCurrentMonth(month);
		timeRuler.invalidate();
	}

	public void setCurrentYear(int year) {
		timeRuler.setCurrentYear(year);
		timeRuler.invalidate();
	}

	public void setCurrentShowEventType(byte type) {
		timeRuler.setCurrentShowEventType(type);
	}

	public void setNoteInfoData(BitMapTimeData data) {
		timeRuler.setNoteInfoData(data);
	}

	public void setNoteInfoAlarmData(BitMapTimeData data) {
		timeRuler.setNoteInfoAlarmData(data);
	}

	public void setTimeLinePlayCallBackInterface(PlaybackCallback callback) {
		mPlayCallback = callback;
	}

	public void setRollBackToCurrentTimeCallbackInterface(PlaybackStateListener listener) {
		mRollBackListener = listener;
	}
}
