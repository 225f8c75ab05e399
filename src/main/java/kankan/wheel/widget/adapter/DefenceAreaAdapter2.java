/*
 * Binds a list of defence-area records to rows that show each area's name, decoded from bytes as
 * UTF-8. Rows are recycled through a view holder kept in the view's tag. Each bind gives the row
 * layout a touch listener, which on finger lift passes the area at that position to the activity's
 * showEdit, and a click listener, which shows or hides a check icon on the row.
 */
package kankan.wheel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs.sDefenceAreaInfoType;
import com.sylato.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DefenceAreaAdapter2 extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Held by reference from the constructor, so getCount and the touch listener read the caller's
	 * list as it is at call time.
	 */
	private List<sDefenceAreaInfoType> areas;
	private BaseActivity activity;

	public DefenceAreaAdapter2(Context context, BaseActivity activity,
			List<sDefenceAreaInfoType> areas) {
		inflater = LayoutInflater.from(context);
		this.areas = areas;
		this.activity = activity;
	}

	public int getCount() {
		return areas.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		synchronized (this) {
			synchronized (this) {
				DefenceAreaViewHolder holder = null;
				if (convertView == null) {
					holder = new DefenceAreaViewHolder();
					convertView = inflater.inflate(R.layout.item_sensorlist_check, null);

					holder.nameText = (TextView) convertView.findViewById(R.id.tv_sensor_name);
					holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_rl);
					holder.checkIcon = (ImageView)convertView.findViewById(R.id.check_state);

					convertView.setTag(holder);
				} else {
					holder = (DefenceAreaViewHolder) convertView.getTag();
				}
				// Fetched by the current position because a recycled row may have last shown a
				// different area.
				sDefenceAreaInfoType areaInfo = areas.get(position);
				DefenceAreaTouchListener touchListener = new DefenceAreaTouchListener(position);
				// Hiding the check icon on every bind drops any toggled state a recycled row
				// carried, so the check mark does not survive scrolling or a data refresh.
				holder.checkIcon.setVisibility(View.GONE);
				holder.itemLayout.setOnTouchListener(touchListener);
				// The anonymous click listener needs a final reference to the holder whose icon it
				// toggles.
				final  DefenceAreaViewHolder mholder=holder;
				holder.itemLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(mholder.checkIcon.getVisibility() == View.VISIBLE){
							mholder.checkIcon.setVisibility(View.GONE);
						}else{
							mholder.checkIcon.setVisibility(View.VISIBLE);
						}
					}
				});

				try {
					// Area names arrive as a byte array; if decoding throws, the exception is only
					// printed and a recycled row keeps its previous name.
					holder.nameText.setText(new String(areaInfo.getName(),"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				return convertView;
			}
		}
	}

	// 响应编辑请求
	private class DefenceAreaTouchListener implements OnTouchListener {
		/**
		 * Captured at bind time and used as an index into areas when the touch ends.
		 */
		private int position = 0;

		public DefenceAreaTouchListener(int p) {
			position = p;
		}

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				sDefenceAreaInfoType areaInfoType = areas.get(position);
				activity.showEdit(areaInfoType);
				break;
			}
			// Returning false leaves the event unconsumed, so the click listener on the same
			// layout still runs and toggles the check icon after showEdit.
			return false;
		}

	}
	public final class DefenceAreaViewHolder {
		TextView nameText;
		RelativeLayout itemLayout;
		ImageView checkIcon;
	}
}
