/*
 * Lists the nicknames of the shared device list and opens the log activity for the tapped device,
 * passing its UID as the "uid" extra. The names are copied once, when the view is built, so the
 * rows match MainCameraFragment.DeviceList as it was at that moment. The header's left button
 * toggles the sliding menu.
 */
package com.sylato.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.HAICHLogManagementInIpcActivity;
import com.sylato.base.BaseContentFragment;
import com.sylato.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm log tab: the devices of the list; a tap opens the log of that device.
 */
public class HaichLogDeviceFragment extends BaseContentFragment implements AdapterView.OnItemClickListener {
	/**
	 * One shared instance, created on the first getInstance call and never reset.
	 */
	private static HaichLogDeviceFragment mHaichLogDeviceFragment;

	public static HaichLogDeviceFragment getInstance() {
		if (mHaichLogDeviceFragment == null) {
			mHaichLogDeviceFragment = new HaichLogDeviceFragment();
		}
		return mHaichLogDeviceFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = View.inflate(getActivity(), R.layout.fragment_haichlog_device, null);
		((TextView) v.findViewById(R.id.title)).setText(R.string.haich_alarm_log);
		v.findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleSlidingMenu();
			}
		});
		List<String> names = new ArrayList<String>();
		for (DeviceInfo device : MainCameraFragment.DeviceList) {
			names.add(device.nickName);
		}
		ListView listView = (ListView) v.findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), HAICHLogManagementInIpcActivity.class);
		// The tap position indexes the live DeviceList, not the copied names, so this relies on
		// the list keeping its order and size since onCreateView.
		intent.putExtra("uid", MainCameraFragment.DeviceList.get(position).UID);
		startActivity(intent);
	}
}
