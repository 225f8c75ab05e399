/*
 * Backs a list of LoginBean rows, each showing a device name, an identifier line and an on/off
 * switch image. setLogins replaces the whole list and redraws it, and getView recycles rows
 * through a ViewHolder kept in the view tag. Tapping a switch hands that row's bean and the
 * constructor's userKey to the registered listener, which decides what changes.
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
import com.sylato.bean.LoginBean;

import java.util.ArrayList;
import java.util.List;

public class LoginListAdapter extends BaseAdapter {
	private List<LoginBean> pros = new ArrayList<LoginBean>();
	private Context context;
	private String userKey;
	private OnLoginChangeListener listener;

	public LoginListAdapter(Context context, String userKey) {
		this.context = context;
		this.userKey = userKey;

	}

	public void setOnLoginChangeListener(OnLoginChangeListener onLoginChangeListener) {
		listener = onLoginChangeListener;
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list show
	 * only after another setLogins.
	 */
	public void setLogins(List<LoginBean> pro) {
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
		// Inflates a row only when no recycled view is offered; otherwise it reuses the holder
		// from the tag and skips repeated findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_userkey, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.note_name);
			holder.macView = (TextView) convertView.findViewById(R.id.note_name2);
			holder.switchView = (ImageView) convertView.findViewById(R.id.switch_img);
			holder.dividerView = convertView.findViewById(R.id.fg_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final LoginBean login = pros.get(position);
		holder.nameView.setText(login.getLogDeviceName());
		// A name containing ANDROID in any case gets an upper-cased identifier with a MAC label;
		// any other name shows it unchanged with a UUID label.
		if (login.getLogDeviceName().toUpperCase().contains("ANDROID")) {
			holder.macView.setText("MAC:  " + login.getLogMac().toUpperCase());
		} else {
			holder.macView.setText("UUID:  " + login.getLogMac());
		}
		// Any positive value counts as on; zero or a negative value shows the off image.
		if (login.getbEnable() > 0) {
			holder.switchView.setImageResource(R.drawable.setting_switch_on);
		} else {
			holder.switchView.setImageResource(R.drawable.setting_switch_off);
		}

		// Rebinding the listener on every call makes a recycled row report the bean it now shows.
		holder.switchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.changeOnePro(userKey, login);
			}
		});
		// The last row hides its divider; with three entries, only position 2 does.
		if (position == pros.size() - 1) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		TextView macView;
		ImageView switchView;
		View dividerView;
	}

	public interface OnLoginChangeListener {
		public void changeOnePro(String userKey, LoginBean bean);
	}
}
