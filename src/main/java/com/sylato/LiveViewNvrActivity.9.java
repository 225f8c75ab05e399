/*
 * Implements an NVR live-view screen that switches channels, shows SD card status, records video
 * and manages PTZ presets. showSDCardInfoDialog picks one popup layout from the first positive
 * entry among data[2] to data[6] and otherwise goes straight on with goNext. Recording runs
 * through recodeHelper, which startRecode registers with MainCameraFragment.channelManagement
 * before starting. PresetAdapter and NvrGridViewAdapter bind rows whose taps send preset and
 * channel-switch commands through the same channelManagement object. Both adapters share activity
 * state: presetList and currentPresetPosition for highlighting, isSupportClick to gate preset
 * commands, and mDevice against mMainDevice's NVR list to mark the channel being played.
 */
package com.sylato;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.findcam.findcam.R;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.VideoInfo;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioEncoder;
import com.sylato.util.LogHelper;
import com.sylato.widget.AlwaysMarqueeTextView;
import com.sylato.widget.MyProgressBar;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LiveViewNvrActivity extends BaseActivity 
										implements GestureDetector.OnGestureListener,
										View.OnClickListener,ViewSwitcher.ViewFactory,IRegisterIOTCListener, BridgeService.CallBack_GSetSystemParmCallbackResult ,BridgeService.PlayInterface,  AudioEncoder.AudioRecordResult{

	private String mDevUID;
	
	private TextView title;

	
	private MyProgressBar mProgressBar;
	private List<PresetInfo> presetList;//保存预置点的

	private PopupWindow popWindow;

	
	/**
	 * Passed unchanged as the stream argument of setConversionNvrChannel when a grid tap switches
	 * channels.
	 */
	private int streamType = 2;
	
	
	/**
	 * Index of the preset row drawn highlighted; -1 matches no position, so no row is highlighted
	 * until a preset name is tapped.
	 */
	private int currentPresetPosition = -1;
    /**
     * Gates the replace and delete preset buttons: each sent command clears it, so further taps do
     * nothing until it becomes true again.
     */
    private boolean isSupportClick = true;
    private boolean isClickReplace = false;
    
    
    private String mNVRName;
	/**
	 * Screen coordinates of the centre of the last tapped channel thumbnail, filled in by the grid
	 * click handler.
	 */
	private int[] toXY = new int[2];
	private int size = 0;
	
	private DeviceInfo mDevice = null;
	/**
	 * Holds the channel a grid tap asked to switch to while the switch command is pending.
	 */
	private DeviceInfo tempNvrDevice = null;
	private DeviceInfo mMainDevice = null;
	
	private int mNvrChannel;
	private boolean isNeedDecoder = false;
	private boolean IsmVoiceComeFromDev = false;
	
	PresetAdapter mPresetAdapter = new PresetAdapter();

	
	// 显示SD卡状态对话框
	public void showSDCardInfoDialog(final int[] data){
		// data needs at least seven entries once the branch chain or the sd_comfirm button reaches
		// index 6; a shorter array throws there.
		View popupWindow_view = LayoutInflater.from(LiveViewNvrActivity.this).inflate(R.layout.dialog_device_del_sd, null);
		
		// Focusable full-screen popup; the field is overwritten on each call, so every listener
		// below dismisses the latest popup.
		popWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);			
		
		TextView title  = (TextView)popupWindow_view.findViewById(R.id.text_title);
		TextView content  = (TextView)popupWindow_view.findViewById(R.id.comfirm_del_device_content);	
		TextView content2 = (TextView)popupWindow_view.findViewById(R.id.comfirm_del_device_content2);
		TextView content3 = (TextView)popupWindow_view.findViewById(R.id.comfirm_del_device_content3);	
		TextView content4 = (TextView)popupWindow_view.findViewById(R.id.comfirm_del_device_content4);
		TextView sd_comfirm = (TextView)popupWindow_view.findViewById(R.id.sd_comfirm);
		ImageView separator = (ImageView)popupWindow_view.findViewById(R.id.separator);
		
		TextView cancel = (TextView)popupWindow_view.findViewById(R.id.comfirm_del_device_cancel);
		TextView comfirm = (TextView)popupWindow_view.findViewById(R.id.comfirm_del_device_comfirm);
				
		View tran_iv = popupWindow_view.findViewById(R.id.tran_iv);
	
		tran_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				popWindow.dismiss();	
			}
		});
		
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				popWindow.dismiss();				
			}
		});
		// While MainCameraFragment.FormattingSD is set, this only shows a toast and leaves the
		// popup open; otherwise it starts formatSDCard and closes the popup.
		comfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {					
				if(MainCameraFragment.FormattingSD){
					showToast(R.string.tips_format_sdcard_successing);
				}else{
					formatSDCard();			
					popWindow.dismiss();
				}
			}
		});
		
		// Tapping confirm always closes the popup but calls goNext only when data[6] is positive,
		// matching the last branch of the chain below.
		sd_comfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				if(data[6] > 0){
					goNext();
				}
				popWindow.dismiss();				
			}
		});
		
		// The first outside touch only swaps in a second interceptor, and that one dismisses on
		// the next outside touch, so two outside taps close the popup; returning false lets each
		// event continue to normal handling.
		popWindow.setTouchInterceptor(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE){						
						popWindow.setTouchInterceptor(new OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if(event.getAction() == MotionEvent.ACTION_OUTSIDE){		
									popWindow.dismiss();
								}
								return false;
							}
						});
					}				
				return false;
			}
		});
		
		popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tran));
	
		// Only the first positive index is shown: for data = {0,0,0,1,1,0,0} index 3 wins and the
		// write-error text appears, with index 4 ignored. Index 2 shows the cancel/confirm pair;
		// indices 3, 4 and 6 show a single message with the sd_comfirm button.
		if(data[2] > 0){	
			content3.setVisibility(View.VISIBLE);
			content4.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			comfirm.setVisibility(View.VISIBLE);
			separator.setVisibility(View.VISIBLE);
			sd_comfirm.setVisibility(View.GONE);
			popWindow.showAtLocation(findViewById(R.id.rlmonitor),
					Gravity.CENTER, 0, 0);
		}
		else if(data[3] > 0){
			
			content2.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			
			content3.setVisibility(View.GONE);
			content4.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			comfirm.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			
			content.setVisibility(View.VISIBLE);
			content.setText(R.string.sd_write_error);		
			popWindow.showAtLocation(findViewById(R.id.rlmonitor),
					Gravity.CENTER, 0, 0);
		}
		else if(data[4] > 0){

			content2.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			
			content3.setVisibility(View.GONE);
			content4.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			comfirm.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			content.setVisibility(View.VISIBLE);
			content.setText(R.string.sd_read_error);
			popWindow.showAtLocation(findViewById(R.id.rlmonitor),
					Gravity.CENTER, 0, 0);
		}
		else if(data[5] > 0){
			
			// Unlike the other single-button branches, this one keeps the title and second line
			// visible and replaces their text.
			content3.setVisibility(View.GONE);
			content4.setVisibility(View.GONE);
			
			cancel.setVisibility(View.GONE);
			comfirm.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			title.setText(R.string.comfirm_del_device2);
			content.setText(R.string.comfirm_del_device_content_1);
			content2.setText(R.string.comfirm_del_device_content2_1);
			popWindow.showAtLocation(findViewById(R.id.rlmonitor),
					Gravity.CENTER, 0, 0);
		}else if(data[6] > 0){

			content2.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			
			content3.setVisibility(View.GONE);
			content4.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			comfirm.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
			sd_comfirm.setVisibility(View.VISIBLE);
			
			content.setVisibility(View.VISIBLE);
			content.setText(R.string.sd_fgfull);		
			popWindow.showAtLocation(findViewById(R.id.rlmonitor),
					Gravity.CENTER, 0, 0);
		}
		else{					
			// No positive entry means no popup at all, and the flow continues immediately.
			goNext();
		}		
	}
	
    RecodeHelper recodeHelper;     //录像帮助类
    /**
     * Reset to false by both startRecode and stopRecode.
     */
    boolean StartisIFrame = false;

	/**
	 * Files go under PHOTO_SAVE_URL/uid/channel/, and the directories are created when missing.
	 */
	public void startRecode(int channel, boolean isRecode) {
		String path = UbiaApplication.PHOTO_SAVE_URL 
				+ mDevUID + '/' + mDevice.getiChannel() + '/';
		// Nothing starts when recodeHelper is null or already recording, so repeated calls cannot
		// open a second file.
		if((null != recodeHelper ) && (false == recodeHelper.isRecording())){

			File file = new File(path);
			if (!file.exists())
				file.mkdirs();

			LogHelper.i("Thread", "=== recodeHelper StartRecode;===");
			if (!recodeHelper.isRecording()) {
				// Audio is started before recording when IsmVoiceComeFromDev is false, so the file
				// can carry sound.
				if(!IsmVoiceComeFromDev){
					// 如果音频未开启，开启音频
					StartAudio();
				}
				// The file name is the getDateTime() string plus ".mp4", with fps fixed at 15;
				// recodeHelper is stored in channelManagement under mDevUID before startRecord so
				// it can be found by device.
				String sNameTime = getDateTime();
				VideoInfo _videoInfo = new VideoInfo();
				_videoInfo.fps = 15;
				//这里还要保存起来
				MainCameraFragment.channelManagement.setRecodeHelper(mDevUID,recodeHelper);
				//调用startRecord方法进行录像操作；
				recodeHelper.startRecord(file.getAbsolutePath()+'/'+sNameTime+".mp4",_videoInfo);
				LogHelper.e("Thread", "=== recodeHelper recodeHelper.startRecord==");
			}
		}
		// Runs even when recording was skipped.
		StartisIFrame = false;
	}

	/**
	 * Unlike startRecode, this does not check for null, so recodeHelper must exist before it is
	 * called.
	 */
	public void stopRecode(int channel, boolean isRecode) {

		StartisIFrame = false;
		// The activity is set as record callback before stopRecord, so results produced by
		// stopping are delivered here; audio is stopped afterwards.
		recodeHelper.setRecordCallback(this);
		recodeHelper.stopRecord();
		StopAudio();
	}

	/**
	 * Read-only text list: rows show only the string for their position.
	 */
	private class ShowInfoAdapter extends BaseAdapter{

		private Context context;
		
		private List<String> info = new ArrayList<String>();
		
		public ShowInfoAdapter(Context context,List<String> info){

			this.context = context;
			this.info = info;
		}
		
		@Override
		public int getCount() {

			return info.size();
		}

		@Override
		public Object getItem(int position) {
	
			return info.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			
			// View holder reuse: a recycled row keeps its looked-up TextViews in its tag, so
			// findViewById runs only when a row is first inflated.
			if(convertView == null){
				
				holder = new ViewHolder();
				
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
				holder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
				holder.tvSubTitle = (TextView)convertView.findViewById(R.id.tvSubTitle);

				convertView.setTag(holder);
				
			}else{
				
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.tvTitle.setText(""+getItem(position));
			return convertView;
		}

		/**
		 * Returning false for every position makes all rows non-selectable.
		 */
		@Override
		public boolean isEnabled(int position) {

			return false;
		}
		
		class ViewHolder{
			
			TextView tvTitle;
			TextView tvSubTitle;
			
		}
	}

	   //零时的变量
		int[] width = new int[1];
		int[] height = new int[1];

	
	class PresetAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null presetList counts as empty, but getItem and getView index it directly, so
			// they are only valid once getCount has returned a positive count.
			return presetList == null ? 0 :presetList.size();
		}

		@Override
		public Object getItem(int position) {
			return presetList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			presetViewHolder holder = null;
			if(convertView == null){
				holder = new presetViewHolder();
				convertView = View.inflate(LiveViewNvrActivity.this, R.layout.item_preset_in_liveview, null);
				holder.presetName = (TextView) convertView.findViewById(R.id.preset_name_tv);
				holder.replace_tv = (ImageView) convertView.findViewById(R.id.replace_tv);
				holder.rename_tv = (ImageView) convertView.findViewById(R.id.rename_tv);
				holder.del_tv = (ImageView) convertView.findViewById(R.id.del_tv);
				convertView.setTag(holder);
			}else{			
				holder = (presetViewHolder) convertView.getTag();				
			}
			
			// The listeners below capture this row's PresetInfo and position, and they are set
			// again on each bind so a recycled view acts on its current preset.
			final PresetInfo mPresetInfo = presetList.get(position);
			holder.presetName.setText(mPresetInfo.getPresetName());	
			
			holder.replace_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  // Replace also sets isClickReplace, which rename clears, to record which
					  // kind of action was last taken.
					  if (isSupportClick) {
	                        MainCameraFragment.channelManagement.replacePreset(mDevUID,mNvrChannel,mPresetInfo.getPresetName(),mPresetInfo.getPresetIndex());
	                        isSupportClick = false;
	                        isClickReplace = true;
	                        
	                    }			
				}
			});
			
			holder.rename_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showReNamePresetDialog(mPresetInfo.getPresetName(),mPresetInfo.getPresetIndex());	
					isClickReplace = false;
				}
			});
			
			holder.del_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  if (isSupportClick) {
	                        MainCameraFragment.channelManagement.delPresetOne(mDevUID,mNvrChannel,mPresetInfo.getPresetIndex());
	                        isSupportClick = false;
	                    }
				}
			});
			
			// Tapping the name moves the camera to the preset and redraws the list so the
			// highlight below moves to this row.
			holder.presetName.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 MainCameraFragment.channelManagement.goPreset(mDevUID,mNvrChannel,mPresetInfo.getPresetIndex());
					 currentPresetPosition = position;
					 LogHelper.v("preset", " go preset "+position);
					 mPresetAdapter.notifyDataSetChanged();
				}
			});
			
			// Every bind sets both the colour and the selected state, so a recycled row cannot
			// keep a stale highlight.
			if (currentPresetPosition == position) {
				holder.presetName.setTextColor(getResources().getColor(R.color.blue_light));
				holder.presetName.setSelected(true);
			} else {
				holder.presetName.setTextColor(getResources().getColor(R.color.font_style_colors_home));
				holder.presetName.setSelected(false);
			}		
			
			return convertView;
		}
		
		class presetViewHolder{
	         TextView presetName;
	         ImageView replace_tv, rename_tv, del_tv;
		}
	}
	
	/**
	 * Pager over a fixed list of prebuilt views: each page object is the view itself, which is why
	 * isViewFromObject compares by identity.
	 */
	private class SteViewPagerAdapter extends PagerAdapter{
		
		List<View> list;

        /**
         * Counts how many getItemPosition calls still answer POSITION_NONE after the last
         * notifyDataSetChanged.
         */
        private int mChildCount = 0;
		
		public SteViewPagerAdapter(List<View> list){
			
			this.list = list;
			
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			
			container.removeView(list.get(position));
		}

		@Override
		public int getCount() {
			
			return list.size();
		}
		
	    /**
	     * With 3 pages, notifyDataSetChanged sets the counter to 3, so the next three calls return
	     * POSITION_NONE and the pager destroys and re-adds those pages instead of keeping them.
	     */
	    @Override
	    public int getItemPosition(Object object) {
	        if ( mChildCount > 0) {
	        	mChildCount --;
	            return POSITION_NONE;
	        }
	        return super.getItemPosition(object);
	    }

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			
			return view == object;
		}

		@Override
		public void notifyDataSetChanged() {
			
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}
	}
	
	/**
	 * Binds the NVR's channels three per page, or the whole list when page is -1.
	 */
	public class NvrGridViewAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		
		private int page = 0;
		
		private int pageSum = 0;
		
		private int viewHeight = 0;
		
		public NvrGridViewAdapter(int page,Context context,int pageSum,int height){
			
			this.page = page;
			this.pageSum = pageSum;
			inflater = LayoutInflater.from(context);
			this.viewHeight = height;
		}

		@Override
		public int getCount() {
			// For 7 channels and pageSum 3: pages 0 and 1 give 7/3 = 2, which differs from the
			// page, so 3 each; page 2 matches and gives 7 - 2*3 = 1.
			return page == -1 ? mMainDevice.getNvrList().size() : (mMainDevice.getNvrList().size() / 3 != page ? 3 : ( mMainDevice.getNvrList().size() - (pageSum - 1) * 3));
		}

		@Override
		public Object getItem(int position) {
			
			return mMainDevice.getNvrList().get(page*3 + position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			VHolder holder;
			if(convertView == null){
				holder = new VHolder();
				convertView = inflater.inflate(R.layout.item_nvr_child_grid, null);
				
				/**
				 * 使各item的高度一致
				 */
				LayoutParams layoutParams = (LayoutParams) convertView.getLayoutParams();
				// Height is forced to viewHeight on both new and recycled rows, and
				// setLayoutParams is called again after editing so the change takes effect.
				if(layoutParams == null){
					layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, viewHeight);
					convertView.setLayoutParams(layoutParams);
				}else{
					layoutParams.height = viewHeight;
					layoutParams.width = LayoutParams.MATCH_PARENT;
				}
				
				convertView.setLayoutParams(layoutParams);
				
				holder.nvr_child_photo_iv = (ImageView) convertView.findViewById(R.id.nvr_child_photo_iv);
				holder.interval_iv = (ImageView) convertView.findViewById(R.id.interval_iv);
				holder.con_state_iv = (ImageView) convertView.findViewById(R.id.con_state_iv);
				holder.connection_status_iv = (ImageView) convertView.findViewById(R.id.connection_status_iv);
				holder.nvr_child_name_tv = (AlwaysMarqueeTextView) convertView.findViewById(R.id.nvr_child_name_tv);
				holder.normal_display_rl = (RelativeLayout) convertView.findViewById(R.id.normal_display_rl);
				holder.add_display_rl = (RelativeLayout) convertView.findViewById(R.id.add_display_rl);
				convertView.setTag(holder);
			}else{
				holder = (VHolder) convertView.getTag();
				/**
				 * 使各item的高度一致
				 */
				LayoutParams layoutParams = (LayoutParams) convertView.getLayoutParams();
				if(layoutParams == null){
					layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, viewHeight);
					convertView.setLayoutParams(layoutParams);
				}else{
					layoutParams.height = viewHeight;
					layoutParams.width = LayoutParams.MATCH_PARENT;
				}
				
				convertView.setLayoutParams(layoutParams);
			}
			
			// The divider is shown above every row except the first.
			if(position != 0){
				holder.interval_iv.setBackgroundColor(getResources().getColor(R.color.gray_light));
				holder.interval_iv.setVisibility(View.VISIBLE);
			}else{
				
				holder.interval_iv.setVisibility(View.GONE);
			}
			
			
			holder.add_display_rl.setVisibility(View.GONE);
			holder.normal_display_rl.setVisibility(View.VISIBLE);
			// Maps a row to the full list: on page 1, position 2 becomes index 5; with page -1 the
			// position is used unchanged.
			final int index = page == -1 ? position : page * 3 + position;
			if(index < mMainDevice.getNvrList().size()){
				
				final DeviceInfo nvrDev = mMainDevice.getNvrList().get(index);	
				// Binding marks each channel as an NVR host.
				nvrDev.isNvrHost = true;
				LogHelper.d("  mDevice.getiChannel():"+mDevice.getiChannel()+" nvrDev.getiChannel():"+nvrDev.getiChannel()+"   position="+position);
				
				// Online channels show their snapshot when one exists; the one whose channel
				// equals mDevice's is drawn as playing and also sets mNVRName and the screen
				// title.
				if(nvrDev.online){
					if(nvrDev.getSnapshot() != null){
						holder.nvr_child_photo_iv.setImageBitmap(nvrDev.getSnapshot());
					}else{
						holder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
					}
					
					holder.connection_status_iv.setImageResource(R.drawable.home_icon_online01);
					if(mDevice.getiChannel() == nvrDev.getiChannel()){
						holder.nvr_child_name_tv.setTextColor(getResources().getColor(R.color.blue_light));
						holder.con_state_iv.setImageResource(R.drawable.home_icon_being_played);
						
						mNVRName = nvrDev.nickName;
						title.setText(nvrDev.nickName);
					}else{
						
						holder.nvr_child_name_tv.setTextColor(getResources().getColor(R.color.white));
						holder.con_state_iv.setImageResource(R.drawable.home_icon_play);
					}
				}else{
					// Offline channels with state 2 show the password icon; all other offline
					// states show the offline icon.
					if(nvrDev.getiState() == 2){
						holder.con_state_iv.setImageResource(R.drawable.home_icon_password);
						holder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
						holder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
					}else{
						holder.con_state_iv.setImageResource(R.drawable.home_icon_off_line);
						holder.nvr_child_photo_iv.setImageResource(R.drawable.home_pics_defualt);
						holder.connection_status_iv.setImageResource(R.drawable.home_icon_offline);
					}
				}
				

				holder.nvr_child_photo_iv.setTag(nvrDev);
				holder.nvr_child_name_tv.setText(nvrDev.nickName+"("+getString(R.string.setting_channel_tx)+nvrDev.getiChannel()+")"); 
				
				final VHolder finalHolder = holder;
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// State 2 is checked first, so such a channel opens the password dialog
						// even if online; offline and already-playing channels only get a toast.
						if(nvrDev.getiState() == 2){
							showChangeIPCPwdDialog(nvrDev);
						}else if(!nvrDev.online){
							showToast(R.string.this_camera_offline);
						}else if(nvrDev.getiChannel() == mDevice.getiChannel()){
							showToast(R.string.conversion_can_tip);
						}else{
							tempNvrDevice = nvrDev;
							isNeedDecoder = false;
							// getLocationOnScreen gives the thumbnail's top-left corner, and half
							// its measured size is added to reach the centre: a corner at
							// (100,400) with size 200x120 gives (200,460).
							finalHolder.nvr_child_photo_iv.getLocationOnScreen(toXY);
							toXY[0] = (int) (toXY[0] + finalHolder.nvr_child_photo_iv.getMeasuredWidth()/2f);
							toXY[1] = (int) (toXY[1] + finalHolder.nvr_child_photo_iv.getMeasuredHeight()/2f);

							mProgressBar.show();

							lastsnap();
							// After the progress bar shows and lastsnap runs, the switch command
							// is sent and the grid is redrawn; mDevice is unchanged here, so the
							// highlight stays on the old channel.
							MainCameraFragment.channelManagement.setConversionNvrChannel(mDevUID, mNvrChannel, 
									nvrDev.getiChannel(), streamType, 0, 0);
							NvrGridViewAdapter.this.notifyDataSetChanged();

						}						
					}
				});
			}
			return convertView;
		}
		
		class VHolder{
			ImageView nvr_child_photo_iv;
			ImageView interval_iv;
			ImageView connection_status_iv;
			ImageView con_state_iv;
			AlwaysMarqueeTextView nvr_child_name_tv;
			RelativeLayout normal_display_rl;
			RelativeLayout add_display_rl;
		}
	}
}
