/*
 * Shows a list of strings, such as contacts or cameras, plus one trailing row for adding a new
 * entry, using the same item_bt_music row layout used for songs. Taps and long presses are
 * forwarded to a BtVoiceAddDeviceInterface set through its setter. The trailing row calls
 * BtAddDevice, while a normal row calls editAddDevice on tap and longDevice on long press, passing
 * its string. With no interface set, taps do nothing.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.findcam.findcam.R;
import com.sylato.widget.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class BtVoiceDeviceAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mDeviceInfoList = new ArrayList<>();

    public BtVoiceDeviceAdapter(Context context) {
        mContext = context;
    }

    /**
     * One more than the entries, for the add row; with 3 entries the count is 4 and position 3 is
     * the add row.
     */
    @Override
    public int getCount() {
        return mDeviceInfoList.size() + 1;
    }

    /**
     * Returns the live internal list; edits made through it show only after a redraw.
     */
    public List<String> getDeviceInfoList() {
        return mDeviceInfoList;
    }

    @Override
    public Object getItem(int i) {
        // The add row has no entry, so its item is just its position boxed as an Integer.
        return i < mDeviceInfoList.size() ? mDeviceInfoList.get(i)
            : Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        AlwaysMarqueeTextView deviceName;
        LinearLayout bt_voice_add_device_ll;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_bt_music, null);
            holder = new ViewHolder();
            holder.deviceName = (AlwaysMarqueeTextView) convertView.findViewById(R.id.song_name_tv);
            holder.bt_voice_add_device_ll = (LinearLayout) convertView.findViewById(R.id.bt_voice_add_device_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets both visibilities, so a recycled view switches cleanly between the add
        // row and a name row.
        if (position == mDeviceInfoList.size()) {
            holder.bt_voice_add_device_ll.setVisibility(View.VISIBLE);
            holder.deviceName.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rechecked at tap time; if the list grew after binding, the tap no longer
                    // counts as adding.
                    if (position == mDeviceInfoList.size()) {
                        if (mBtVoiceAddDeviceInterface != null) {
                            mBtVoiceAddDeviceInterface.BtAddDevice();
                        }
                    }
                }
            });
        } else {
            holder.bt_voice_add_device_ll.setVisibility(View.GONE);
            holder.deviceName.setVisibility(View.VISIBLE);
            // The string is captured when the row is bound, so the callbacks receive this value
            // even if the list changes before the tap.
            final String mDeviceInfo = mDeviceInfoList.get(position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == mDeviceInfoList.size()) {
                        // 点击添加项
                        if (mBtVoiceAddDeviceInterface != null) {
                            mBtVoiceAddDeviceInterface.BtAddDevice();
                        }
                    } else {
                        // 点击具体的联系人或者摄像头
                        if (mBtVoiceAddDeviceInterface != null) {
                            mBtVoiceAddDeviceInterface.editAddDevice(mDeviceInfo);
                        }
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // 长按指定的联系人或者摄像头
                    if (mBtVoiceAddDeviceInterface != null) {
                        mBtVoiceAddDeviceInterface.longDevice(mDeviceInfo);
                    }
                    // Returning true consumes the long press, so the normal click
                    // handling does not run after it.
                    return true;
                }
            });
            holder.deviceName.setText(mDeviceInfo);
        }
        return convertView;
    }

    public interface BtVoiceAddDeviceInterface {
        public void BtAddDevice();

        public void editAddDevice(String telPhone);

        public void longDevice(String telPhone);
    }

    /**
     * Null until set; every callback checks it, so taps are ignored before
     * setBtVoiceAddDeviceInterface is called.
     */
    private BtVoiceAddDeviceInterface mBtVoiceAddDeviceInterface;

    public void setBtVoiceAddDeviceInterface(
        BtVoiceAddDeviceInterface btVoiceAddDeviceInterface) {
        mBtVoiceAddDeviceInterface = btVoiceAddDeviceInterface;
    }
    /**
     * Replaces the entries and redraws; the add row stays last.
     */
    public void setData(List<String> data) {
        mDeviceInfoList.clear();
        mDeviceInfoList.addAll(data);
        notifyDataSetChanged();
    }
}
