/*
 * Callbacks that carry the device's answers to music-player requests back to the app, one method
 * per request. Most answers are only a success flag. Catalogue, list and search answers arrive as
 * raw bytes with an isEnd flag, and the implementer parses them. History, last-played and
 * favourite entries come as one DeviceMusicInfo at a time with the same flag. The Bluetooth
 * player's answers use DeviceBlueToothMusicInfo and DeviceBlueToothSystemInfo, and an implementer
 * must provide every method, including both overloads of getCurrentMusicPlayStatusCallback.
 */
package com.sylato.manager.callbackif;

import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceMusicInfo;

/**
 * Results of the music player requests of a device.
 */
public interface XiMaLaYaMusicInterface {

	public void getMusicTagCallback(boolean isSuccess, boolean isEnd, byte[] result);

	public void getMusicListCallback(boolean isSuccess, boolean isEnd, byte[] result);

	public void playXMLYAlbumCallback(boolean isSuccess);

	public void playHistoryMusicCallback(boolean isSuccess);

	/**
	 * Mind the argument order: here isEnd comes after the DeviceMusicInfo, unlike
	 * getLastTimePlayListCallback and getCollectionMusicCallback.
	 */
	public void getHistoryPlayListCallback(boolean isSuccess, DeviceMusicInfo deviceMusicInfo, boolean isEnd);

	public void getSongListCallback(boolean isSuccess, boolean isEnd, byte[] result);

	/**
	 * Overload taking only a status number; the next overload carries a whole DeviceMusicInfo
	 * instead, and implementers must handle both.
	 */
	public void getCurrentMusicPlayStatusCallback(int status);

	public void getCurrentMusicPlayStatusCallback(DeviceMusicInfo deviceMusicInfo);

	public void getLastTimePlayListCallback(boolean isSuccess, boolean isEnd, DeviceMusicInfo deviceMusicInfo);

	public void delLastTimePlayListCallback(boolean isSuccess);

	public void downLoadXMLYMusicCallback(boolean isSuccess);

	public void setMusicPlayModeCallback(boolean isSuccess);

	public void delDownLoadMusicCallback(boolean isSuccess);

	public void getMusicCategoryListCallback(boolean isSuccess, boolean isEnd, byte[] result);

	public void getCategoryRecommendCallback(boolean isSuccess, boolean isEnd, byte[] result);

	public void controlMusicPlayStatusCallback(boolean isSuccess);

	public void controlMusicPlayStatusWithTimeCallback(boolean isSuccess);

	public void delHistoryMusicCallback(boolean isSuccess);

	public void getCollectionMusicCallback(boolean isSuccess, boolean isEnd, DeviceMusicInfo deviceMusicInfo);

	public void addFavoriteTrackCallback(boolean isSuccess);

	public void delFavoriteTrackCallback(boolean isSuccess);

	public void getMusicAlbumListCallback(boolean isSuccess, boolean isEnd, byte[] result);

	public void getDownLoadMusicListCallback(boolean isSuccess, boolean isEnd, byte[] result);

	public void getAlbumVoiceFileListCallback(boolean isSuccess, boolean isEnd, byte[] result);

	public void searchMusicCallback(boolean isSuccess, boolean isEnd, byte[] result);

	/**
	 * Bluetooth list answers come in raw byte parts like the other lists, not as
	 * DeviceBlueToothMusicInfo objects.
	 */
	public void getBlueToothMusicListCallback(boolean isSuccess, boolean isEnd, byte[] result);

	public void setBtPlayInputModeCallback(boolean isSuccess);

	public void getDownLoadMusicStatusCallback(boolean isSuccess, boolean isEnd, byte[] result);

	public void setBtPlayModeCallback(boolean isSuccess);

	public void controlBtPlayModeCallback(boolean isSuccess);

	public void setBtPlayProgressCallback(boolean isSuccess);

	public void selectBtPlayFileCallback(boolean isSuccess);

	public void getCurBtPlayMusicStatusCallback(boolean isSuccess, DeviceBlueToothMusicInfo deviceBlueToothMusicInfo);

	public void setBtPlayVoiceCallback(boolean isSuccess);

	public void getBtPlaySystemStatusCallback(boolean isSuccess, DeviceBlueToothSystemInfo deviceBlueToothSystemInfo);
}
