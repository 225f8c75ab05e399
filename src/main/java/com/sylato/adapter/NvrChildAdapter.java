/*
 * Lists the channels of an NVR, one row per DeviceInfo, showing the channel name with its number
 * and the channel's recording mode as text. addAll replaces the content and redraws. getView turns
 * the numeric record type into a string resource.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class NvrChildAdapter extends BaseAdapter {

    private Context mContext;
    private List<DeviceInfo> mNvrDeviceList = new ArrayList<>();

    public NvrChildAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * This replaces rather than appends: the list is cleared before the new items are copied in.
     */
    public void addAll(List<DeviceInfo> list) {
        this.mNvrDeviceList.clear();
        this.mNvrDeviceList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNvrDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNvrDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.item_setting_nvr_child, null);
            holder = new ViewHolder();
            holder.nvr_child_name_tv = (TextView) convertView.findViewById(R.id.nvr_child_name_tv);
            holder.nvr_child_record_model_tv = (TextView) convertView.findViewById(R.id.nvr_child_record_model_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceInfo info = mNvrDeviceList.get(position);
        String str = mContext.getString(R.string.setting_channel_tx);
        // Gives the name, then the channel label and number in parentheses. For nickName Gate on
        // channel 3 this reads Gate(<label>3), with the label taken from setting_channel_tx.
        holder.nvr_child_name_tv.setText(info.nickName+"("+str+info.getiChannel()+")");
        // Starts empty, so a record type outside 0 to 6 shows blank text instead of a stale value
        // from a recycled row.
        String record_model = "";
        switch (info.getRecodeTypeForNvr()) {
            case 0:
                record_model = mContext.getString(R.string.close_record);
                break;
            case 1:
                record_model = mContext.getString(R.string.motion_detect);
                break;
            case 2:
                record_model = mContext.getString(R.string.alarm_record);
                break;
            case 3:
                record_model = mContext.getString(R.string.move_alarm_record);
                break;
            case 4:
                record_model = mContext.getString(R.string.allday_move_record);
                break;
            case 5:
                record_model = mContext.getString(R.string.allday_alarm_record);
                break;
            case 6:
                record_model = mContext.getString(R.string.whole_day);
                break;
        }
        holder.nvr_child_record_model_tv.setText(record_model);
        return convertView;
    }

    class ViewHolder{
        TextView nvr_child_name_tv,nvr_child_record_model_tv;
    }
}
