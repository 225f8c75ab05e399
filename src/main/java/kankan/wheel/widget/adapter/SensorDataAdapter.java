/*
 * Lists SMsgAVIoctrlSensorDataInfoStruct entries by name for a SensorListActivity. Each row gets
 * touch listeners that, when the finger lifts, pass the entry at their position to the activity's
 * showDel, showEdit or showLiandong. The mode set through setMode affects only the edit icon,
 * while the delete icon and the linkage button are hidden on every bind. A touch on the row body
 * calls showLiandong, because the row shares the linkage listener.
 */
package kankan.wheel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSensorDataInfoStruct;
import com.sylato.SensorListActivity;
import com.sylato.util.StringUtils;

import java.util.List;

public class SensorDataAdapter extends BaseAdapter {


    private LayoutInflater inflater = null;
    /**
     * Held by reference and read live by getCount and the listeners, so changes reach the rows
     * only after notifyDataSetChanged.
     */
    private List<SMsgAVIoctrlSensorDataInfoStruct> sensorDataList = null;
    

    private SensorListActivity activity = null;

    /** "Alarm": the list to pick sensors for an alarm zone from; a row tap links, no edit icon. */
    private String mode = "";



    public SensorDataAdapter(Context context, SensorListActivity activity, List<SMsgAVIoctrlSensorDataInfoStruct> queue2) {
        super();

        inflater = LayoutInflater.from(context);
        this.sensorDataList= queue2;

        this.activity = activity;

    }


    public int getCount() {
        return sensorDataList.size();
    }


    /**
     * Returns the position, not the struct.
     */
    public Object getItem(int position) {
        return position;
    }


    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        // Holds this adapter's lock for the whole bind; the listeners read the list without it.
        synchronized (SensorDataAdapter.this) {
            SensorDataViewHolder currentViewHolder = null;
            // A new row caches its views in a holder kept as the tag. A recycled row reuses it, so
            // every visibility below is set again on each bind.
            if (convertView == null) {

                currentViewHolder = new SensorDataViewHolder();
                convertView = inflater.inflate(R.layout.setting_sersonlist_item, null);

                currentViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                currentViewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.btn_delet);
                currentViewHolder.editIcon = (ImageView) convertView.findViewById(R.id.btn_edit);
                currentViewHolder.linkageButton = (Button) convertView.findViewById(R.id.btn_liandong);
                currentViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_ll);
                convertView.setTag(currentViewHolder);
            } else {
                currentViewHolder = (SensorDataViewHolder) convertView.getTag();
            }


            final SMsgAVIoctrlSensorDataInfoStruct sensorInfo = sensorDataList.get(position);

            SensorDataDeleteTouchListener deleteListener = new SensorDataDeleteTouchListener(position);
            currentViewHolder.deleteIcon.setOnTouchListener(deleteListener);
            // Hidden on every bind whatever the mode.
            currentViewHolder.deleteIcon.setVisibility(View.GONE);
            
            SensorDataEditTouchListener editListener = new SensorDataEditTouchListener(position);
            currentViewHolder.editIcon.setOnTouchListener(editListener);
            // Recomputed on each bind: mode "Alarm" gives GONE, while any other value, including
            // the initial empty string, gives VISIBLE.
            currentViewHolder.editIcon.setVisibility("Alarm".equals(mode) ? View.GONE : View.VISIBLE);
            
            SensorDataLinkageTouchListener linkageListener = new SensorDataLinkageTouchListener(position);
            currentViewHolder.linkageButton.setOnTouchListener(linkageListener);
            // The button is hidden, but the same listener on itemLayout still calls showLiandong
            // when a touch on the row ends.
            currentViewHolder.linkageButton.setVisibility(View.GONE);
            currentViewHolder.itemLayout.setOnTouchListener(linkageListener);
            
            // The name bytes are turned into text by StringUtils.getStringFromByte.
            currentViewHolder.nameText.setText(StringUtils.getStringFromByte(sensorInfo.getName()));

            return convertView;
        }
    }

 
    
    private class SensorDataDeleteTouchListener implements OnTouchListener {
    	private int position = 0;

    	public SensorDataDeleteTouchListener(int position) {
    		this.position = position;
    	}

    	/**
    	 * Acts only on ACTION_UP. Returning false leaves the event unconsumed, so normal view
    	 * handling continues.
    	 */
    	public boolean onTouch(View v, MotionEvent ev) {
    		switch (ev.getAction()) {
    		case MotionEvent.ACTION_UP: {
    			
				// Reads the current list at the index stored at bind time, so a list that shrank
				// without a rebind can throw IndexOutOfBoundsException.
				SMsgAVIoctrlSensorDataInfoStruct sensorDataInfo = sensorDataList.get(position);
				activity.showDel(sensorDataInfo);
    			break;
    		}
    		}
    		return false;
    	}
    }
    private class SensorDataEditTouchListener implements OnTouchListener {
    	private int position = 0;

    	public SensorDataEditTouchListener(int position) {
    		this.position = position;
    	}

    	public boolean onTouch(View v, MotionEvent ev) {
    		switch (ev.getAction()) {
    		case MotionEvent.ACTION_UP: {
    			
				// Same stored-index lookup as the delete listener, handed to showEdit.
				SMsgAVIoctrlSensorDataInfoStruct sensorDataInfo = sensorDataList.get(position);
				activity.showEdit(sensorDataInfo);
    			break;
    		}
    		}
    		return false;
    	}
    }

    private class SensorDataLinkageTouchListener implements OnTouchListener {
    	private int position = 0;

    	public SensorDataLinkageTouchListener(int position) {
    		this.position = position;
    	}

    	public boolean onTouch(View v, MotionEvent ev) {
    		switch (ev.getAction()) {
    		case MotionEvent.ACTION_UP: {

				// Same stored-index lookup, handed to showLiandong; this listener serves the
				// hidden button and the row body.
				SMsgAVIoctrlSensorDataInfoStruct sensorDataInfo = sensorDataList.get(position);
				activity.showLiandong(sensorDataInfo);
    			break;
    		}
    		}
    		return false;
    	}
    }

    /**
     * Takes effect at the next bind. Rows already on screen keep their edit-icon visibility until
     * getView runs again, for example after notifyDataSetChanged.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Kept as the row's tag so that rebinding a recycled row skips findViewById.
     */
    public final class SensorDataViewHolder {
        ImageView deleteIcon;
        ImageView editIcon;
        
        Button linkageButton;
        TextView nameText;
        RelativeLayout itemLayout;
    }


}
