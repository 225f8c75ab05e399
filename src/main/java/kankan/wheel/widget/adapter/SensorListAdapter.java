/*
 * Shows sSensorInfoType entries as checkable rows. A tap on a row toggles that sensor in
 * checkedSensors and shows or hides its check mark. The same gesture's ACTION_UP also passes the
 * sensor to the activity's showEdit. Both listeners sit on itemLayout, and the touch listener
 * returns false, so the click still fires after it.
 */
package kankan.wheel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs.sSensorInfoType;
import com.sylato.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SensorListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<sSensorInfoType> sensorList = null;
	private String defaultText = "";
	/**
	 * Tracks checks by element, not by position, so the marks follow their sensors while
	 * scrolling. Membership follows sSensorInfoType's equals and hashCode.
	 */
	private final Set<sSensorInfoType> checkedSensors = new HashSet<sSensorInfoType>();

	private BaseActivity activity = null;

	public SensorListAdapter(Context context, BaseActivity activity, List<sSensorInfoType> queue2) {
		super();

		inflater = LayoutInflater.from(context);
		this.sensorList = queue2;
		this.activity = activity;

	}

	public int getCount() {
		return sensorList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// The lock covers only the bind; the click handlers change checkedSensors outside it.
		synchronized (SensorListAdapter.this) {
			SensorListViewHolder currentViewHolder = null;
			if (convertView == null) {

				currentViewHolder = new SensorListViewHolder();
				convertView = inflater.inflate(R.layout.item_sensorlist_check, null);

				currentViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_sensor_name);
				currentViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_rl);
				currentViewHolder.checkState = (ImageView) convertView.findViewById(R.id.check_state);
				convertView.setTag(currentViewHolder);
			} else {
				currentViewHolder = (SensorListViewHolder) convertView.getTag();
			}

			final sSensorInfoType sensorInfo = sensorList.get(position);

			SensorEditTouchListener editListener = new SensorEditTouchListener(position);

			currentViewHolder.itemLayout.setOnTouchListener(editListener);
			// Final copy of the holder for the click handler. A recycled row gets a new handler on
			// its next bind, so the captured holder and sensor stay paired.
			final SensorListViewHolder checkHolder = currentViewHolder;
			// The check mark is kept per sensor and restored on every bind, so it follows its item
			// when the row is recycled.
			currentViewHolder.checkState.setVisibility(checkedSensors.contains(sensorInfo) ? View.VISIBLE : View.GONE);
			currentViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Toggle: a checked sensor is removed and its mark hidden, an unchecked one is
					// added and its mark shown. The row updates at once without a rebind.
					if (checkedSensors.contains(sensorInfo)) {
						checkedSensors.remove(sensorInfo);
						checkHolder.checkState.setVisibility(View.GONE);
					} else {
						checkedSensors.add(sensorInfo);
						checkHolder.checkState.setVisibility(View.VISIBLE);
					}
				}
			});

			try {
				// Every Java platform must support UTF-8, so the catch is not expected to run.
				currentViewHolder.nameText.setText(new String(sensorInfo.getName(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	private class SensorEditTouchListener implements OnTouchListener {
		private int position = 0;

		public SensorEditTouchListener(int position) {
			this.position = position;
		}

		/**
		 * Only ACTION_UP calls showEdit, with the element found at the stored index when the touch
		 * ends.
		 */
		public boolean onTouch(View v, MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP: {

				sSensorInfoType sensorInfo = sensorList.get(position);
				activity.showEdit(sensorInfo);
				break;
			}
			}
			return false;
		}
	}

	/**
	 * Kept as the row's tag so that a recycled row reuses its views.
	 */
	public final class SensorListViewHolder {

		TextView nameText;
		RelativeLayout itemLayout;
		ImageView checkState;
	}
}
