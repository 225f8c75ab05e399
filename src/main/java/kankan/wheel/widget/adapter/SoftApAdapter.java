/*
 * Shows the SSID of each SoftApInfo in a list, in bold black text. A null list passed to the
 * constructor is replaced by an empty one, so getCount then returns 0 and no row is requested.
 */
package kankan.wheel.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.bean.SoftApInfo;

import java.util.ArrayList;

public class SoftApAdapter extends BaseAdapter {

    private ArrayList<SoftApInfo> softApList;
    private LayoutInflater inflater;


    public SoftApAdapter(Context context, ArrayList<SoftApInfo> softApList) {
        super();

        inflater = LayoutInflater.from(context);

        if (softApList != null) {
            this.softApList = softApList;
        } else {
            this.softApList = new ArrayList<SoftApInfo>();
        }
    }

    /**
     * Returns null only for an empty list; any other out-of-range index throws from ArrayList.get.
     */
    public SoftApInfo getSoftApInfo(int position) {
        if (softApList == null || softApList.size() <= 0) {
            return null;
        }

        return softApList.get(position);
    }

    public int getCount() {
        return softApList != null ? softApList.size() : 0;
    }


    public Object getItem(int position) {
        return getSoftApInfo(position);
    }


    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        SoftApInfo theDeviceInfo = getSoftApInfo(position);

        SoftApViewHolder holder;
        if (convertView == null) {

            holder = new SoftApViewHolder();
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params without adding it to the parent.
            convertView = inflater.inflate(R.layout.item_softap_list, parent, false);
            holder.ssidText = (TextView) convertView.findViewById(R.id.event);
            convertView.setTag(holder);
        } else {
            holder = (SoftApViewHolder) convertView.getTag();
        }
        holder.ssidText.setText(theDeviceInfo.ssid);
        // Typeface and color are applied again on every bind, so new and recycled rows look the
        // same.
        holder.ssidText.setTypeface(null, Typeface.BOLD);
        holder.ssidText.setTextColor(Color.BLACK);
        return convertView;
    }


    final class SoftApViewHolder {
        public TextView ssidText;
    }
}
