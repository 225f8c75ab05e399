/*
 * Wraps a caller-owned list of sensor entries and writes each tap back into that entry's isSelect,
 * so the caller's list always holds the current marks. Rows reuse convertView. Each bind sets the
 * name and the mark again and replaces the tap listener, so a recycled row never acts on the
 * sensor it showed before.
 */
package kankan.wheel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.tutk.IOTC.AVIOCTRLDEFs.sSensorInfoType;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Sensor list of the alarm-area editor. A row shows the sensor name and, when showCheck is set, a
 * check mark for the sensors in the area (isSelect); a tap flips the mark and hands the sensor to
 * the editor's showEdit(sensor, checked) to bind or unbind it. The rows are the same for the IPC
 * and the NVR editor (nvr).
 */
public class AlarmAreaSensorAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<sSensorInfoType> sensorList = null;
	private BaseActivity activity = null;
	private boolean showCheck;

	public AlarmAreaSensorAdapter(Context context, BaseActivity activity, List<sSensorInfoType> sensorList, boolean showCheck, boolean nvr) {
		inflater = LayoutInflater.from(context);
		this.sensorList = sensorList;
		this.activity = activity;
		this.showCheck = showCheck;
	}

	public int getCount() {
		return sensorList.size();
	}

	public Object getItem(int position) {
		return sensorList.get(position);
	}

	/**
	 * Ids are plain positions, so they change whenever the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sensorlist_check, null);
		}
		final sSensorInfoType sensorInfo = sensorList.get(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.tv_sensor_name);
		ImageView checkState = (ImageView) convertView.findViewById(R.id.check_state);
		try {
			// The name bytes are decoded as UTF-8, which every Java platform supports, so the
			// catch is not expected to run.
			nameText.setText(new String(sensorInfo.getName(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// When showCheck is false the mark stays hidden, even for sensors whose isSelect is true.
		checkState.setVisibility(showCheck && sensorInfo.isSelect ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.item_rl).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!showCheck) {
					return;
				}
				// The flag is flipped first, then the row is redrawn, then the new value is
				// reported, so showEdit receives true when the sensor has just been marked.
				sensorInfo.isSelect = !sensorInfo.isSelect;
				notifyDataSetChanged();
				activity.showEdit(sensorInfo, sensorInfo.isSelect);
			}
		});
		return convertView;
	}
}
