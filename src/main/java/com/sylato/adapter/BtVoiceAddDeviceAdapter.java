/*
 * Lists devices with an online or offline label and a radio button for picking devices. Selection
 * lives in each DeviceInfo's isSelected field, so the caller reads its own objects to see what was
 * picked. Tapping an online row flips that field and redraws the list.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BtVoiceAddDeviceAdapter extends BaseAdapter {

    private Context mContext;
    /*语音提醒*/
    private List<DeviceInfo> mDeviceInfoList = new ArrayList<>();

    public BtVoiceAddDeviceAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDeviceInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDeviceInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View
                    .inflate(mContext, R.layout.item_devicelist_sendvoice, null);
            holder = new ViewHolder();
            holder.deviceName = (TextView) convertView
                    .findViewById(R.id.tv_device_name);
            holder.checkState = (RadioButton) convertView
                    .findViewById(R.id.rb_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The DeviceInfo at this position is captured final for the click handler, so a tap
        // toggles the device bound here.
        final DeviceInfo device = (DeviceInfo) getItem(i);
        // The radio button is only visible for online devices; INVISIBLE keeps its layout space.
        if (device.online) {
            holder.checkState.setVisibility(View.VISIBLE);
            // The label is the nickname, a tab and the localized online text in parentheses.
            holder.deviceName.setText(device.nickName + "\t("
                    + mContext.getString(R.string.camer_online) + ")");
        } else {
            holder.checkState.setVisibility(View.INVISIBLE);
            holder.deviceName.setText(device.nickName + "\t("
                    + mContext.getString(R.string.camer_offline) + ")");
        }
        // The checked state follows isSelected on every bind, so recycled rows do not keep another
        // device's check.
        if (device.isSelected) {
            holder.checkState.setChecked(true);
        } else {
            holder.checkState.setChecked(false);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // The tap decides from device.offline, not online.
                                               // An offline device shows a toast and keeps its
                                               // selection; any other device toggles isSelected,
                                               // and notifyDataSetChanged redraws the radio.
                                               if (device.offline) {
                                                   ToastUtils
                                                       .showShort(mContext, mContext.getText(R.string.this_camera_offline));
                                               } else {
                                                   device.isSelected = !device.isSelected;
                                                   notifyDataSetChanged();
                                               }
                                           }
                                           });
        return convertView;
    }

    class ViewHolder {
        TextView deviceName;
        RadioButton checkState;
        LinearLayout device_onlie_ll;
        View divider_iv;
        LinearLayout voice_add_device_ll;
    }
    /**
     * The list holds the caller's DeviceInfo objects, not copies, so selection toggles change
     * those same objects.
     */
    public void setData(List<DeviceInfo> data) {
        mDeviceInfoList.clear();
        mDeviceInfoList.addAll(data);
        notifyDataSetChanged();
    }
}
