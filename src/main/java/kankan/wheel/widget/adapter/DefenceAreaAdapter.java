/*
 * Binds a list of sDefenceAreaInfoType entries to rows of R.layout.setting_alarmlist_item, showing
 * each area's name decoded from bytes and one of two status strings. Each bind attaches three
 * touch listeners tied to the row's position. When the finger lifts, they pass the area at that
 * index to the BaseActivity's showDel, showEdit or showLiandong. The list is kept by reference, so
 * changes the caller makes appear on the next getCount or getView.
 */
package kankan.wheel.widget.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs.sDefenceAreaInfoType;
import com.sylato.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DefenceAreaAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Shared with the caller and read live by getCount and every listener, so the caller must call
	 * notifyDataSetChanged after changing it.
	 */
	private List<sDefenceAreaInfoType> defenceAreas = null;

	private BaseActivity activity = null;

	public DefenceAreaAdapter(Context context, BaseActivity activity, List<sDefenceAreaInfoType> defenceAreas) {
		super();

		this.inflater = LayoutInflater.from(context);
		this.defenceAreas = defenceAreas;
		this.activity = activity;

	}

	public int getCount() {
		return defenceAreas.size();
	}

	/**
	 * Returns the position itself, not the area; the data has to be read from the list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// Holds this adapter's monitor for the whole bind; the touch listeners read the list
		// without taking it.
		synchronized (DefenceAreaAdapter.this) {
			DefenceViewHolder currentViewHolder = null;
			// A new row is inflated and its views are cached in a holder kept as the tag. A
			// recycled row reuses that holder, so every per-row setting below is reset on each
			// bind.
			if (convertView == null) {

				currentViewHolder = new DefenceViewHolder();
				convertView = inflater.inflate(R.layout.setting_alarmlist_item, null);

				currentViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				currentViewHolder.deleteButton = (Button) convertView.findViewById(R.id.btn_delet);
				currentViewHolder.editButton = (Button) convertView.findViewById(R.id.btn_edit);
				currentViewHolder.linkageButton = (Button) convertView.findViewById(R.id.btn_liandong);
				currentViewHolder.stateImage = (ImageView) convertView.findViewById(R.id.img_iv);
				currentViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_ll);
				currentViewHolder.enableText = (TextView) convertView.findViewById(R.id.alam_enable_tv);
				convertView.setTag(currentViewHolder);
			} else {
				currentViewHolder = (DefenceViewHolder) convertView.getTag();
			}

			// Only the first row hides stateImage: position 0 gives GONE, position 3 gives
			// VISIBLE. Both branches are needed because a recycled row keeps its old visibility.
			if (position == 0) {
				currentViewHolder.stateImage.setVisibility(View.GONE);

			} else {
				currentViewHolder.stateImage.setVisibility(View.VISIBLE);
			}

			final sDefenceAreaInfoType defenceAreaInfo = defenceAreas.get(position);

			// New listeners are made on every bind, so a recycled row acts on its current position
			// and not the one it was first built for.
			DefenceDeleteTouchListener deleteListener = new DefenceDeleteTouchListener(position);

			currentViewHolder.deleteButton.setOnTouchListener(deleteListener);

			DefenceEditTouchListener editListener = new DefenceEditTouchListener(position);

			currentViewHolder.editButton.setOnTouchListener(editListener);

			DefenceLinkageTouchListener linkageListener = new DefenceLinkageTouchListener(position);
			currentViewHolder.linkageButton.setOnTouchListener(linkageListener);
			currentViewHolder.linkageButton.setVisibility(View.VISIBLE);
			// The row shares the linkage listener, so lifting a finger anywhere on the row also
			// calls showLiandong.
			currentViewHolder.itemLayout.setOnTouchListener(linkageListener);
			currentViewHolder.itemLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.v("test", "313333222222222222233333333333");

				}
			});
			// Only the value 1 selects bufangtxt; any other value, including 0, selects
			// chefangtxt.
			if (defenceAreaInfo.getbDefenseEnable() == 1) {
				currentViewHolder.enableText.setText(activity.getText(R.string.bufangtxt));
			} else {
				currentViewHolder.enableText.setText(activity.getText(R.string.chefangtxt));
			}

			// Every Java platform must support UTF-8, so the catch is not expected to run.
			try {
				currentViewHolder.nameText.setText(new String(defenceAreaInfo.getName(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	private class DefenceDeleteTouchListener implements OnTouchListener {
		private int position = 0;

		public DefenceDeleteTouchListener(int position) {
			this.position = position;
		}

		/**
		 * Only ACTION_UP triggers the call, once per gesture. Returning false leaves the event
		 * unconsumed, so the view's normal touch and click handling still runs.
		 */
		public boolean onTouch(View v, MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP: {

				// Reads the list at the stored index when the touch ends, not when the row was
				// bound. A list changed without a rebind yields whatever element is now at that
				// index, or throws IndexOutOfBoundsException if the list shrank.
				sDefenceAreaInfoType defenceAreaInfo = defenceAreas.get(position);
				activity.showDel(defenceAreaInfo);
				break;
			}
			}
			return false;
		}
	}

	private class DefenceEditTouchListener implements OnTouchListener {
		private int position = 0;

		public DefenceEditTouchListener(int position) {
			this.position = position;
		}

		/**
		 * Same pattern as the delete listener: on ACTION_UP it hands the area at the stored index
		 * to showEdit and does not consume the event.
		 */
		public boolean onTouch(View v, MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP: {

				sDefenceAreaInfoType defenceAreaInfo = defenceAreas.get(position);
				activity.showEdit(defenceAreaInfo);
				break;
			}
			}
			return false;
		}
	}

	private class DefenceLinkageTouchListener implements OnTouchListener {
		private int position = 0;

		public DefenceLinkageTouchListener(int position) {
			this.position = position;
		}

		/**
		 * On ACTION_UP it hands the area at the stored index to showLiandong. It serves both the
		 * linkage button and the whole row.
		 */
		public boolean onTouch(View v, MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP: {
				Log.v("test", "31333333333333333");
				sDefenceAreaInfoType defenceAreaInfo = defenceAreas.get(position);
				activity.showLiandong(defenceAreaInfo);

				break;
			}
			}
			return false;
		}
	}

	/**
	 * Caches the row's views as its tag so that rebinding a recycled row skips findViewById.
	 */
	public final class DefenceViewHolder {

		Button deleteButton;
		Button editButton;
		Button linkageButton;
		TextView nameText;
		ImageView stateImage;
		RelativeLayout itemLayout;
		TextView enableText;
	}
}
