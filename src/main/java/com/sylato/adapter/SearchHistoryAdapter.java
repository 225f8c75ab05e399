/*
 * Shows search-history strings, one per item_history row, and forwards taps to a
 * SearchHistoryInterface supplied at construction. setData replaces the list and redraws. getView
 * writes the string and installs two click handlers per row: the delete icon calls delHistory and
 * the whole row calls selectHistory. The adapter itself never removes entries, so the listener
 * must call setData again for a deletion to show.
 */
package com.sylato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter{
	
	Context mContext;
	List<String> mHistoryList = new ArrayList<String>();
	
	/**
	 * May be null; both click handlers check it and do nothing in that case.
	 */
	SearchHistoryInterface mSearchHistoryListener;
	
	public SearchHistoryAdapter(Context context,SearchHistoryInterface mSearchHistoryListener) {
		this.mContext = context;
		this.mSearchHistoryListener = mSearchHistoryListener;

	}
	
	@Override
	public int getCount() {
		return mHistoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHistoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder =null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_history, null);
			
			holder.search_history_tv = (TextView) convertView.findViewById(R.id.search_history_tv);
			holder.del_history_img = (ImageView) convertView.findViewById(R.id.del_history_img);
			convertView.setTag(holder);
		}else {
			
			holder = (ViewHolder) convertView.getTag();
		}

		final String mHistory = mHistoryList.get(position);
		holder.search_history_tv.setText(mHistory);
		
		// Handlers are set again on every bind because the row may be recycled for another
		// position. At click time they look the string up again from the captured position rather
		// than using the value bound above.
		holder.del_history_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final String mHistory = mHistoryList.get(position);
				
				if(mSearchHistoryListener!=null)
					mSearchHistoryListener.delHistory(mHistory);
				
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String mHistory = mHistoryList.get(position);
				
				if(mSearchHistoryListener!=null)
					mSearchHistoryListener.selectHistory(mHistory);
				
			}
		});
		return convertView;
	}
	
	
	class ViewHolder{
		
		
		TextView search_history_tv;
		
		ImageView del_history_img;
		
	}
	

	/**
	 * Copies the given strings into the adapter's own list, so later changes to the caller's list
	 * do not show until setData is called again.
	 */
	public void setData(List<String> DeviceHistoryList) {
		mHistoryList.clear();
		mHistoryList.addAll(DeviceHistoryList);
		notifyDataSetChanged();
		
		
	}
	
	/**
	 * Callback for row actions; both methods receive the history string at the tapped position.
	 */
	public interface SearchHistoryInterface{
		public void delHistory(String mHistory);
		public void selectHistory(String mHistory);

	}

}
