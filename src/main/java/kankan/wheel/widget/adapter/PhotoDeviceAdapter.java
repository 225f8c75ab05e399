/*
 * Lists cameras for a photo browser: NVR hosts expand to show an embedded list of their IPC
 * channels, and other devices open a per-device photo screen. Selection for deletion lives in
 * static state on PhotoGridFragment: delMap maps a device UID to its selected DeviceInfo list,
 * nvr_ipc_map gives each host's children, and isEditing switches rows between browse and select
 * mode. Click handlers flip flags on the DeviceInfo objects, rewrite the matching delMap entry,
 * call notifyDataSetChanged and send message 1112 to the handler. Each outer bind creates a new
 * child adapter, which starts a background task that fills in snapshot bitmaps.
 */
package kankan.wheel.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.sylato.ShowIPCPhotoActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.fragment.PhotoGridFragment;
import com.sylato.util.FileUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.ScrollViewOfListView;
import com.velbevo.PhotoForSingleDeviceActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoDeviceAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Receives message 1112 after each selection change.
	 */
	private Handler handler;
	/**
	 * Owned copy filled by setDevices; the caller's list is not kept.
	 */
	private List<DeviceInfo> devices = new ArrayList<DeviceInfo>();

	public PhotoDeviceAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Runs before any device list is set, so it resets the flags on
		// MainCameraFragment.DeviceList rather than on this adapter's list.
		resetSelection();
	}

	/**
	 * select or unselect
	 */
	private void toggleSelect(DeviceInfo device) {
		// Both flags flip together, so for a single device the row icon (read from
		// isPhotoAllSelected) and the delete selection stay in step.
		device.isPhotoAllSelected = !device.isPhotoAllSelected;
		device.isPhotoSelect = !device.isPhotoSelect;
		if (device.isPhotoSelect) {
			// On select, the UID's entry is reduced to just this device. For example, an entry
			// that held [device] is cleared and refilled with [device], while a missing entry gets
			// a new one-element list.
			if (null != PhotoGridFragment.delMap.get(device.UID)) {
				PhotoGridFragment.delMap.get(device.UID).clear();
				PhotoGridFragment.delMap.get(device.UID).add(device);
			} else {
				List<DeviceInfo> newList = new ArrayList<DeviceInfo>();
				newList.add(device);
				PhotoGridFragment.delMap.put(device.UID, newList);
			}
		} else {
			if (null != PhotoGridFragment.delMap.get(device.UID)) {
				// On unselect, the entry is emptied but stays in the map.
				PhotoGridFragment.delMap.get(device.UID).clear();
			}
		}
	}

	/**
	 * Clears the selection and expanded state of all devices.
	 */

	public void resetSelection() {
		for (DeviceInfo device : MainCameraFragment.DeviceList) {
			device.isPhotoAllSelected = false;
			device.isPhotoOpen = false;
			// Expects nvr_ipc_map to hold a list for every UID in DeviceList; a UID with no entry
			// throws NullPointerException in this inner loop.
			for (DeviceInfo ipc : PhotoGridFragment.nvr_ipc_map.get(device.UID)) {
				ipc.isPhotoSelect = false;
			}
		}
	}

	public void setDevices(List<DeviceInfo> list) {
		// Replaces the contents; the caller still has to call notifyDataSetChanged for the list to
		// redraw.
		devices.clear();
		devices.addAll(list);
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		if (null == convertView) {
			holder = new DeviceViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_photo_device, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_device_name);
			holder.stateIcon = (ImageView) convertView
					.findViewById(R.id.rb_state);
			holder.stateLayout = (LinearLayout) convertView
					.findViewById(R.id.rb_state_ll);
			holder.divider = convertView.findViewById(R.id.divider_iv);
			holder.spaceView = convertView.findViewById(R.id.view_space);
			holder.nvrImage = (ImageView) convertView
					.findViewById(R.id.nvr_ipc_img);
			holder.ipcList = (ScrollViewOfListView) convertView
					.findViewById(R.id.ipc_list);
			holder.distanceView = convertView.findViewById(R.id.ipc_distance);
			holder.divider = convertView.findViewById(R.id.divider_iv);
			holder.leftView = convertView.findViewById(R.id.left_view);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		final DeviceInfo device = devices.get(position);
		holder.nameText.setText(device.nickName);
		// The child list expands only when the row is both marked open and an NVR host, so
		// isPhotoOpen on an ordinary device has no visible effect.
		if (device.isPhotoOpen && device.isNvrHost) {
			holder.ipcList.setVisibility(View.VISIBLE);
			holder.nvrImage
					.setImageResource(R.drawable.setting_list_arrow_down);
			holder.distanceView.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.ipcList.setVisibility(View.GONE);
			holder.nvrImage
					.setImageResource(R.drawable.selector_account_arrow);
			holder.distanceView.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
		}
		holder.nameText.setVisibility(View.VISIBLE);
		if (device.isNvrHost) {
			holder.nvrImage.setVisibility(View.VISIBLE);
		} else {
			holder.nvrImage.setVisibility(View.GONE);
		}

		// In edit mode the selection icon and spacer replace the left view, and in browse mode the
		// reverse. Every branch sets all three so recycled rows don't keep stale visibility.
		if (PhotoGridFragment.isEditing) {
			holder.leftView.setVisibility(View.GONE);
			holder.stateIcon.setVisibility(View.VISIBLE);
			holder.spaceView.setVisibility(View.VISIBLE);
		} else {
			holder.leftView.setVisibility(View.VISIBLE);
			holder.stateIcon.setVisibility(View.GONE);
			holder.spaceView.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An NVR reporting zero channels is forced closed and only shows a toast; this
				// check runs before the other branches, so such a host never expands.
				if (device.getNvrMaxChannelNs() == 0 && device.isNvrHost) {
					device.isPhotoOpen = false;
					ToastUtils.show(context,
							context.getString(R.string.no_device),
							Toast.LENGTH_SHORT);
					return;
				}
				// Branch order: a plain device outside edit mode opens its photo screen, an NVR
				// host toggles expansion in either mode, and a plain device in edit mode toggles
				// its selection.
				if (!device.isNvrHost && !PhotoGridFragment.isEditing) {
					Intent intent = new Intent(context,
							PhotoForSingleDeviceActivity.class);
					intent.putExtra("deviceInfo", device);
					context.startActivity(intent);
				} else if (device.isNvrHost) {
					device.isPhotoOpen = !device.isPhotoOpen;
					notifyDataSetChanged();

				} else if (!device.isNvrHost && PhotoGridFragment.isEditing) {
					toggleSelect(device);
					notifyDataSetChanged();
					handler.sendEmptyMessage(1112);
				}
			}
		});
		// The row's check image follows isPhotoAllSelected, which toggleSelect flips alongside
		// isPhotoSelect for plain devices.
		if (device.isPhotoAllSelected) {
			holder.stateIcon.setImageResource(R.drawable.guide_btn_choose);
		} else {
			holder.stateIcon.setImageResource(R.drawable.guide_btn_choose_un);
		}
		holder.stateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选中或取消Nvr下所有IPC
				if (device.isNvrHost) {
					// For an NVR the all-selected flag flips here and is copied into every child,
					// and the NVR's delMap entry is rebuilt from the selected children.
					device.isPhotoAllSelected = !device.isPhotoAllSelected;
					List<DeviceInfo> list = new ArrayList<DeviceInfo>();
					for (DeviceInfo ipc : PhotoGridFragment.nvr_ipc_map.get(device.UID)) {
						ipc.isPhotoSelect = device.isPhotoAllSelected;
						if (ipc.isPhotoSelect) {
							list.add(ipc);
						}
					}
					if (null != PhotoGridFragment.delMap.get(device.UID)) {
						PhotoGridFragment.delMap.get(device.UID).clear();
						PhotoGridFragment.delMap.get(device.UID).addAll(list);
					} else {
						PhotoGridFragment.delMap.put(device.UID, list);
					}
				} else {
					// A plain device toggles the same way as a row click in edit mode.
					toggleSelect(device);
				}
				notifyDataSetChanged();
				handler.sendEmptyMessage(1112);
			}
		});

		// A fresh child adapter is built on every bind, which also starts a new snapshot load.
		// nvr_ipc_map must hold a list for this UID, even for plain devices, because setData
		// passes it to addAll.
		IpcListAdapter ipcListAdapter = new IpcListAdapter();
		ipcListAdapter.setData(PhotoGridFragment.nvr_ipc_map.get(device.UID),
				device);
		holder.ipcList.setAdapter(ipcListAdapter);
		return convertView;
	}

	/**
	 * Renders an NVR's child cameras inside the expanded parent row and keeps the parent's delMap
	 * entry and all-selected flag in step with child clicks.
	 */
	class IpcListAdapter extends BaseAdapter {

		private List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		/**
		 * Parent host whose UID keys delMap and whose isPhotoAllSelected is recomputed on each
		 * child click.
		 */
		private DeviceInfo nvrDevice;

		public void setData(List<DeviceInfo> infos, DeviceInfo nvrInfo) {
			devices.clear();
			devices.addAll(infos);
			nvrDevice = nvrInfo;
			// execute returns at once, so notifyDataSetChanged runs before any snapshot is loaded.
			// Rows show the default image until the list is bound again after the task has set the
			// bitmaps on the shared DeviceInfo objects.
			new SnapshotLoadTask().execute(devices);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			IpcViewHolder holder;
			if (null == convertView) {
				convertView = View.inflate(context, R.layout.item_ipc, null);
				holder = new IpcViewHolder();
				holder.stateIcon = (ImageView) convertView
						.findViewById(R.id.rb_state);
				holder.snapshotImage = (ImageView) convertView
						.findViewById(R.id.ipc_img);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.ipc_name_tv);
				holder.divider = convertView.findViewById(R.id.divider_line);
				holder.spaceView = convertView.findViewById(R.id.view_space);
				convertView.setTag(holder);
			} else {
				holder = (IpcViewHolder) convertView.getTag();
			}
			final DeviceInfo device = devices.get(position);
			// Only the first child row shows its divider; both branches are set because rows are
			// recycled.
			if (position != 0) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			if (device.getSnapshot() != null) {
				holder.snapshotImage.setImageBitmap(device.getSnapshot());
			} else {
				holder.snapshotImage
						.setImageResource(R.drawable.timeline_searchresults_video_default);
			}
			holder.nameText.setText(device.nickName);
			if (PhotoGridFragment.isEditing) {
				holder.stateIcon.setVisibility(View.VISIBLE);
				holder.spaceView.setVisibility(View.VISIBLE);
			} else {
				holder.stateIcon.setVisibility(View.GONE);
				holder.spaceView.setVisibility(View.GONE);
			}
			// While the parent is all-selected, each bind forces the child's flag to true. It is
			// never cleared here, so deselection depends on the click handlers.
			if (nvrDevice.isPhotoAllSelected)
				device.isPhotoSelect = true;
			if (device.isPhotoSelect)
				holder.stateIcon
						.setImageResource(R.drawable.guide_btn_choose);
			else
				holder.stateIcon
						.setImageResource(R.drawable.guide_btn_choose_un);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!PhotoGridFragment.isEditing) {
						Intent intent = new Intent(context,
								ShowIPCPhotoActivity.class);
						intent.putExtra("deviceInfo", device);
						context.startActivity(intent);
					} else {
						// In edit mode a click flips this child, then the selected list is rebuilt
						// from every child in this adapter and written to the parent's delMap
						// entry.
						device.isPhotoSelect = !device.isPhotoSelect;
						List<DeviceInfo> list = new ArrayList<DeviceInfo>();
						for (DeviceInfo ipc : devices) {
							if (ipc.isPhotoSelect) {
								list.add(ipc);
							}
						}
						if (null != PhotoGridFragment.delMap
								.get(nvrDevice.UID)) {
							PhotoGridFragment.delMap.get(nvrDevice.UID).clear();
							PhotoGridFragment.delMap.get(nvrDevice.UID)
									.addAll(list);
						} else {
							PhotoGridFragment.delMap.put(nvrDevice.UID, list);
						}
						// The parent counts as all-selected when the selected count equals its
						// channel count. For example, with 4 channels, 4 selected sets the flag
						// and 3 clears it.
						if (PhotoGridFragment.delMap.get(nvrDevice.UID).size() == nvrDevice.getNvrMaxChannelNs()) {
							nvrDevice.isPhotoAllSelected = true;
						} else {
							nvrDevice.isPhotoAllSelected = false;
						}
						handler.sendEmptyMessage(1112);
						// Refreshes the outer adapter so the parent row's check icon redraws; that
						// rebind also builds a new child adapter.
						PhotoDeviceAdapter.this.notifyDataSetChanged();
					}

				}
			});
			return convertView;
		}

		class IpcViewHolder {
			ImageView stateIcon;
			ImageView snapshotImage;
			TextView nameText;
			View divider;
			View spaceView;
		}

	}

	private class DeviceViewHolder {
		TextView nameText;
		ImageView stateIcon;
		LinearLayout stateLayout;
		View divider;
		View spaceView;
		ImageView nvrImage;
		ScrollViewOfListView ipcList;
		View distanceView;
		View leftView;
	}

	/**
	 * Loads each device's last saved snapshot on a background thread. Only the first list argument
	 * is read, and nothing runs on completion, so the UI is not refreshed by this task.
	 */
	class SnapshotLoadTask extends AsyncTask<List<DeviceInfo>, Void, Void> {

		@Override
		protected Void doInBackground(List<DeviceInfo>... params) {
			return loadSnapshots(params);
		}

		protected Void loadSnapshots(List<DeviceInfo>... params) {
			for (DeviceInfo device : params[0]) {
				device.setSnapshot(FileUtils.getlastsnap(device));
			}
			return null;
		}
	}

}
