/*
 * A LinearLayout that mirrors a ListAdapter by building every row at once, with no view recycling.
 * setAdapter moves the DataSetObserver to the new adapter and rebuilds the rows. Each later change
 * the adapter reports rebuilds them again, and row taps go to the b listener with the row's
 * position and id.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list laid out as a plain LinearLayout, so it can sit inside a ScrollView: one child per
 * adapter row, rebuilt whenever the adapter's data changes.
 */
public class LinearListView extends LinearLayout {

	public interface b {
		void onItemClick(LinearListView parent, View v, int position, long id);
	}

	private ListAdapter mAdapter;
	private b mOnItemClickListener;
	/**
	 * Both callbacks rebuild all rows, so any adapter change, even to one item, costs a full
	 * rebuild.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setupChildren();
		}

		@Override
		public void onInvalidated() {
			setupChildren();
		}
	};

	public LinearListView(Context context) {
		super(context);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering first keeps the old adapter's changes from rebuilding this view after it
		// has been replaced.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		setupChildren();
	}

	public void setOnItemClickListener(b listener) {
		mOnItemClickListener = listener;
	}

	private void setupChildren() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			View child = mAdapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						// The listener and the id are both read at tap time, so a listener set
						// after the rows were built still receives taps.
						mOnItemClickListener.onItemClick(LinearListView.this, v, position, mAdapter.getItemId(position));
					}
				}
			});
			addView(child);
		}
	}
}
