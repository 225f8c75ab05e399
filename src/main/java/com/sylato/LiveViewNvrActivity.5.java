package com.sylato;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.findcam.findcam.R;
import com.recorder.RecodeHelper;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.PresetInfo;
import com.sylato.fragment.MainCameraFragment;
import com.sylato.util.AudioEncoder;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;
import com.sylato.util.ToastUtils;
import com.sylato.widget.EditTextDrawable;
import com.sylato.widget.PresetControlPanelDialog;
import java.util.List;

@SuppressLint("NewApi")
public class LiveViewNvrActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, ViewSwitcher.ViewFactory, 
		IRegisterIOTCListener,BridgeService.CallBack_GSetSystemParmCallbackResult,BridgeService.PlayInterface,AudioEncoder.AudioRecordResult{
	private String mDevUID;
	private int mNvrChannel;
	private String mNVRName;
	private ImageView rightIco;
	ImageView wifi_signal_img;
	TextView record_mode,motion_level,notify_mode,sd_size,ssid_name;
	private boolean isHorizontal = false;
	
	RelativeLayout control_bottom_new,live_title;
	private LinearLayout bottom_menu_ll;
	
	private TextView text_number;
	private TextView text_number_new;
	private LinearLayout basic_information_ll,preset_information_ll,no_preset_tips_ll;
	private ImageView presetIcon;
	Dialog mRenameDialog;
	
	boolean oldListening = false;
	int motionsensitivity = 0;
	int alarmmode = 0;
	int recordmode = 0;
	int sdtotal = 0;
	int sdfree = 0;
	
	private EditTextDrawable camera_connect_pwd_et;
	
	private int streamType = 2;
	
	private ImageView video_iv,clarity_iv,live_sound_vertical_iv,volume_iv;
	private Button live_loudspeaker_iv;
	private TextView mTime ,title,volume_tv,clarity_tv;
	private View mView;
	private Monitor monitor = null;
	RecodeHelper recodeHelper;

	private boolean isShowBasicPanel = false;
	private boolean IsmVoiceComeFromDev = false;
	private boolean IsmVoiceGotoDev = false;
	PresetControlPanelDialog mPresetControlDialog;
	//同步预置点
	private ListView liv_preset_lv;
	private List<PresetInfo> presetList;
	private boolean isGetPresetListSuccess;
	private TextView getting_preset_tip;
	private Drawable showpsdOn;
	private Drawable showpsdOff;
	
	
	/**
	 * Toggles between the basic info panel and the preset panel, doing nothing until both panels
	 * exist; the icon shows the direction to switch.
	 */
	private void setShowBasicPanelOrPresetPanel(){
		// presetIcon is not checked here, so it has to be set whenever both panels exist.
		if (basic_information_ll == null || preset_information_ll == null) {
			return;
		}
		if (!isShowBasicPanel) {
			basic_information_ll.setVisibility(View.VISIBLE);
			preset_information_ll.setVisibility(View.GONE);
			presetIcon.setImageResource(R.drawable.selector_liveview_go_img);
		}else{
			preset_information_ll.setVisibility(View.VISIBLE);
			basic_information_ll.setVisibility(View.GONE);
			presetIcon.setImageResource(R.drawable.selector_liveview_back_img);
		}
	}
	
	private void setSpeaking(){
		
		live_loudspeaker_iv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(IsmVoiceComeFromDev){
						oldListening = true;
					}else{
						oldListening = false;
					}
					
					// When device audio was playing it is stopped before talking starts, and the
					// earlier state is kept in oldListening so releasing the button can resume
					// listening.
					if(IsmVoiceComeFromDev){
						StopAudio();
						StartTalk();
					}else if(!IsmVoiceComeFromDev){
						StartTalk();
					}
					}else if(event.getAction() == MotionEvent.ACTION_UP){
						
						// On release talking always stops, and device audio restarts only if it
						// was playing when the button was pressed.
						StopTalk();
						if(oldListening){
							StartAudio();
						}
					}
				// Returning false lets the button still see the touch, so its own click and press
				// handling keep working.
				return false;
			}
		});
	}
	private void setShowPlan(){
		
	}
	private void setUpinfolist()
	{
		LogHelper.i("IOTCamera","设置设备显示信息！");
		if(notify_mode!=null)
		{
			String [] event_not =  getResources().getStringArray(R.array.event_notification);
			// alarmmode and recordmode are checked only against the array length; a negative value
			// would throw.
			if(this.alarmmode<event_not.length)
				notify_mode.setText(event_not[alarmmode]);
		}
		if(motion_level!=null)
		{
			LogHelper.v("deviceinfo", "motionsensitivity ="+motionsensitivity);
			String [] motion = getResources().getStringArray(R.array.motion_detection);
			// Motion sensitivity must be in 0 to 4, which assumes the motion_detection array holds
			// at least five entries.
			if(motionsensitivity >=0&&motionsensitivity<5)
			{
				 motion_level.setText(motion[motionsensitivity]);
			}
		}
		if(record_mode!=null)
		{
			String[] recode_mode = getResources().getStringArray(R.array.recording_mode);
			if(recordmode<recode_mode.length)
				record_mode.setText(recode_mode[recordmode]);
		}
		if(sd_size!=null)
		{	
			// A total of zero or less shows "0 G" and avoids printing a meaningless free/total
			// pair.
			if(sdtotal<=0)
				sd_size.setText("0 G");
			else
			{
				// Sizes are divided by 1000 to show G with two decimals, e.g. sdfree 15230 and
				// sdtotal 30500 display "15.23G/30.50G".
				sd_size.setText(String.format("%.2f",(float)sdfree/1000.0)+"G"+"/"+String.format("%.2f",(double)sdtotal/1000)+"G");
				}
		}
		
	}
	/**
	 * z equal to 1 gives both buttons the selected background; any other value gives the normal
	 * one.
	 */
	private void setbtnbackground(int z,Button b,Button b1)
	{
		if(z==1)
		{
			b.setBackgroundResource(R.drawable.button_selectored);
			b1.setBackgroundResource(R.drawable.button_selectored);
		}
		else
		{
			b.setBackgroundResource(R.drawable.button_selector);
			b1.setBackgroundResource(R.drawable.button_selector);
		}
	}
	private void setupViewInLandscapeLayout(){
		isHorizontal = true;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);		

		setContentView(R.layout.live_view_landscape);
		
		// Switching layouts inflates a new Monitor; the old one is detached from the camera and
		// recycled first so it stops receiving frames.
		if(monitor!=null)
		{
		    monitor.deattachCamera();
		    monitor.recycled();
		}
		monitor = null;
		monitor = (Monitor) findViewById(R.id.monitorLayout);
		monitor.setIsHorizontal(true);
		mView = findViewById(R.id.mview_rl);
		monitor.setMaxZoom(3);
		monitor.setHandle(mHandler);
		mTime = (TextView) findViewById(R.id.mytime);
		
		monitor.invalidate();								
		initView();

		findViewById(R.id.live_camera_fl).setOnClickListener(this);
		if(rightIco!=null)
			rightIco.setVisibility(View.GONE);
		//框体
		control_bottom_new=(RelativeLayout) findViewById(R.id.control_bottom_new);
		live_title=(RelativeLayout)findViewById(R.id.live_title);
		// Background alpha is on a 0-255 scale, so 148 is about 58% opaque and 100 is about 39%.
		live_title.getBackground().setAlpha(148);
		bottom_menu_ll = (LinearLayout)findViewById(R.id.bottom_menu_ll);
		bottom_menu_ll.getBackground().setAlpha(100);
		text_number = (TextView) findViewById(R.id.text_number);
		text_number.setVisibility(View.GONE);
		
		text_number_new = (TextView) findViewById(R.id.text_number_new);
		
		monitor.setmActionBar(this);
		// The two voice flags give four states: listening only, talking only, both, or neither;
		// with neither, all speaking is stopped as well.
		if((IsmVoiceComeFromDev) || (IsmVoiceGotoDev))
		{
			if(IsmVoiceComeFromDev && !IsmVoiceGotoDev)
			{
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_img);
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			}
			else if(!IsmVoiceComeFromDev && IsmVoiceGotoDev)
			{
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			}
			else if(IsmVoiceComeFromDev && IsmVoiceGotoDev)
			{
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_img);
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
			}
		}
		else
		{
			live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			StopAllSpeak();
		}
		// streamType 2 shows the HD icon and 1 the SD icon; any other value leaves the icon as the
		// layout set it.
		if(streamType == 2)
		{
			clarity_iv.setImageResource(R.drawable.selector_hd);
		}
		else if(streamType == 1)
		{
			clarity_iv.setImageResource(R.drawable.selector_sd_hd);
		}
		initData();
		// Message 99 is posted after 3000 ms to the shared handler; its handling lives in
		// mHandler.
		mHandler.sendEmptyMessageDelayed( 99, 3000);
		// The new Monitor only learns the device UID and channel here, after initView and initData
		// have run.
		monitor.setmUid(mDevUID);
		monitor.setChannel(mNvrChannel);
		if(!StringUtils.isEmpty(mNVRName))
		{
			title.setText(mNVRName);
		}

	}
	private void setupViewInPortraitLayout(){
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);		
		setContentView(R.layout.live_view_portrait);
		isHorizontal = false;
		mView = findViewById(R.id.mview_rl);
		text_number = (TextView) findViewById(R.id.text_number);
		text_number.setVisibility(View.VISIBLE);
		
		text_number = (TextView) findViewById(R.id.text_number);
		text_number.setVisibility(View.VISIBLE);
		if(rightIco!=null)
		{
		}
		bottom_menu_ll = (LinearLayout)findViewById(R.id.bottom_menu_ll);
		bottom_menu_ll.getBackground().setAlpha(100);
		if(monitor!=null)
		{
		}
		Display display = getWindowManager().getDefaultDisplay();
		display.getWidth();
		// The portrait video area takes 40% of the display height, e.g. 1920 px gives 768 px.
		double screenheight = display.getHeight()*0.4;
		if(monitor!=null)
		{
			monitor.deattachCamera();
		    monitor.recycled();
		}
		monitor = null;
		monitor = (Monitor) findViewById(R.id.monitorLayout);
		// The layout params must be set after the new Monitor is found, or the height would apply
		// to the view just recycled.
		RelativeLayout.LayoutParams liveviewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) screenheight);
		monitor.setLayoutParams(liveviewLp);
		
		monitor.setIsHorizontal(false);
		monitor.setMaxZoom(3);
		monitor.setHandle(mHandler);
		initView();
		setPlanShow();
		setNewViewPortraitLayout();
		initData();	
		monitor.invalidate();
		mTime = (TextView) findViewById(R.id.mytime);
		wifi_signal_img= (ImageView) findViewById(R.id.wifi_signal_img);
		ssid_name=(TextView) findViewById(R.id.ssid_name);
		ssid_name.setText((getText(R.string.none)) + "("+ (getText(R.string.tips_wifi_remote_device_timeout)) +")");
		sd_size = (TextView) findViewById(R.id.sd_size);
		motion_level = (TextView) findViewById(R.id.motion_level);
		record_mode = (TextView) findViewById(R.id.record_mode);
		notify_mode = (TextView) findViewById(R.id.notify_mode);
		
		if((IsmVoiceComeFromDev) || (IsmVoiceGotoDev)){
			if(IsmVoiceComeFromDev && !IsmVoiceGotoDev){
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_img);
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
				volume_iv.setImageResource(R.drawable.home_btn_downbar_sound);
				volume_tv.setText(getString(R.string.txtListen));
			}else if(!IsmVoiceComeFromDev && IsmVoiceGotoDev){
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
				volume_iv.setImageResource(R.drawable.home_btn_downbar_mute);
				volume_tv.setText(getString(R.string.txtMute));
			}else if(IsmVoiceComeFromDev && IsmVoiceGotoDev){
				live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_img);
				live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker_press);
				volume_iv.setImageResource(R.drawable.home_btn_downbar_sound);
				volume_tv.setText(getString(R.string.txtListen));
			}
		}else{
			live_loudspeaker_iv.setBackgroundResource(R.drawable.live_downbar_icon_loudspeaker);
			live_sound_vertical_iv.setBackgroundResource(R.drawable.selector_live_sound_mute_img);
			volume_iv.setImageResource(R.drawable.home_btn_downbar_mute);
			volume_tv.setText(getString(R.string.txtMute));
			StopAllSpeak();
		}
		// The recording indicator is restored from recodeHelper because the fresh layout starts
		// with its default state.
		if(recodeHelper!=null && recodeHelper.isRecording())
		{
			((TextView)findViewById(R.id.text_recording)).setVisibility(View.VISIBLE);
			video_iv.setImageResource(R.drawable.home_btn_downbar_recorder_press);
		}
		else
		{
			((TextView)findViewById(R.id.text_recording)).setVisibility(View.GONE);
			video_iv.setImageResource(R.drawable.home_btn_downbar_recorder);
		}
		if(streamType == 2)
		{
			clarity_tv.setText(getString(R.string.hd));
			clarity_iv.setImageResource(R.drawable.selector_clarity_hd);
		}
		else if(streamType == 1)
		{
			clarity_tv.setText(getString(R.string.vga));
			clarity_iv.setImageResource(R.drawable.selector_clarity_sd);
		}
		Bitmap bitmap = Bitmap.createBitmap(new int[]{0xff2E9121	,0xff2E9121,0xff2E9121,0xff2E9121,0xff2E9121,0xff2E9121,0xffffffff,0xffffffff},8,1,Bitmap.Config.ARGB_8888);
	    new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	    
		monitor.setmUid(mDevUID);
		monitor.setChannel(mNvrChannel);
		// The info list is filled after its TextViews are looked up above; in landscape these
		// fields keep views from an earlier portrait layout or stay null.
		setUpinfolist();
		if(!StringUtils.isEmpty(mNVRName))
			title.setText(mNVRName);
	}

	private void showAddPresetDialog(){
		final Dialog mAlertDialog = new Dialog(this, R.style.preset_dialog);
		View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_preate_name_add, null);
		mAlertDialog.setContentView(view);
		final EditText preset_name_et=(EditText) view.findViewById(R.id.add_preset_name_et);
		TextView	cancel=(TextView) view.findViewById(R.id.name_change_cancel);
		TextView	add_ok=(TextView) view.findViewById(R.id.name_change_ok);
		add_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String	preset_name=	preset_name_et.getText().toString().trim();
				if(preset_name!=null&&preset_name.length()>0){
					// Preset names must be under 32 bytes in the platform default charset, not 32
					// characters, so a multi-byte name is rejected sooner; a name of exactly 32
					// bytes is also refused.
					if(preset_name!=null&&preset_name.getBytes().length>=32){
						ToastUtils.showShort(LiveViewNvrActivity.this, getString(R.string.input_tips));
					}else{
						MainCameraFragment.channelManagement.addPreset(mDevUID, mNvrChannel, preset_name, 0);
						mAlertDialog.dismiss();
					}
				}else{
					ToastUtils.showShort(LiveViewNvrActivity.this, getString(R.string.input_preset_name_tip));
				}
			
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mAlertDialog.dismiss();
			}
		});
		mAlertDialog.show();
	}
		
	private void showChangeIPCPwdDialog(final DeviceInfo dev) {
	    final	AlertDialog mAlertDialog = new	AlertDialog.Builder(this,	R.style.Theme_Transparent)
				.create();
		View view = mAlertDialog.getLayoutInflater().inflate(R.layout.item_camera_pwd_change_home, null);
		mAlertDialog.setView(view);
		camera_connect_pwd_et=(EditTextDrawable) view.findViewById(R.id.camera_connect_pwd_et);
		TextView	cancel=(TextView) view.findViewById(R.id.name_change_cancel);
		TextView	add_ok=(TextView) view.findViewById(R.id.name_change_ok);
		TextView pwd_tv=(TextView) view.findViewById(R.id.pwd_tv);
		pwd_tv.setText(getString(R.string.ipc_pwd1)+getString(R.string.setting_channel_tx)+dev.getiChannel()+getString(R.string.ipc_pwd2));
		add_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String	psd=	camera_connect_pwd_et.getText().toString();
				// An empty password is refused with a message; the password is not trimmed, so
				// spaces count as characters.
				if(psd.length()==0){
			        getHelper().showMessage(R.string.configuration_info);
				}else{
					// dev is checked for null only here, but the prompt text above already called
					// dev.getiChannel().
					if (null != dev) {
						changeDevicePwd(dev,	psd);
						mAlertDialog.dismiss();
					}
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mAlertDialog.dismiss();
			}
		});
			showpsdOn =this.getResources().getDrawable(R.drawable.guide_connect_step03_icon_seen);
			showpsdOff = this.getResources().getDrawable(R.drawable.guide_connect_step03_icon_unseen);
			// Compound drawables need explicit bounds before they can be drawn; each uses its
			// intrinsic size.
			showpsdOn.setBounds(0, 0, showpsdOn.getIntrinsicWidth(), showpsdOn.getIntrinsicHeight());
			showpsdOff.setBounds(0, 0,	showpsdOff.getIntrinsicWidth(), showpsdOff.getIntrinsicHeight());
			camera_connect_pwd_et.setDrawableListener(drawableListener);
		mAlertDialog.show();
	}
	
	
	//同步预置点列表
	
	private void showPresetListInfo(){
		// With presets present the list is shown; with none after a successful fetch the empty tip
		// is shown; otherwise the fetching tip is shown while the list is hidden.
		if(presetList.size() > 0){
			if(null != no_preset_tips_ll){
				no_preset_tips_ll.setVisibility(View.GONE);
			}
			if(null != liv_preset_lv){
				liv_preset_lv.setVisibility(View.VISIBLE);
			}
			if(null != getting_preset_tip){
				getting_preset_tip.setVisibility(View.GONE);
			}
		}else if(isGetPresetListSuccess){
			if(null != getting_preset_tip){
				getting_preset_tip.setVisibility(View.GONE);
			}
			if(null != no_preset_tips_ll){
				no_preset_tips_ll.setVisibility(View.VISIBLE);
			}
		}else{
			if(null != no_preset_tips_ll){
				no_preset_tips_ll.setVisibility(View.GONE);
			}
			if(null != liv_preset_lv){
				liv_preset_lv.setVisibility(View.GONE);
			}
			if(null != getting_preset_tip){
				getting_preset_tip.setVisibility(View.VISIBLE);
			}
		}
	}
	PresetControlPanelDialog.PresetControl mPresetControl;
	private void showPresetPanel(){
				// The preset dialog is built once with the list as it is on first success, and
				// later calls reuse that same instance.
				if (isGetPresetListSuccess) {
					if (null == mPresetControlDialog) {
						mPresetControlDialog = new PresetControlPanelDialog(this,
								mPresetControl, presetList);
					}
					mPresetControlDialog.show();
				}else{
					showToast(R.string.get_preset_list);
				}
	}

	private void showReNamePresetDialog(final	String oldName,	final int	bIndex){
		// The rename dialog is reused across calls, but its content view is re-inflated each time
		// so the listeners capture the current oldName and bIndex.
		if (mRenameDialog == null) {
			mRenameDialog = new Dialog(this, R.style.preset_dialog);
		}
		View view = mRenameDialog.getLayoutInflater().inflate(R.layout.item_preate_name_add, null);
		mRenameDialog.setContentView(view);
		mRenameDialog.setCanceledOnTouchOutside(false);//设置点击对话框外不让返回
		final	EditText preset_name_et=(EditText) view.findViewById(R.id.add_preset_name_et);//预置点名称
		TextView	cancel=(TextView) view.findViewById(R.id.name_change_cancel);//取消
		TextView	add_ok=(TextView) view.findViewById(R.id.name_change_ok);//确定
		preset_name_et.setText(oldName);//预置点名称
		add_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String	preset_name=	preset_name_et.getText().toString().trim();
				// An unchanged name is refused before the empty check, so trimming whitespace off
				// the old name counts as a change.
				if(oldName.equals(preset_name)){
					ToastUtils.showShort(LiveViewNvrActivity.this, getString(R.string.preset_name_repeat));
				}else if(preset_name!=null&&preset_name.length()>0){
					//小于32个字节
					if(preset_name!=null&&preset_name.getBytes().length>=32){
						ToastUtils.showShort(LiveViewNvrActivity.this, getString(R.string.input_tips));
					}else{
						// Unlike the add dialog, a successful rename leaves the dialog open; it is
						// only closed by cancel.
						MainCameraFragment.channelManagement.rePreset(mDevUID, mNvrChannel, preset_name, bIndex);
					}
				}else{
					ToastUtils.showShort(LiveViewNvrActivity.this,getString(R.string.input_preset_name_tip));
				}
			
			}
		});
		cancel.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mRenameDialog.dismiss();
			}
		});
		mRenameDialog.show();
	}
}
