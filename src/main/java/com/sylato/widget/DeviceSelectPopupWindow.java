/*
 * Builds a full-screen popup when constructed: a multi-choice ListView of channel names above an
 * OK button. The channels and names lists are filled in the same order, so a checked list position
 * is also an index into channels.
 */
package com.sylato.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.findcam.findcam.R;
import com.sylato.EventDeviceShowUpActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel picker of the multi-channel event search: the channels of the NVRs in the device
 * list, each with a check box. OK puts the ticked ones into the screen's mSelected_ipc_list and
 * sends it message 323, which opens the search filter.
 */
public class DeviceSelectPopupWindow extends PopupWindow {
	private static final int MSG_SHOW_FILTER = 323;

	public DeviceSelectPopupWindow(final Activity context, View anchor, final Handler handler, long startTime,
			long endTime) {
		super(context);
		// Flattens every NVR's channels into one list. Devices whose getNvrList returns null add
		// nothing. The static MainCameraFragment.DeviceList is read once here, so later changes to
		// it do not show.
		final List<DeviceInfo> channels = new ArrayList<DeviceInfo>();
		List<String> names = new ArrayList<String>();
		for (DeviceInfo device : MainCameraFragment.DeviceList) {
			if (device.getNvrList() != null) {
				for (DeviceInfo channel : device.getNvrList()) {
					channels.add(channel);
					names.add(channel.nickName);
				}
			}
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		final ListView listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, names));
		// Height 0 with weight 1 lets the list take all the space the OK button leaves.
		layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		Button ok = new Button(context);
		ok.setText(R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The popup's Activity must be an EventDeviceShowUpActivity; this cast is done on
				// every OK tap.
				List<DeviceInfo> selected = ((EventDeviceShowUpActivity) context).mSelected_ipc_list;
				// The list is cleared first, so afterwards it holds exactly this choice, possibly
				// none.
				selected.clear();
				SparseBooleanArray checked = listView.getCheckedItemPositions();
				for (int i = 0; i < channels.size(); i++) {
					// getCheckedItemPositions can keep unchecked positions with the value false,
					// so each position is tested rather than the array just listed.
					if (checked.get(i)) {
						selected.add(channels.get(i));
					}
				}
				// The popup is dismissed before the message goes out. The handler receives 323
				// even when nothing is ticked.
				dismiss();
				handler.sendEmptyMessage(MSG_SHOW_FILTER);
			}
		});
		layout.addView(ok);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
	}
}
