/*
 * Keeps an index into a list of strings and a pixel offset for the drag in progress. onTouchEvent
 * adds the finger's movement to the offset; each time the offset passes half a row, it steps the
 * index and takes one row off the offset. onDraw draws the rows around the index, shifted by the
 * offset and wrapping past both ends. On release the offset snaps back to 0 and the selected
 * string is reported.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping picker of strings (hours, minutes, sizes): five rows with the selected one in the
 * middle; a drag turns it, and on release onSelect gets the selected text.
 */
public class DatePiView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private static final int VISIBLE_ROWS = 5;

	private List<String> mData = new ArrayList<String>();
	private int mSelected;
	/**
	 * Drag offset in pixels, kept between minus and plus half a row height during a drag. A
	 * positive value moves the rows downward.
	 */
	private float mOffset;
	private float mLastY;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public DatePiView(Context context) {
		this(context, null);
	}

	public DatePiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		// The list is kept by reference, and the selection restarts at the first item.
		mData = data;
		mSelected = 0;
		invalidate();
	}

	/** An index outside the data goes round the loop. */
	public void setSelected(int selected) {
		int count = Math.max(mData.size(), 1);
		// The double modulo keeps negative input in range. With 24 items, -1 gives (-1 % 24 + 24)
		// % 24 = 23, and 25 gives 1. With no data, count is 1, so the index becomes 0.
		mSelected = (selected % count + count) % count;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mData.size();
		if (count == 0) {
			return;
		}
		float rowHeight = getHeight() / (float) VISIBLE_ROWS;
		// Draws seven rows, from -3 to 3: one more than is visible on each side, so a row can
		// slide in from the edge while dragging.
		for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
			String text = mData.get(((mSelected + i) % count + count) % count);
			float center = getHeight() / 2f + i * rowHeight + mOffset;
			boolean selected = i == 0;
			// The selected row is larger and darker; text sizes are fractions of the row height.
			// In a 500 px view, rows are 100 px, with 60 px text for the selected row and 45 px
			// for the others.
			mPaint.setTextSize(rowHeight * (selected ? 0.6f : 0.45f));
			mPaint.setColor(selected ? 0xFF333333 : 0xFFAAAAAA);
			// Shifting by half of ascent plus descent centres the glyphs on the row's centre line
			// rather than on the baseline.
			canvas.drawText(text, getWidth() / 2f, center - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = mData.size();
		float rowHeight = getHeight() / (float) VISIBLE_ROWS;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// Dragging down more than half a row selects the previous item. The loop lets a fast
			// move across several rows step several times: with rowHeight 100, an offset of 170
			// steps back twice and leaves -30.
			while (count > 0 && mOffset > rowHeight / 2) {
				mSelected = (mSelected - 1 + count) % count;
				mOffset -= rowHeight;
			}
			while (count > 0 && mOffset < -rowHeight / 2) {
				mSelected = (mSelected + 1) % count;
				mOffset += rowHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// The snap is immediate; the index already points at the row nearest the middle.
			mOffset = 0;
			invalidate();
			if (count > 0 && mSelectListener != null) {
				mSelectListener.onSelect(mData.get(mSelected));
			}
			break;
		}
		return true;
	}
}
