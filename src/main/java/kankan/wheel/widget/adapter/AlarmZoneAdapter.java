/*
 * Binds each zone of a caller-owned list to a reused row: its name, an on/off label and three
 * buttons. Every bind reattaches the three listeners, because a recycled row must act on the zone
 * it now shows. Each listener only hands that zone to the activity, which does the work.
 */
package kankan.wheel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlAlarmZoneInfoStruct;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Alarm-zone list: a row shows the zone name and whether its alarm is on; its delete, edit and
 * linkage buttons hand the zone to the activity (AlarmAreaListActivity).
 */
public class AlarmZoneAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<SMsgAVIoctrlAlarmZoneInfoStruct> zoneList = null;
	private BaseActivity activity = null;

	public AlarmZoneAdapter(Context context, BaseActivity activity, List<SMsgAVIoctrlAlarmZoneInfoStruct> zoneList) {
		inflater = LayoutInflater.from(context);
		this.zoneList = zoneList;
		this.activity = activity;
	}

	public int getCount() {
		return zoneList.size();
	}

	public Object getItem(int position) {
		return zoneList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.setting_alarmlist_item, null);
		}
		final SMsgAVIoctrlAlarmZoneInfoStruct zone = zoneList.get(position);
		// The name bytes are read as UTF-8, a charset every Java platform supports, so the catch
		// is not expected to run. For the label, only the value 1 of getZoneAlarmEnabe picks
		// bufangtxt; 0 and any other value show chefangtxt.
		try {
			((TextView) convertView.findViewById(R.id.tv_name)).setText(new String(zone.getName(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		((TextView) convertView.findViewById(R.id.alam_enable_tv)).setText(activity.getText(
				zone.getZoneAlarmEnabe() == 1 ? R.string.bufangtxt : R.string.chefangtxt));
		convertView.findViewById(R.id.btn_delet).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The adapter does not redraw after showDel; rows change only when
				// notifyDataSetChanged is called after zoneList changes.
				activity.showDel(zone);
			}
		});
		convertView.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.showEdit(zone);
			}
		});
		convertView.findViewById(R.id.btn_liandong).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The activity flips the zone's alarm flag; the row shows the new state.
				activity.showLiandong(zone);
				// This is called after showLiandong returns, so the label is read again from the
				// zone's current flag.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
