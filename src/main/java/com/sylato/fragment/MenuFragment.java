/*
 * Builds the left navigation pane that MainActivity hosts. onCreateView inflates the pane, picks a
 * logo by UbiaApplication.versionNameSub, hides some rows for certain values of it, and routes
 * every row tap to onClick. A tap either starts a separate activity or goes through
 * switchToFragment, which records the id in mSelectedMenuId and hands a new fragment and the
 * static tag to MainActivity.switchContent. mSelectedMenuId is shared state: MenuAdapter reads it
 * to highlight a row, and switchToLastFragment replays it. Quitting runs showExitDialog, then a
 * spinner, then quit() on a worker thread, which releases camera resources and ends the process.
 */
package com.sylato.fragment;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.findcam.findcam.R;
import com.sylato.AboutActivity;
import com.sylato.LoginActivity;
import com.sylato.MainActivity;
import com.sylato.MyCamera;
import com.sylato.UbiaApplication;
import com.sylato.manager.UserManager;
import com.sylato.util.ActivityHelper;
import com.sylato.util.LogHelper;
import com.sylato.util.ShowDialogCallback;
import com.sylato.widget.MyProgressBar;
import com.velbevo.AlarmPushManagementActivity;
import com.velbevo.AppUpdateManangerActivity;
import com.velbevo.NetWorkTrafficManangerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends 	SherlockFragment implements View.OnClickListener
{
	/**
	 * Menu ids, compared against mSelectedMenuId. In switchToFragment only MENU_PHOTO and
	 * MENU_MORE map to a fragment, so any other id changes the selection but does not change the
	 * content.
	 */
	private static final int MENU_MY_CAMERA = 0;
	private static final int MENU_PUBLIC_CAMERA = 1;
	private static final int MENU_PHOTO = 3;
	private static final int MENU_VIDEO = 4;
	private static final int MENU_BUY = 5;
	private static final int MENU_MORE = 6;
	
	private static final int MENU_EVENT = 7;
	private static final int MENU_APPSETTINGS = 8;
	
	private static final int MENU_CLOUD_PHOTO = 9;
	private static final int MENU_CLOUD_VIDEO = 10;
	private static final int MENU_CAMERA_SETTINGS = 11;

	private static final int MENU_CAMERA_ADD = 12;
	private static final int MENU_CAMERA_AVATAR = 13;
	private static final int MENU_MP4 = 14;
	private static final int MENU_FILE = 15;
	private ImageView menu_back_img;
	private MainCameraFragment mainCameraFragment;
	private MenuAdapter menuAdapter;
	private List<Menu> menus = new ArrayList<Menu>();
	
	private View settingFrame;
	private View fetchPhotoFrame;
	private View alarmPushFrame;
	private View checkUpdateFrame;
	private View aboutFrame;
	private View quitFrame;
	
	private View cloud_photo_frame;
	private View cloud_video_frame;
	
	private View camera_settings_frame;
	private View camera_add_frame;
	private MyProgressBar mProgressBar;
	
	/**
	 * Starts at MENU_MY_CAMERA. initMenus overwrites it based on login state, and each
	 * switchToFragment call overwrites it whether or not a fragment follows.
	 */
	private int mSelectedMenuId = MENU_MY_CAMERA;
	
	private View camera_MP4_frame;
	private View camera_FILE_frame;
	
	private ImageView avatarImageView;
	
	private ActivityHelper mHelper;
	
	/**
	 * Base name of a JPEG at the root of external storage. With the default value the path checked
	 * by onCreateView and onActivityResult is "<external storage>/admin.jpg".
	 */
	String userIcon="admin";
	
	int isby = 0;
	
	/**
	 * Static, so all instances share it. switchToFragment sets it to "photo" or "more" just before
	 * passing it to MainActivity.switchContent.
	 */
	public static String tag = null;
	
	private void resetFrame(View frame)
	{
	}

	/**
	 * Padding is read before setBackgroundResource and written back after it, because a new
	 * background drawable can replace the view's padding with its own. A null frame is ignored.
	 */
	private void setFrameBackgroundKeepPadding(View frame, int backgroundResId)
	{
		if (frame != null)
		{
			int l = frame.getPaddingLeft();
			int r = frame.getPaddingRight();
			int t = frame.getPaddingTop();
			int b = frame.getPaddingBottom();
			frame.setBackgroundResource(backgroundResId);
			frame.setPadding(l, t, r, b);
		}
	}

	private void updateFrame(View frame)
	{
	}
	
	
	/**
	 * Runs only when the user confirms. The current user is logged out and cleared from
	 * UserManager, then the host activity is finished and LoginActivity is started, so the menu is
	 * not returned to with a stale user.
	 */
	private void doLogout()
	{
		mHelper.showDialog(getString(R.string.prompt), getString(R.string.sure_to_logout), new ShowDialogCallback()
				{
					@Override
					public void callback(boolean b)
					{
						if(b){
						    UserManager.getInstance().getUser().logout();
							UserManager.getInstance().setUser(null);
							getActivity().finish();
							Intent it = new Intent(MenuFragment.this.getActivity(), LoginActivity.class);
							startActivity(it);
						}
					}
				});
	}
	/**
	 * Opens the path as a plain file and decodes it. Returns null when the file does not exist,
	 * and BitmapFactory.decodeStream also yields null when the bytes are not a decodable image.
	 */
	public static Bitmap getLoacalBitmap(String url) 
	{
		Bitmap bitmap=null;
		 try {
			 FileInputStream fis = new FileInputStream(url);
		        bitmap  = BitmapFactory.decodeStream(fis);
		 
		} catch (FileNotFoundException e) {
		        e.printStackTrace();
		        return null;
		}
		return bitmap;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	     
	}

	private Handler handler=new Handler()
	{
		public void handleMessage(Message msg) {
			
							
		}
	};
	
	/**
	 * Appends without clearing, so a second call duplicates every entry. Example for a logged-in
	 * user: the selection is MENU_MY_CAMERA and the list ends with the quit entry (MENU_MORE
	 * labelled menu_quit). A user who is not logged in gets MENU_PUBLIC_CAMERA and no quit entry.
	 * MENU_PHOTO is left out when getVersionNameSub() returns "28".
	 */
	private void initMenus()
	{
		if (UserManager.getInstance().getUser().isLogin())
		{
			mSelectedMenuId = MENU_MY_CAMERA;
		}
		else
		{
			mSelectedMenuId = MENU_PUBLIC_CAMERA;
		}
		menus.add(new Menu(MENU_MY_CAMERA, getString(R.string.menu_my_camera), UbiaApplication.APP_ICON));
		menus.add(new Menu(MENU_PUBLIC_CAMERA, getString(R.string.menu_public_camera), UbiaApplication.APP_ICON));
		menus.add(new Menu(MENU_EVENT, getString(R.string.menu_event), UbiaApplication.APP_ICON));
		if("28".equals(UbiaApplication.getInstance().getVersionNameSub())){
			
		}else{
			menus.add(new Menu(MENU_PHOTO, getString(R.string.menu_photo), UbiaApplication.APP_ICON));
		}
		
		menus.add(new Menu(MENU_VIDEO, getString(R.string.menu_video), UbiaApplication.APP_ICON));
		
		menus.add(new Menu(MENU_CLOUD_PHOTO, getString(R.string.menu_cloud_photo), UbiaApplication.APP_ICON));
		menus.add(new Menu(MENU_CLOUD_VIDEO, getString(R.string.menu_cloud_video), UbiaApplication.APP_ICON));
		
		menus.add(new Menu(MENU_APPSETTINGS, getString(R.string.menu_user), UbiaApplication.APP_ICON));
	
		menus.add(new Menu(MENU_CAMERA_SETTINGS, getString(R.string.change_ipc), UbiaApplication.APP_ICON));
		menus.add(new Menu(MENU_CAMERA_ADD, getString(R.string.add_device), UbiaApplication.APP_ICON));

		
		if (UserManager.getInstance().getUser().isLogin())
		{
			menus.add(new Menu(MENU_MORE, getString(R.string.menu_quit), UbiaApplication.APP_ICON));
		}
		
	}

	
	/**
	 * Called on a worker thread started by showExitDialog. Notifications 0 and 1 are cancelled
	 * only if MainCameraFragment.mainCameraFragment is set. Both static channel managers are freed
	 * and MyCamera is uninitialised before the process is killed, so this teardown must stay ahead
	 * of killProcess.
	 */
	private void quit()
	{
		
		LogHelper.i("IOTCamera","MainActivity>>>>>>>>>>>>>"+"quit");
		if (MainCameraFragment.mainCameraFragment != null)
		{
			NotificationManager nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(0);
			nm.cancel(1);
		}

		
		MainCameraFragment.channelManagement.Free();
		MainCameraFragment.channelIpcManagement.Free();				
		MyCamera.uninit();
		
		getActivity().finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Shows the must-login message and opens LoginActivity at once, without waiting for the user.
	 */
	private void showGoToLoginDialog()
	{
		mHelper.showMessage(R.string.must_login);
		startActivity(new Intent(getActivity(), LoginActivity.class));
		
	}

	/**
	 * Does nothing if the fragment is detached (getActivity() is null) or hosted by an activity
	 * other than MainActivity. In those cases the new fragment is dropped.
	 */
	private void switchFragment(Fragment fragment, String tag)
	{

		if (getActivity() == null)
		{
			return;
		}

		if (getActivity() instanceof MainActivity)
		{
			MainActivity fca = (MainActivity) getActivity();
			fca.switchContent(fragment,tag);
		}
		
	}

	/*************************
	 * ******* switch content fragment
	 *************************/
	
	private void switchToFragment(int fragId)
	{
		// The id is stored before the switch, so the highlight moves even when no case matches.
		// MENU_PHOTO builds a PhotoManageFragment with argument "key" = -1, and MENU_MORE builds a
		// MoreFragment. Example: with a selection of MENU_MY_CAMERA (0), frag stays null and no
		// switch happens.
		Fragment frag = null;
		setmSelectedMenuId(fragId);
		switch (fragId)
		{
			case MENU_PHOTO:
				tag="photo";
				frag = new PhotoManageFragment();
				Bundle bundle=new Bundle();
				bundle.putInt("key", -1);
				frag.setArguments(bundle);
				break;
			case MENU_MORE:
				tag="more";
				frag = new MoreFragment();
				break;
		}
		if (frag != null){
			switchFragment(frag,tag);
		}
	}

	public int getmSelectedMenuId()
	{
		return mSelectedMenuId;
	}

	protected void resetMenuFrames()
	{
		resetFrame(settingFrame);
		resetFrame(fetchPhotoFrame);
		resetFrame(alarmPushFrame);
		resetFrame(checkUpdateFrame);
		resetFrame(aboutFrame);
		resetFrame(quitFrame);
		
		resetFrame(cloud_video_frame);
		resetFrame(cloud_photo_frame);
		
		resetFrame(camera_settings_frame);
		resetFrame(camera_add_frame);
		resetFrame(camera_MP4_frame);
		resetFrame(camera_FILE_frame);
	}
	
	
	/**
	 * Only requestCode 1 with resultCode 0 (Activity.RESULT_CANCELED) is handled. If the avatar
	 * file built from userIcon is absent, message what=1 is posted to handler.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		super.onActivityResult(requestCode, resultCode, data);
		

		Log.i("menu", "requestCode:"+requestCode+",resultCode:"+resultCode);
		if (requestCode == 1)
		{
			if (resultCode ==0)
			{
				      String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+userIcon+".jpg";
				      File dff=new File(fileName);
				      if(!dff.exists()){
				    	  handler.sendEmptyMessage(1);
				      }
				      
			}
			
		}

	}

	@Override
	public void onClick(View v)
	{
		// Rows either start a standalone activity or change the content fragment. The quit row
		// goes through a confirmation dialog instead of quitting directly.
		switch (v.getId())
		{
		
		case R.id.velbevo_setting:
			 
			startActivity(new Intent(getActivity(), NetWorkTrafficManangerActivity.class));
			break;
		case R.id.velbevo_fetch_photo:
			
			switchToFragment(MENU_PHOTO); 
			resetMenuFrames();
			updateFrame(fetchPhotoFrame);
			break;
		case R.id.velbevo_alerm_push:
			startActivity(new Intent(getActivity(), AlarmPushManagementActivity.class));
			
			break;
		case R.id.velbevo_check_update:
			
			startActivity(new Intent(getActivity(), AppUpdateManangerActivity.class));
			
			break;
		case R.id.velbevo_about:
			
			startActivity(new Intent(getActivity(), AboutActivity.class));
			
			break;
		case R.id.velbevo_more:
			switchToFragment(MENU_MORE);
			break;
		case R.id.velbevo_quit:
			
			showExitDialog();
			
			break;
		}
		
	}

	/**
	 * Matches versionNameSub exactly, so it must be non-null and menu_back_img must already be
	 * bound. "12", "30" and "31" share findcam_logo. "13" chooses between two drawables by
	 * isChinaSetting(). Any unlisted value keeps the image from the layout.
	 */
	public void setBackImgForApp() {
		if (UbiaApplication.versionNameSub.equals("14")) {
			menu_back_img.setImageResource(R.drawable.home_logo);
		}else if (UbiaApplication.versionNameSub.equals("12")) {
			menu_back_img.setImageResource(R.drawable.findcam_logo);
		}else if (UbiaApplication.versionNameSub.equals("13")) {
			if(UbiaApplication.getInstance().isChinaSetting()){
				menu_back_img.setImageResource(R.drawable.home_drawer_logo_icon_keeper_ch);
			}else{
				menu_back_img.setImageResource(R.drawable.keeper_logo);
			}
			
		}else if (UbiaApplication.versionNameSub.equals("15")) {
			menu_back_img.setImageResource(R.drawable.original_logo);
		}else if (UbiaApplication.versionNameSub.equals("16")) {
			menu_back_img.setImageResource(R.drawable.brasalix_logo_brasalix);
		}else if (UbiaApplication.versionNameSub.equals("27")) {
			menu_back_img.setImageResource(R.drawable.manshijie_left_logo);
		}else if(UbiaApplication.versionNameSub.equals("20")){
			menu_back_img.setImageResource(R.drawable.ineye_logo);
		}else if(UbiaApplication.versionNameSub.equals("30") || UbiaApplication.versionNameSub.equals("31")){
			menu_back_img.setImageResource(R.drawable.findcam_logo);
		}else if(UbiaApplication.versionNameSub.equals("23")){
			menu_back_img.setImageResource(R.drawable.menu_logo_haich);
		}else if(UbiaApplication.versionNameSub.equals("29")){
			menu_back_img.setImageResource(R.drawable.menu_logo_pa);
		}else if(UbiaApplication.versionNameSub.equals("28")){
			menu_back_img.setImageResource(R.drawable.wise_logo);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.i("IOTCamera","MenuFragment onCreateView>>>>>>>>>>>>>>>>>>>>>>");
		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// itself.
		View v = inflater.inflate(R.layout.fragment_left_pane, container, false);
		
		avatarImageView = (ImageView) v.findViewById(R.id.avatar);
		menu_back_img = (ImageView) v.findViewById(R.id.menu_back_img); 
		setBackImgForApp();
		 // The helper is created once and kept across view recreations, since the fragment
		 // instance outlives its view.
		 if(mHelper==null){
   		 mHelper=new ActivityHelper(getActivity());
   	 }
		if(userIcon!=null){
	 String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+userIcon+".jpg";
	 File file=new File(fileName);
	 if(file.exists()){
	 }
		}
		
		v.findViewById(R.id.velbevo_setting).setOnClickListener(this);
		v.findViewById(R.id.velbevo_fetch_photo).setOnClickListener(this);
		// Hidden for "28", the same value for which initMenus leaves out MENU_PHOTO.
		if(UbiaApplication.versionNameSub.equals("28")){
			v.findViewById(R.id.velbevo_fetch_photo).setVisibility(View.GONE);
		}else{
			v.findViewById(R.id.velbevo_fetch_photo).setVisibility(View.VISIBLE);
		}
		
		v.findViewById(R.id.velbevo_alerm_push).setOnClickListener(this);
		v.findViewById(R.id.velbevo_check_update).setOnClickListener(this);
		v.findViewById(R.id.velbevo_about).setOnClickListener(this);
		v.findViewById(R.id.velbevo_more).setOnClickListener(this);
		v.findViewById(R.id.velbevo_quit).setOnClickListener(this);
		
		// The alarm push row is hidden for "20", "30" and "31" and shown for every other value.
		if(UbiaApplication.versionNameSub.equals("20") || "30".equals(UbiaApplication.versionNameSub) || "31".equals(UbiaApplication.versionNameSub)){
			v.findViewById(R.id.velbevo_alerm_push).setVisibility(View.GONE);
		}else{
			v.findViewById(R.id.velbevo_alerm_push).setVisibility(View.VISIBLE);
		}
		
		return v;
	}
	/**
	 * Holds the list reference it was given, so changes to that list show on the next redraw.
	 * getItemId is simply the position.
	 */
	private class MenuAdapter extends BaseAdapter
	{
		
		private List<Menu> menus;
		public MenuAdapter(List<Menu>menus)
		{
			this.menus = menus;
		}
		@Override
		public int getCount()
		{
			return menus.size();
		}

		@Override
		public Object getItem(int position)
		{
			return menus.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{	
			Menu menu = menus.get(position);
			// A new row is inflated on each call, so a row that is not selected always starts from
			// the layout's default background.
			View v = LayoutInflater.from(MenuFragment.this.getActivity()).inflate(R.layout.menu_item, null);
			TextView tv = (TextView)v.findViewById(R.id.menu_text);
			tv.setText(menu.name);
			
			// Only the row whose id equals the fragment's current selection gets the line_color
			// background.
			if (MenuFragment.this.mSelectedMenuId == menu.id)
			{
				v.setBackgroundResource(R.color.line_color);
			}
			return v;
		}
		
	}
	
	/**
	 * Plain holder for one entry. toString returns name, so any adapter that renders items by
	 * toString shows the label.
	 */
	private class Menu
	{
		public int id;
		public String name;
		public int imgId;
		
		public Menu(int id, String name, int imgId)
		{
			this.id = id;
			this.name = name;
			this.imgId = imgId;
		}

		@Override
		public String toString()
		{
			return name;
		}
		
	}
	
	/**
	 * Only stores the value. Highlighted rows change the next time getView runs.
	 */
	public void setmSelectedMenuId(int mSelectedMenuId)
	{
		this.mSelectedMenuId = mSelectedMenuId;
	}
	
	/**
	 * The dialog cannot be dismissed by touching outside it, and no reference is kept. It stays up
	 * until quit() ends the process.
	 */
	public void showDialog(){
		ProgressDialog dialog=new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(getText(R.string.logout).toString());
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	

	/**
	 * On confirm, the spinner is shown and quit() runs on a new thread, leaving the UI thread free
	 * to draw the spinner during teardown. Cancel only dismisses the dialog.
	 */
	public void showExitDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setMessage(getText(R.string.dialog_Exit));
		
		builder.setPositiveButton(getText(R.string.btnExit), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDialog();
				Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						quit();
					}
				});
				thread.start();
				
			}
		});
		
		builder.setNegativeButton(getText(R.string.btnCancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}

	/**
	 * Replays the stored selection. Only MENU_PHOTO and MENU_MORE lead to a content change.
	 */
	public void switchToLastFragment()
	{
		switchToFragment(mSelectedMenuId);
		
	}
}
