/*
 * Listener for answers to NVR requests. Most results arrive as a uid and a success flag. List
 * results come one item per call, with isEnd closing the series, as in getNvrDeviceList and
 * getNvrApAccout.
 */
package com.sylato.manager.callbackif;

import android.graphics.Bitmap;
import com.sylato.bean.DeviceInfo;

/**
 * Results of the NVR management requests.
 */
public interface NvrManagerInterface {

	public void addNvrDevice(String uid, boolean result);

	public void channelHasNewChange(String uid);

	public void delNvrDevice(String uid, boolean result);

	public void editNvrDevice(String uid, boolean result);

	public void editNvrDevicePwd(String uid, boolean result);

	public void getNvrApAccout(String acc, String pwd, boolean isEnd);

	public void getNvrChildDeviceConnectionState(String uid, int conType, int channel, int conState, boolean isEnd);

	public void getNvrChildDeviceCurrentImg(String uid, int channel, Bitmap bitmap);

	/**
	 * Called once per child, then once with isEnd true. MainCameraFragment gathers the children
	 * until that end call.
	 */
	public void getNvrDeviceList(String uid, boolean isEnd, DeviceInfo nvrInfo);

	public void getNvrInfo(String uid, boolean result, int nvrMaxChannelNs, int nvrApMode);

	public void nvrChildConectInfo(DeviceInfo info, int connectionState);

	public void replaceNvrChildChannel(boolean isEdit);

	public void searchNvrDeviceInfo(boolean isEnd, DeviceInfo info);

	public void startApConnectionListener(boolean isEdit);

	public void startPlayLive(boolean isEdit);
}
