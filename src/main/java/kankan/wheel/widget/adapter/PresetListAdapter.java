/*
 * Shows preset entries with their name, a fixed preset_call label and delete, edit and linkage
 * buttons. Each button gets a touch listener holding the row position; on finger lift it looks up
 * the preset and calls showDel, showEdit or showLiandong on the activity when it is a
 * PresetListActivity or PresetListInIpcActivity. An activity of any other type gets no callback.
 * The whole row layout shares the linkage listener, so touching the row acts like the linkage
 * button.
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
import com.sylato.PresetListActivity;
import com.sylato.PresetListInIpcActivity;
import com.sylato.base.BaseActivity;
import com.sylato.bean.PresetInfo;

import java.util.List;

public class PresetListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Held by reference, so the listeners index into the caller's current list when a touch ends.
	 */
	private List<PresetInfo> presets;
	private BaseActivity activity;

	public PresetListAdapter(Context context, BaseActivity activity,
			List<PresetInfo> presets) {
		inflater = LayoutInflater.from(context);
		this.presets = presets;
		this.activity = activity;
	}

	public int getCount() {
		return presets.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// The view holder caches child lookups in the row's tag, so findViewById runs only when a
		// row is first inflated.
		synchronized (this) {
			PresetViewHolder holder = null;
			if (convertView == null) {
				holder = new PresetViewHolder();
				convertView = inflater.inflate(R.layout.setting_alarmlist_item,
						null);

				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.deleteButton = (Button) convertView
						.findViewById(R.id.btn_delet);
				holder.editButton = (Button) convertView
						.findViewById(R.id.btn_edit);
				holder.linkageButton = (Button) convertView
						.findViewById(R.id.btn_liandong);
				
				holder.icon = (ImageView) convertView.findViewById(R.id.img_iv);
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_ll);
				holder.enableText = (TextView) convertView.findViewById(R.id.alam_enable_tv);
				
				convertView.setTag(holder);
			} else {
				holder = (PresetViewHolder) convertView.getTag();
			}
			// The icon is hidden on the first row and shown on every other row; both branches are
			// needed because recycled rows change position.
			if(position==0){
				holder.icon.setVisibility(View.GONE);
			}else{
				holder.icon.setVisibility(View.VISIBLE);
			}
			PresetInfo info = presets.get(position);
			// New listeners are created on every bind so a recycled row's buttons act on its
			// current position instead of its old one.
			DeleteTouchListener deleteTouchListener = new DeleteTouchListener(
					position);
			holder.deleteButton.setOnTouchListener(deleteTouchListener);
			EditTouchListener editTouchListener = new EditTouchListener(
					position);
			holder.editButton.setOnTouchListener(editTouchListener);
			LinkageTouchListener linkageTouchListener = new LinkageTouchListener(
					position);
			holder.linkageButton.setOnTouchListener(linkageTouchListener);
			// The linkage button is made visible on every bind, so its visibility does not depend
			// on the layout's default.
			holder.linkageButton.setVisibility(View.VISIBLE);
			// The row layout reuses the linkage listener, so touching anywhere on the row triggers
			// showLiandong for that preset.
			holder.itemLayout.setOnTouchListener(linkageTouchListener);
			// Because the touch listeners return false, this click listener still runs after the
			// linkage callback on the same touch.
			holder.itemLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.v("test", "313333222222222222233333333333");
				}
			});
			
			
			
			// The label text is the same for every row.
			holder.enableText.setText(activity.getText(R.string.preset_call));

			try {
				// Any exception from reading or setting the name is only printed, leaving a
				// recycled row with its previous text.
				holder.nameText.setText(info.getPresetName());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	// 响应删除请求
	private class DeleteTouchListener implements OnTouchListener {
		/**
		 * Index captured at bind time and read into presets when the touch ends.
		 */
		private int position = 0;

		public DeleteTouchListener(int p) {
			position = p;
		}

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				PresetInfo info = presets.get(position);
				// Each activity type is checked on its own, and the callback runs only on
				// ACTION_UP.
				if (activity instanceof PresetListActivity) {
					((PresetListActivity) activity).showDel(info);
				}
				if (activity instanceof PresetListInIpcActivity) {
					((PresetListInIpcActivity) activity).showDel(info);
				}
				break;
			}
			// Returning false leaves the event unconsumed so the button's normal press and click
			// handling continue.
			return false;
		}

	}

	// 响应编辑请求
	private class EditTouchListener implements OnTouchListener {
		private int position = 0;

		public EditTouchListener(int p) {
			position = p;
		}

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// Looked up at touch time, so the preset passed is whatever sits at that index in
				// the list then.
				PresetInfo info = presets.get(position);
				if (activity instanceof PresetListActivity) {
					((PresetListActivity) activity).showEdit(info);
				}
				if (activity instanceof PresetListInIpcActivity) {
					((PresetListInIpcActivity) activity).showEdit(info);
				}
				
				break;
			}
			return false;
		}

	}

	// 响应联动请求
	private class LinkageTouchListener implements OnTouchListener {
		private int position = 0;

		public LinkageTouchListener(int p) {
			position = p;
		}

		/**
		 * Shared by the linkage button and the row layout, so either one calls showLiandong on
		 * finger lift.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				Log.v("test", "31333333333333333");
				PresetInfo info = presets.get(position);
				if (activity instanceof PresetListActivity) {
					((PresetListActivity) activity).showLiandong(info);
				}
				if (activity instanceof PresetListInIpcActivity) {
					((PresetListInIpcActivity) activity).showLiandong(info);
				}
				
				break;
			}
			return false;
		}

	}

	public final class PresetViewHolder {
		RelativeLayout itemLayout;
		TextView nameText;
		TextView enableText;
		Button deleteButton;
		Button editButton;
		Button linkageButton;
		ImageView icon;
	}
}
