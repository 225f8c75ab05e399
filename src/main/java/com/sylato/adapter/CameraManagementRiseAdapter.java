/*
 * Shows a list of cameras as rows with name, location, a status icon and text, and a thumbnail,
 * all drawn from the adapter's own list of DeviceInfo. The list can be replaced through setData or
 * setmDeviceInfo, changed one item at a time through insert and the remove methods, or searched by
 * UID. Each change calls notifyDataSetChanged so the attached list view rebinds. getView picks the
 * status from the online flag first, then connectionStatus and the other flags, and sends the info
 * and up buttons to the MainCameraFragment singleton.
 */
package com.sylato.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.fragment.MainCameraFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraManagementRiseAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty and belongs to the adapter. The constructor and setData copy into it, but
     * setmDeviceInfo swaps in the caller's list itself, and from then on the caller's edits show
     * up here on the next redraw.
     */
    private List<DeviceInfo> mCameralist = new ArrayList<DeviceInfo>();

    public CameraManagementRiseAdapter(Context context, List<DeviceInfo> list) {
        mContext = context;
        mCameralist.addAll(list);
    }

    /**
     * Linear search by UID that returns the first matching device, or null when none match or the
     * list is empty.
     */
    public DeviceInfo getCamerabyIndex(String did) {
        Iterator<DeviceInfo> iterator = mCameralist.iterator();
        while (iterator.hasNext()) {
            DeviceInfo Camera = iterator.next();
            if (Camera.UID.equals(did)) {
                return Camera;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return mCameralist.size();
    }

    @Override
    public Object getItem(int position) {
        return mCameralist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        final DeviceInfo cameraInfo = mCameralist.get(position);
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // A row is inflated only when no recycled row is given, and its child views are cached
            // in a ViewHolder tag, so scrolling does not repeat findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_camera_rise, null);
            mViewHolder.tvDeviceName = (TextView) convertView.findViewById(R.id.cuepointListItemPrimary);
            mViewHolder.tvDeviceLocation = (TextView) convertView.findViewById(R.id.cuepointListItemSecondary);
            mViewHolder.imageView = (ImageView) convertView.findViewById(R.id.cuepointListItemThumbnail);
            mViewHolder.tvDevicestatus = (TextView) convertView.findViewById(R.id.cuepointListItemThird);
            mViewHolder.camera_status_iv = (ImageView) convertView.findViewById(R.id.camera_status_iv);
            mViewHolder.cameraup = (ImageView) convertView.findViewById(R.id.cameraup);
            mViewHolder.camera_info = (ImageView) convertView.findViewById(R.id.camera_info);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Listeners are set again on every bind, not only on inflate, so a recycled row acts on
        // the device now at this position rather than the one it showed before.
        mViewHolder.camera_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCameraFragment.getInstance().showSetting(cameraInfo);
            }
        });
        mViewHolder.cameraup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainCameraFragment.getInstance().showEvents(cameraInfo);
            }
        });

        mViewHolder.tvDeviceName.setText(cameraInfo.nickName);  //nikeName命名符
        mViewHolder.tvDeviceLocation.setText(cameraInfo.location);  //地理位置

        String status = cameraInfo.Status;

        // Online takes priority over every connection code. When offline, the checks run in order:
        // code 8, code 9, the offline flag without ChangePassword, then lineing, and the first
        // match sets the icon and text. If none match, the status views keep what the recycled row
        // last showed.
        if ( cameraInfo.online){          //在线标记

            mViewHolder.camera_status_iv.setVisibility(View.VISIBLE);
            mViewHolder.camera_status_iv.setImageResource(R.drawable.home_icon_online01);
            mViewHolder.tvDevicestatus.setText(mContext.getResources().getString(R.string.camer_online));
            mViewHolder.tvDevicestatus.setTextColor(mContext.getResources().getColor(R.color.txt_light_black));
        } else {

            if (cameraInfo.connectionStatus == 8) {          //密码错误
                mViewHolder.camera_status_iv.setVisibility(View.VISIBLE);
                mViewHolder.camera_status_iv.setImageResource(R.drawable.home_icon_offline);
                mViewHolder.tvDevicestatus.setText(mContext.getResources().getString(R.string.connstus_wrong_password));
                mViewHolder.tvDevicestatus.setTextColor(mContext.getResources().getColor(R.color.txt_light_black));

            } else if (cameraInfo.connectionStatus == 9) {      //超过最大连接量
                mViewHolder.camera_status_iv.setVisibility(View.VISIBLE);
                mViewHolder.camera_status_iv.setImageResource(R.drawable.home_icon_offline);
                mViewHolder.tvDevicestatus.setText(mContext.getResources().getString(R.string.IOTC_ER_EXCEED_MAX_SESSION));
                mViewHolder.tvDevicestatus.setTextColor(mContext.getResources().getColor(R.color.txt_light_black));
            }  else if (cameraInfo.offline && !cameraInfo.ChangePassword) {              //离线标记
                mViewHolder.camera_status_iv.setVisibility(View.VISIBLE);
                mViewHolder.camera_status_iv.setImageResource(R.drawable.home_icon_offline);
                mViewHolder.tvDevicestatus.setText(mContext.getResources().getString(R.string.camer_offline));
                mViewHolder.tvDevicestatus.setTextColor(mContext.getResources().getColor(R.color.txt_light_black));

            }
            else if (cameraInfo.lineing) {           //正在连接
                mViewHolder.camera_status_iv.setVisibility(View.VISIBLE);
                mViewHolder.camera_status_iv.setImageResource(R.drawable.home_icon_offline);
                mViewHolder.tvDevicestatus.setText(mContext.getResources().getString(R.string.connecting));
                mViewHolder.tvDevicestatus.setTextColor(mContext.getResources().getColor(R.color.txt_light_black));
            }

        }
        // Runs on every bind, so it logs once per row per redraw.
        Log.i("op",cameraInfo.UID + ",<<<<<<<<<<<<<" +"  cameraInfo.sortid="+cameraInfo.sortid +"    mCameralist.SIZE="+mCameralist.size() );

        // An online camera with a snapshot shows it, an online camera without one keeps its
        // current image, and any offline camera gets the default picture.
        if (cameraInfo.getSnapshot() != null && cameraInfo.online) {
            mViewHolder.imageView.setImageBitmap(cameraInfo.getSnapshot());
        } else if (!cameraInfo.online) {
            mViewHolder.imageView.setImageResource(R.drawable.home_pics_defualt);
        }
        return convertView;
    }

    public void setData(List<DeviceInfo> cameralist) {
        // Copying before clear matters when the argument is this adapter's own list, as returned
        // by getmCameralist: clearing first would empty the source and leave the adapter empty.
        List<DeviceInfo> copy = new ArrayList<DeviceInfo>(cameralist);
        mCameralist.clear();
        mCameralist.addAll(copy);
        this.notifyDataSetChanged();

    }

    public void removeCamerabyIndex(String UID) {
        for (DeviceInfo device : mCameralist) {
            if (device.UID.equals(UID)) {
                // The break right after remove ends the for-each before its iterator advances
                // again, which would throw ConcurrentModificationException. Only the first device
                // with this UID is removed, and the view is refreshed even when nothing matched.
                mCameralist.remove(device);
                break;
            }
        }
        CameraManagementRiseAdapter.this.notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView tvDeviceName;
        public TextView tvDeviceLocation;
        public TextView tvDevicestatus;
        public ImageView imageView,camera_status_iv, cameraup, camera_info,camera_rise;

    }

    public void setmDeviceInfo(List<DeviceInfo> mDeviceInfo) {
        this.mCameralist = mDeviceInfo;
        this.notifyDataSetChanged();
    }

    public void insert(DeviceInfo deviceInfo, int position) {
        // position must be from 0 to the current size, or ArrayList.add throws
        // IndexOutOfBoundsException. Inserting at size appends.
        mCameralist.add(position, deviceInfo);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so the caller's edits change what is shown but do not
     * call notifyDataSetChanged.
     */
    public List<DeviceInfo> getmCameralist(){
        return mCameralist;
    }
    public void remove(String did) {
        removeCamerabyIndex(did);
    }

}
