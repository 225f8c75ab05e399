/*
 * Backs a list of NoteInfoData rows, each showing a sensor name and an on/off switch image.
 * setNotes replaces the whole list and redraws it, and getView recycles rows through a ViewHolder
 * kept in the view tag. Tapping a switch passes that row's item and the constructor's userKey to
 * the registered listener; the adapter itself never changes the item.
 */
package com.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.bean.NoteInfoData;

import java.util.ArrayList;
import java.util.List;

public class NoteListAdapter extends BaseAdapter {
	private List<NoteInfoData> pros = new ArrayList<NoteInfoData>();
	private Context context;
	private String userKey;
	private OnNoteChangeListener listener;

	public NoteListAdapter(Context context, String userKey) {
		this.context = context;
		this.userKey = userKey;

	}

	public void setOnNoteChangeListener(OnNoteChangeListener onNoteChangeListener) {
		listener = onNoteChangeListener;
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list need
	 * another setNotes to appear.
	 */
	public void setNotes(List<NoteInfoData> pro) {
		pros.clear();
		pros.addAll(pro);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pros.size();
	}

	@Override
	public Object getItem(int position) {
		return pros.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; otherwise the holder saved in
		// its tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_push_note, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.note_name);
			holder.switchView = (ImageView) convertView.findViewById(R.id.switch_img);
			holder.dividerView = convertView.findViewById(R.id.fg_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NoteInfoData note = pros.get(position);
		holder.nameView.setText(note.cSensorName);
		// Any positive fgDisplayPush shows the on image; zero or a negative value shows off.
		if (note.fgDisplayPush > 0) {
			holder.switchView.setImageResource(R.drawable.setting_switch_on);
		} else {
			holder.switchView.setImageResource(R.drawable.setting_switch_off);
		}

		// A new listener is set on each bind so a recycled row reports its current item, not the
		// one it first held.
		holder.switchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.changeOnePro(userKey, note);

			}
		});
		// Only the final row hides its divider; e.g. with four entries, position 3 does.
		if (position == pros.size() - 1) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		ImageView switchView;
		View dividerView;
	}

	public interface OnNoteChangeListener {
		public void changeOnePro(String userKey, NoteInfoData bean);
	}
}
