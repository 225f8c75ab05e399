/*
 * Provides the "more" content screen. onCreate sets its title, onCreateView inflates the rows,
 * binds them to onClick and hides logout for users who are not logged in. onClick sends each row
 * to an activity or to a helper method. The Wi-Fi setup paths check through BaseContentFragment's
 * getHelper() whether the phone is on the device's access point, and offer the system Wi-Fi
 * settings when it is not. Logout confirms, clears the user, finishes the activity and opens
 * login.
 */
package com.sylato.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.findcam.findcam.R;
import com.sylato.AboutActivity;
import com.sylato.AddDeivceIpcLanSearchActivity;
import com.sylato.CameraInitSettingActivity;
import com.sylato.CameraUpgradeActivity;
import com.sylato.LoginActivity;
import com.sylato.MoreActivity;
import com.sylato.WelcomeGuideActivity;
import com.sylato.base.BaseContentFragment;
import com.sylato.db.DatabaseManager;
import com.sylato.manager.UserManager;
import com.sylato.util.ShowDialogCallback;

public class MoreFragment extends BaseContentFragment implements View.OnClickListener
{
	
	
	/**
	 * Asks for confirmation and then opens CameraInitSettingActivity without checking which
	 * network the phone is on.
	 */
	private void doAutoFirstWifiSetting()
	{
		getHelper().showDialog(getString(R.string.first_config_title), getString(R.string.first_config_message),
				new ShowDialogCallback()
				{
					@Override
					public void callback(boolean b)
					{
						if(b){
							Intent it=new Intent(getActivity(), CameraInitSettingActivity.class);
							startActivity(it);
						}
					}
				});
	}
	
	private void doCameraSetting()
	{
		
		if (!getHelper().isConnectedToMyAp())
		{
			getHelper().showDialog(getString(R.string.prompt), getString(R.string.please_select_my_ap_first), new ShowDialogCallback()
			{
				@Override
				public void callback(boolean b)
				{
					if(b)
						startActivity(getHelper().getWifiSettingIntent());
				}
			});
		}
		else
		{
			Intent it =new Intent(getActivity(), CameraInitSettingActivity.class);
			startActivity(it);
		}
		
	}
	
	/**
	 * When the phone is not on the device's access point, confirming opens the Wi-Fi settings
	 * intent instead of setup. The user must tap the row again after connecting. Otherwise
	 * CameraInitSettingActivity opens directly.
	 */
	private void doFirstWifiSetting()
	{
		
		if (!getHelper().isConnectedToMyAp())
		{
			getHelper().showDialog(getString(R.string.prompt), getString(R.string.please_select_my_ap_first), new ShowDialogCallback()
			{
				@Override
				public void callback(boolean b)
				{
					if(b)
						startActivity(getHelper().getWifiSettingIntent());
				}
			});
		}
		else
		{
			Intent it =new Intent(getActivity(), CameraInitSettingActivity.class);
			startActivity(it);
		}
		
	}
	
	/**
	 * On confirm, the user is logged out and cleared, and a DatabaseManager is constructed for the
	 * activity before finish(). LoginActivity is then started through the same activity, which is
	 * still attached at that point.
	 */
	private void doLogout()
	{
		getHelper().showDialog(getString(R.string.prompt), getString(R.string.sure_to_logout), new ShowDialogCallback()
		{
			@Override
			public void callback(boolean b)
			{
				if(b){
				    UserManager.getInstance().getUser().logout();
					UserManager.getInstance().setUser(null);
					new DatabaseManager(getActivity());
					getActivity().finish();
					Intent it = new Intent(getActivity(), LoginActivity.class);
					startActivity(it);
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.menu_more);
	}

	/**
	 * Add-device opens the LAN search activity with searchType 0. The introduce row reuses the
	 * welcome guide with is_introduce set to true.
	 */
	@Override
	public void onClick(View v)
	{
		Intent it = null;
		switch (v.getId())
		{
		case R.id.rlAbout:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		case R.id.rlAccountSetting:
			startActivity(new Intent(getActivity(), SettingsFragmentActivity.class));
			break;
		case R.id.rlVersionUpdate:
			startActivity(new Intent(getActivity(), MoreActivity.class));
			break;
			
		case R.id.rlCameraUpgrade:
			startActivity(new Intent(getActivity(), CameraUpgradeActivity.class));
			break;
		case R.id.rlAddDevice:
			 it = new Intent(getActivity(), AddDeivceIpcLanSearchActivity.class);
			 it.putExtra("searchType",0);
			 startActivity(it);
			break;
			
		case R.id.rlInitSetting:
			doFirstWifiSetting();
			break;
			
		case R.id.rlAppIntroduce:
			 it=new Intent(getActivity(),WelcomeGuideActivity.class); 
			 it.putExtra("is_introduce", true);
			 startActivity(it);
			break;
			
		case R.id.btnLogout:
			doLogout();
			break;
		}
	}
	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = View.inflate(getActivity(), R.layout.more, null);
		// The feedback and recommend rows registered here have no case in onClick, so tapping them
		// does nothing.
		v.findViewById(R.id.btnLogout).setOnClickListener(this);
		v.findViewById(R.id.rlAccountSetting).setOnClickListener(this);
		v.findViewById(R.id.rlInitSetting).setOnClickListener(this);
		v.findViewById(R.id.rlAbout).setOnClickListener(this);
		v.findViewById(R.id.rlUserFeekback).setOnClickListener(this);
		v.findViewById(R.id.rlVersionUpdate).setOnClickListener(this);
		v.findViewById(R.id.rlAppRecommend).setOnClickListener(this);
		
		v.findViewById(R.id.rlAppIntroduce).setOnClickListener(this);
		v.findViewById(R.id.rlCameraUpgrade).setOnClickListener(this);
		v.findViewById(R.id.rlAddDevice).setOnClickListener(this);
		
		// getUser() is dereferenced here, so UserManager must hold a user object when the view is
		// built.
		if (!UserManager.getInstance().getUser().isLogin())
		{
			v.findViewById(R.id.btnLogout).setVisibility(View.GONE);
		}
		
		return v;
	}

}
