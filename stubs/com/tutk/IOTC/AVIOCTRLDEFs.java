/*
 * Stand-in for the camera SDK's ioctrl definitions: the constants and structs the app reads and
 * writes, in little-endian layouts. The builders make the request payloads the stand-in device
 * reads; the byte[] constructors read the records the app gets back. Layouts are given at each
 * struct (offset:field).
 */
package com.tutk.IOTC;

import android.util.Log;

import com.sylato.bean.DevIpInfo;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.NvrUser;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AVIOCTRLDEFs {
	public static final int AVIOTC_WIFIAPENC_INVALID = 0;
	public static final int AVIOTC_WIFIAPENC_NONE = 1;
	public static final int AVIOTC_WIFIAPENC_WEP = 2;
	public static final int AVIOTC_WIFIAPENC_WPA_TKIP = 3;
	public static final int AVIOTC_WIFIAPENC_WPA_AES = 4;
	public static final int AVIOTC_WIFIAPENC_WPA2_TKIP = 5;
	public static final int AVIOTC_WIFIAPENC_WPA2_AES = 6;
	public static final int AVIOTC_WIFIAPENC_WPA_PSK_TKIP = 7;
	public static final int AVIOTC_WIFIAPENC_WPA_PSK_AES = 8;
	public static final int AVIOTC_WIFIAPENC_WPA2_PSK_TKIP = 9;
	public static final int AVIOTC_WIFIAPENC_WPA2_PSK_AES = 10;

	public static final int IOTYPE_USER_IPCAM_LISTWIFIAP_RESP = 833;
	public static final int IOTYPE_USER_IPCAM_SETWIFI_RESP = 835;

	/** Push keys the device registers with; the stand-in push service takes any. */
	public static final byte[] cApiKey = new byte[32];
	public static final byte[] cSecKey = new byte[32];

	static void putInt(byte[] b, int at, int value) {
		System.arraycopy(Packet.intToByteArray_Little(value), 0, b, at, 4);
	}

	static void putShort(byte[] b, int at, int value) {
		System.arraycopy(Packet.shortToByteArray_Little((short) value), 0, b, at, 2);
	}

	/** Copies at most max bytes of src to b at at; the rest stays zero. */
	static void putBytes(byte[] b, int at, byte[] src, int max) {
		if (src != null) {
			System.arraycopy(src, 0, b, at, Math.min(src.length, max));
		}
	}

	static void putString(byte[] b, int at, String s, int max) {
		if (s != null) {
			putBytes(b, at, s.getBytes(), max);
		}
	}

	static byte[] bytes(byte[] b, int at, int length) {
		byte[] out = new byte[length];
		System.arraycopy(b, at, out, 0, Math.min(length, Math.max(0, b.length - at)));
		return out;
	}

	static byte[] ints(int... values) {
		byte[] b = new byte[values.length * 4];
		for (int i = 0; i < values.length; i++) {
			putInt(b, i * 4, values[i]);
		}
		return b;
	}

	/** 0:int channel 4:byte value 5:reserved[3] */
	static byte[] channelByte(int channel, byte value) {
		byte[] b = new byte[8];
		putInt(b, 0, channel);
		b[4] = value;
		return b;
	}

	/** 0:ssid[32] 32:mode 33:enctype 34:signal 35:status */
	public static class SWifiAp {
		public byte[] ssid = new byte[32];
		public byte mode;
		public byte enctype;
		public byte signal;
		public byte status;

		public SWifiAp(byte[] ssid, byte mode, byte enctype, byte signal, byte status) {
			putBytes(this.ssid, 0, ssid, 32);
			this.mode = mode;
			this.enctype = enctype;
			this.signal = signal;
			this.status = status;
		}

		public static int getTotalSize() {
			return 36;
		}
	}

	public static class SStreamDef {
	}

	/** 0:ssid[32] 32:password[32] 64:mode 65:enctype 66:reserved[2] */
	public static class SMsgAVIoctrlSetWifiReq {
		public static byte[] parseContent(byte[] ssid, byte[] password, byte mode, byte enctype) {
			byte[] b = new byte[68];
			putBytes(b, 0, ssid, 32);
			putBytes(b, 32, password, 32);
			b[64] = mode;
			b[65] = enctype;
			return b;
		}
	}

	/** 0:reserved[4] */
	public static class SMsgAVIoctrlListWifiApReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** 0:int channel 4:reserved[4] */
	public static class SMsgAVIoctrlAVStream {
		public static byte[] parseContent(int channel) {
			return ints(channel, 0);
		}
	}

	/** 0:int storage 4:reserved[4] */
	public static class SMsgAVIoctrlFormatExtStorageReq {
		public static byte[] parseContent(int storage) {
			return ints(storage, 0);
		}
	}

	/** 0:int type 4:reserved[4] */
	public static class SMsgAVIoctrlGetRecordReq {
		public static byte[] parseContent(int type) {
			return ints(type, 0);
		}
	}

	/** 0:short year 2:byte month 3:byte day 4:int channel 8:reserved[12] */
	public static class SMsgAVIoctrlHaichLogReq {
		public static byte[] parseContent(short year, int month, int day, int channel) {
			byte[] b = new byte[20];
			putShort(b, 0, year);
			b[2] = (byte) month;
			b[3] = (byte) day;
			putInt(b, 4, channel);
			return b;
		}
	}

	/** 0:int channel 4:int start (s, UTC) 8:int end 12:byte event 13:byte status 14:reserved[2] */
	public static class SMsgAVIoctrlListEventReq {
		public static byte[] parseConent(int channel, long start, long end, byte event, byte status) {
			byte[] b = new byte[16];
			putInt(b, 0, channel);
			putInt(b, 4, (int) start);
			putInt(b, 8, (int) end);
			b[12] = event;
			b[13] = status;
			return b;
		}
	}

	/**
	 * 0:int time 4:int channel 8:int command 12:param[4]; the NVR and bitmap forms put the option
	 * index at 12 and the bitmap flag at 13.
	 */
	public static class SMsgAVIoctrlPlayRecord {
		public static byte[] parseContent(int time, int channel, int command, byte[] param) {
			byte[] b = ints(time, channel, command, 0);
			putBytes(b, 12, param, 4);
			return b;
		}

		public static byte[] parseContent(int time, int channel, int command, int param) {
			return ints(time, channel, command, param);
		}

		public static byte[] parseNvrContent(int time, int channel, int command, byte option) {
			return parsebitmapContent(time, channel, command, option, (byte) 0);
		}

		public static byte[] parsebitmapContent(int time, int channel, int command, byte option, byte bitmap) {
			byte[] b = ints(time, channel, command, 0);
			b[12] = option;
			b[13] = bitmap;
			return b;
		}
	}

	/** 0:name[32] 32:int location */
	public static class SMsgAVIoctrlPrestAddCmd {
		public static byte[] parseContent(byte[] name, int location) {
			byte[] b = new byte[36];
			putBytes(b, 0, name, 32);
			putInt(b, 32, location);
			return b;
		}

		/** 0:name[32] 32:byte location 33:byte channel 34:short timeout (s) */
		public static byte[] editGuardsPreset(String tag, int channel, int location, int timeout, String name) {
			Log.d(tag, "preset " + location + " channel " + channel + " timeout " + timeout);
			byte[] b = new byte[36];
			putString(b, 0, name, 32);
			b[32] = (byte) location;
			b[33] = (byte) channel;
			putShort(b, 34, timeout);
			return b;
		}
	}

	/** 0:control 1:speed 2:point 3:limit 4:aux 5:channel 6:reserved[2] */
	public static class SMsgAVIoctrlPtzCmd {
		public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
			return new byte[] { control, speed, point, limit, aux, channel, 0, 0 };
		}
	}

	public static class SMsgAVIoctrlSetEnvironmentReq {
		public static byte[] parseContent(int channel, byte mode) {
			return channelByte(channel, mode);
		}
	}

	public static class SMsgAVIoctrlSetVideoModeReq {
		public static byte[] parseContent(int channel, byte mode) {
			return channelByte(channel, mode);
		}
	}

	public static class SMsgAVIoctrlSetVolumeReq {
		public static byte[] parseContent(int channel, byte volume) {
			return channelByte(channel, volume);
		}
	}

	public static class SMsgIoctrlGSetIRLEDModeCtrlReq {
		public static byte[] parseContent(int channel, byte mode) {
			return channelByte(channel, mode);
		}
	}

	public static class SMsgIoctrlGSetIRModeCtrlReq {
		public static byte[] parseContent(int channel, byte mode) {
			return channelByte(channel, mode);
		}
	}

	public static class SMsgIoctrlGSetPIRCtrlReq {
		public static byte[] parseContent(int channel, byte mode) {
			return channelByte(channel, mode);
		}
	}

	/** 0:int channel 4:int enable 8:int sensitivity */
	public static class SMsgAVIoctrlSetMotionDetectReq {
		public static byte[] parseContent(int channel, int enable, int sensitivity) {
			return ints(channel, enable, sensitivity);
		}
	}

	/** 0:oldPassword[32] 32:newPassword[32] */
	public static class SMsgAVIoctrlSetPasswdReq {
		public static byte[] parseContent(String oldPassword, String newPassword) {
			byte[] b = new byte[64];
			putString(b, 0, oldPassword, 32);
			putString(b, 32, newPassword, 32);
			return b;
		}
	}

	/** 0:byte enable 1:reserved[3] */
	public static class SMsgAVIoctrlSetSummerTimeReq {
		public static byte[] getData(byte enable) {
			return new byte[] { enable, 0, 0, 0 };
		}
	}

	/** 0:byte zone 1:byte summer time 2:byte auto 3:reserved */
	public static class SMsgAVIoctrlTimeZone1 {
		public static byte[] parseContent(byte zone, byte summerTime, byte auto) {
			return new byte[] { zone, summerTime, auto, 0 };
		}
	}

	/** 0:user[32] 32:password[32], with a key: 64:key[64] */
	public static class SMsguser {
		public static byte[] getData(String user, String password) {
			byte[] b = new byte[64];
			putString(b, 0, user, 32);
			putString(b, 32, password, 32);
			return b;
		}

		public static byte[] getDataWithKey(String user, String password, String key) {
			byte[] b = new byte[128];
			putString(b, 0, user, 32);
			putString(b, 32, password, 32);
			putString(b, 64, key, 64);
			return b;
		}
	}

	/** 0:apiKey[32] 32:secretKey[32] */
	public static class SMsgPushInfo {
		public static byte[] getData(byte[] apiKey, byte[] secretKey) {
			byte[] b = new byte[64];
			putBytes(b, 0, apiKey, 32);
			putBytes(b, 32, secretKey, 32);
			return b;
		}
	}

	/** 0:name[64] */
	public static class SMsgPushInfoDeviceName {
		public static byte[] getData(String name) {
			byte[] b = new byte[64];
			putString(b, 0, name, 64);
			return b;
		}
	}

	/** 0:byte channel 1:reserved[3] 4:int quality */
	public static class tP2P_CAPTURE_LIVE_VIDEO_REQ {
		public static byte[] getData(byte channel, int quality) {
			byte[] b = new byte[8];
			b[0] = channel;
			putInt(b, 4, quality);
			return b;
		}
	}

	/** 0:int channel 4:byte item 5:reserved[3] */
	public static class OSDItem {
		public static byte[] setData(int channel, char item) {
			return channelByte(channel, (byte) item);
		}
	}

	/** 0:ip[4] 4:mask[4] 8:gateway[4] 12:dns[4] 16:byte dhcp 17:byte link type 18:reserved[2] */
	public static class IpcInfo {
		public static byte[] setNetWorkInfo(DevIpInfo info) {
			return new byte[] { (byte) info.ipAddress1, (byte) info.ipAddress2, (byte) info.ipAddress3, (byte) info.ipAddress4,
					(byte) info.subNetMask1, (byte) info.subNetMask2, (byte) info.subNetMask3, (byte) info.subNetMask4,
					(byte) info.gateway1, (byte) info.gateway2, (byte) info.gateway3, (byte) info.gateway4,
					(byte) info.dns1, (byte) info.dns2, (byte) info.dns3, (byte) info.dns4,
					(byte) (info.fgDhcp ? 1 : 0), (byte) info.iCurLinkType, 0, 0 };
		}
	}

	/** Music requests: 0:int ioctrl type, then the values; track lists as int count + ids. */
	public static class MusicInfoDeal {
		/** 8:int trackId 12:int type 16:name[64] */
		public static byte[] addFavoriteTrack(int trackId, String name, int type) {
			byte[] b = new byte[80];
			putInt(b, 0, 16706);
			putInt(b, 4, trackId);
			putInt(b, 8, type);
			putString(b, 12, name, 64);
			return b;
		}

		public static byte[] delFavoriteTrack(List<Integer> trackIds) {
			return trackList(16710, trackIds);
		}

		public static byte[] delLastTimePlayList(List<Integer> trackIds) {
			return trackList(16728, trackIds);
		}

		static byte[] trackList(int type, List<Integer> trackIds) {
			byte[] b = new byte[8 + trackIds.size() * 4];
			putInt(b, 0, type);
			putInt(b, 4, trackIds.size());
			for (int i = 0; i < trackIds.size(); i++) {
				putInt(b, 8 + i * 4, trackIds.get(i));
			}
			return b;
		}
	}

	/** NVR requests, all ints unless noted. */
	public static class NvrInfo {
		/** 0:channel 4:event 8:status 12:start (s) 16:end 20:zone offset (s) */
		public static byte[] searchNvrChildEvents(int channel, int event, int status, long start, long end, int zoneOffset) {
			return ints(channel, event, status, (int) start, (int) end, zoneOffset);
		}

		/** 0:time 4:channel 8:command */
		public static byte[] playBackNvrChildEvents(long time, int channel, int command) {
			return ints((int) time, channel, command);
		}

		public static byte[] playBackNvrChildEventsSD(long time, int channel, int command) {
			return ints((int) time, channel, command);
		}

		/** 0:time 4:channel 8:command 12:offset */
		public static byte[] playBackNvrChildEventsSeek(long time, int channel, int command, int offset) {
			return ints((int) time, channel, command, offset);
		}

		public static byte[] playBackNvrChildEventsSeekSD(long time, int channel, int command, int offset) {
			return ints((int) time, channel, command, offset);
		}

		/** 0:oldPassword[32] 32:newPassword[32] */
		public static byte[] setNewPwdForNvr(String oldPassword, String newPassword) {
			return SMsgAVIoctrlSetPasswdReq.parseContent(oldPassword, newPassword);
		}

		/** 0:channel 4:NVR channel */
		public static byte[] startNvrLive(int channel, int nvrChannel) {
			return ints(channel, nvrChannel);
		}

		/** 0:uid[32] 32:name[32] 64:account[32] 96:password[32] 128:channel 132:search id 136:IP */
		public static byte[] addDeviceToNvr(DeviceInfo device) {
			byte[] b = new byte[140];
			putString(b, 0, device.UID, 32);
			putString(b, 32, device.nickName, 32);
			putString(b, 64, device.viewAccount, 32);
			putString(b, 96, device.viewPassword, 32);
			putInt(b, 128, device.getiChannel());
			putInt(b, 132, device.getNvrDeviceId());
			putInt(b, 136, device.getNvrIp());
			return b;
		}

		/** 0:index 4:name[32] */
		public static byte[] editDeviceFromNvr(int index, String name) {
			byte[] b = new byte[36];
			putInt(b, 0, index);
			putString(b, 4, name, 32);
			return b;
		}

		/** 0:index 4:newPassword[32] 36:oldPassword[32] */
		public static byte[] editDevicePwdFromNvr(int index, String newPassword, String oldPassword) {
			byte[] b = new byte[68];
			putInt(b, 0, index);
			putString(b, 4, newPassword, 32);
			putString(b, 36, oldPassword, 32);
			return b;
		}

		/** 0:total 4:start 8:selected 12:last */
		public static byte[] conversionCn(int total, int start, int selected, int last) {
			return ints(total, start, selected, last);
		}

		/** 0:channel 4:record type */
		public static byte[] setNvrChildRecordType(int channel, int recordType) {
			return ints(channel, recordType);
		}

		/** 0:zone 4:summer time 8:time (s) */
		public static byte[] setNvrTimeZone(int zone, int summerTime, int time) {
			return ints(zone, summerTime, time);
		}

		/** 0:NVR channel 4:channel */
		public static byte[] startAudioFromNvr(int nvrChannel, int channel) {
			return ints(nvrChannel, channel);
		}

		public static byte[] stopAudioFromNvr(int nvrChannel) {
			return ints(nvrChannel);
		}
	}

	/** 0:name[32] 32:manager 33:index 34:reserved[2] 36:password[32], as NvrUser reads it */
	public static class NvrUserInfo {
		public static byte[] addNvrUser(NvrUser user) {
			byte[] b = new byte[68];
			putString(b, 0, user.getUserName(), 32);
			b[32] = (byte) user.getManager();
			b[33] = (byte) user.getUserIndex();
			putString(b, 36, user.getUserPwd(), 32);
			return b;
		}

		public static byte[] editNvrUser(NvrUser user) {
			return addNvrUser(user);
		}
	}

	/** Record-bitmap request and reply head, as BitMapTimeData reads it: 0:int channel 5:event 6:unit 8:int start (s) 12:int end */
	public static class UBIA_IO_RecordBitmapReqRsp {
		static byte[] head(int channel, int event, int start, int end) {
			byte[] b = new byte[20];
			putInt(b, 0, channel);
			b[5] = (byte) event;
			putInt(b, 8, start);
			putInt(b, 12, end);
			return b;
		}

		public static byte[] parseContent(int start, int end) {
			return head(0, 0, start, end);
		}

		public static byte[] parseContent(int channel, int start, int end) {
			return head(channel, 0, start, end);
		}

		public static byte[] parseAlarmContent(int start, int end) {
			return head(0, 1, start, end);
		}

		public static byte[] parseAllContent0xff(int start, int end) {
			return head(0, 0xff, start, end);
		}
	}

	public static class UBIA_NVR_IO_RecordBitmapReqRsp {
		public static byte[] parseAlarmContent(int channel, int start, int end) {
			return UBIA_IO_RecordBitmapReqRsp.head(channel, 1, start, end);
		}

		public static byte[] parseAllDayContent(int channel, int start, int end) {
			return UBIA_IO_RecordBitmapReqRsp.head(channel, 0, start, end);
		}
	}

	/** 0:short year 2:month 3:day 4:week day 5:hour 6:minute 7:second, local time */
	public static class STimeDay {
		private final byte[] mData;

		public STimeDay(byte[] data) {
			mData = bytes(data, 0, 8);
		}

		public static byte[] parseContent(int year, int month, int day, int weekDay, int hour, int minute, int second) {
			byte[] b = new byte[8];
			putShort(b, 0, year);
			b[2] = (byte) month;
			b[3] = (byte) day;
			b[4] = (byte) weekDay;
			b[5] = (byte) hour;
			b[6] = (byte) minute;
			b[7] = (byte) second;
			return b;
		}

		public long getTimeInMillis() {
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.set(Packet.byteArrayToShort_Little(mData, 0), mData[2] - 1, mData[3], mData[5], mData[6], mData[7]);
			return cal.getTimeInMillis();
		}

		public static String getLocalTime(long millis) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
		}
	}

	/**
	 * 433 sensor and alarm-area requests: a 16-byte head (0:int command 4:int size 8:int index
	 * 12:int count) and size bytes of content.
	 */
	public static class SMsg_SENSOR_ALARM_TUTK_EDIT_INFO_STRUCT {
		public static byte[] parseContent(int command, int size, int index, int count, byte[] content) {
			byte[] b = new byte[16 + size];
			putInt(b, 0, command);
			putInt(b, 4, size);
			putInt(b, 8, index);
			putInt(b, 12, count);
			putBytes(b, 16, content, size);
			return b;
		}
	}

	/** Reply head: 0:int command 4:int size 8:int index 12:int count 16:int end flag 20:reserved[4] */
	public static class SMsgAVIoctrl_ReturnDataHead {
		private final int mCmd;
		private final int mSaveIndex;
		private final int mEndFlag;

		public SMsgAVIoctrl_ReturnDataHead(byte[] data) {
			mCmd = Packet.byteArrayToInt_Little(data, 0);
			mSaveIndex = Packet.byteArrayToInt_Little(data, 8);
			mEndFlag = Packet.byteArrayToInt_Little(data, 16);
		}

		public int getCmd() {
			return mCmd;
		}

		public int getEngFlag() {
			return mEndFlag;
		}

		public int getSaveIndex() {
			return mSaveIndex;
		}
	}

	/** 0:name[32] 32:sensor index 33:area index 34:preset index 35:type 36:reserved[4] */
	public static class sSensorInfoType {
		public boolean isSelect;
		private byte[] mData = new byte[40];

		public sSensorInfoType() {
		}

		public sSensorInfoType(byte[] data) {
			mData = bytes(data, 0, 40);
		}

		public byte[] getName() {
			return bytes(mData, 0, 32);
		}

		public void setName(byte[] name) {
			System.arraycopy(bytes(name, 0, 32), 0, mData, 0, 32);
		}

		public int getbSensorIndex() {
			return mData[32] & 0xff;
		}

		public int getbDefenceIndex() {
			return mData[33] & 0xff;
		}

		public int getbPresetIndex() {
			return mData[34] & 0xff;
		}

		public void setbPresetIndex(byte index) {
			mData[34] = index;
		}

		public byte[] getsSensorInfoType() {
			return mData.clone();
		}
	}

	/** 0:name[32] 32:short index 34:byte defence enabled 35:reserved */
	public static class sDefenceAreaInfoType implements Serializable {
		private byte[] mData = new byte[36];

		public sDefenceAreaInfoType() {
		}

		public sDefenceAreaInfoType(byte[] data) {
			mData = bytes(data, 0, 36);
		}

		public static byte[] parsesDefenceAreaInfoType(short index, byte[] name) {
			byte[] b = new byte[36];
			putBytes(b, 0, name, 32);
			putShort(b, 32, index);
			return b;
		}

		public byte[] getName() {
			return bytes(mData, 0, 32);
		}

		public void setName(byte[] name) {
			System.arraycopy(bytes(name, 0, 32), 0, mData, 0, 32);
		}

		public int getSaveIndex() {
			return Packet.byteArrayToShort_Little(mData, 32);
		}

		public int getbDefenseEnable() {
			return mData[34];
		}

		public void setbDefenseEnable(byte enable) {
			mData[34] = enable;
		}

		public byte[] GetsDefenceAreaInfoType() {
			return mData.clone();
		}
	}

	/** 0:name[32] 32:byte area index 33:reserved[3] 36:area name[32] 68:int flags */
	public static class tSENSOR_ALARM_ADD_INFO_STRUCT {
		public static byte[] parsesAddInfoType(byte[] name, int area, byte[] areaName, int flags) {
			byte[] b = new byte[72];
			putBytes(b, 0, name, 32);
			b[32] = (byte) area;
			putBytes(b, 36, areaName, 32);
			putInt(b, 68, flags);
			return b;
		}
	}

	/** 0:int area index 4:int sensor index */
	public static class tSENSOR_ALARM_AREA_EDIT_INFO_STRUCT {
		public static int thissize = 8;

		public static byte[] parsesDefenceAreaList(int area, int sensor) {
			return ints(area, sensor);
		}
	}

	/** 0:byte sensor index 1:byte preset 2:byte channel 3:reserved */
	public static class tSENSOR_ADD_PRESET_STRUCT {
		public static byte[] parseContent(int sensor, int preset, int channel) {
			return new byte[] { (byte) sensor, (byte) preset, (byte) channel, 0 };
		}
	}

	/** 0:name[32] 32:byte index 33:byte linked preset 34:reserved[6] */
	public static class SMsgAVIoctrlSensorDataInfoStruct implements Serializable {
		private byte[] mData;
		private int mSaveIndex;

		public SMsgAVIoctrlSensorDataInfoStruct(byte[] data) {
			mData = bytes(data, 0, 40);
			mSaveIndex = mData[32] & 0xff;
		}

		public byte[] getName() {
			return bytes(mData, 0, 32);
		}

		public void setName(byte[] name) {
			System.arraycopy(bytes(name, 0, 32), 0, mData, 0, 32);
		}

		public int getSaveIndex() {
			return mSaveIndex;
		}

		public void setSaveIndex(int index) {
			mSaveIndex = index;
		}

		public byte getLinkPreset() {
			return mData[33];
		}

		public void setLinkPreset(byte preset) {
			mData[33] = preset;
		}
	}

	/** 0:name[32] 32:byte index 33:byte alarm enabled 34:reserved[2] 36:linked sensor ids[32] (id = index + 1, 0 = free) */
	public static class SMsgAVIoctrlAlarmZoneInfoStruct implements Serializable {
		private byte[] mData;
		private int mSaveIndex;

		public SMsgAVIoctrlAlarmZoneInfoStruct(byte[] data) {
			mData = bytes(data, 0, AlarmZoneInfoStructSize());
			mSaveIndex = mData[32] & 0xff;
		}

		public static int AlarmZoneInfoStructSize() {
			return 68;
		}

		public byte[] getName() {
			return bytes(mData, 0, 32);
		}

		public void setName(byte[] name) {
			System.arraycopy(bytes(name, 0, 32), 0, mData, 0, 32);
		}

		public int getSaveIndex() {
			return mSaveIndex;
		}

		public void setSaveIndex(int index) {
			mSaveIndex = index;
		}

		public int getZoneAlarmEnabe() {
			return mData[33];
		}

		public void setZoneAlarmEnabe(byte enable) {
			mData[33] = enable;
		}

		public int getAlarmSensorMaxNum() {
			return 32;
		}

		public byte[] getLinkDeviceId() {
			return bytes(mData, 36, 32);
		}

		/** Puts the id in the first free slot. */
		public void setLinkDeviceId(byte id) {
			for (int i = 36; i < 68; i++) {
				if (mData[i] == 0) {
					mData[i] = id;
					return;
				}
			}
		}

		public void delLinkDeviceId(int slot) {
			mData[36 + slot] = 0;
		}

		public void ClearLinkDeviceId() {
			for (int i = 36; i < 68; i++) {
				mData[i] = 0;
			}
		}
	}

	/** 0:byte sensor index 1:byte event 2:reserved[2] 4:int time (s) */
	public static class SMsgAVIoCtrlSensorAlarmEvent {
		byte sensor;
		byte event;
		int time;

		public SMsgAVIoCtrlSensorAlarmEvent(byte[] data) {
			sensor = data[0];
			event = data[1];
			time = Packet.byteArrayToInt_Little(data, 4);
		}
	}

	public static class PtzInfoEventStruct {
		private int mMaxLevelPos;
		private int mMaxVerPos;
		private int mCurLevelPos;
		private int mCurVerPos;

		public int getMaxLevelPos() {
			return mMaxLevelPos;
		}

		public void setMaxLevelPos(int pos) {
			mMaxLevelPos = pos;
		}

		public int getMaxVerPos() {
			return mMaxVerPos;
		}

		public void setMaxVerPos(int pos) {
			mMaxVerPos = pos;
		}

		public int getCurLevelPos() {
			return mCurLevelPos;
		}

		public void setCurLevelPos(int pos) {
			mCurLevelPos = pos;
		}

		public int getCurVerPos() {
			return mCurVerPos;
		}

		public void setCurVerPos(int pos) {
			mCurVerPos = pos;
		}
	}

	/** File list reply head: 0:int count 4:int total 8:int index 12:byte channel 13:byte end flag 14:reserved[2] */
	public static class SMsgFileIoctrlListFileResp {
		private final byte[] mData;

		public SMsgFileIoctrlListFileResp(byte[] data) {
			mData = bytes(data, 0, 16);
		}

		public int getCount() {
			return Packet.byteArrayToInt_Little(mData, 0);
		}

		public int getTotal() {
			return Packet.byteArrayToInt_Little(mData, 4);
		}

		public int getIndex() {
			return Packet.byteArrayToInt_Little(mData, 8);
		}

		public int getChannel() {
			return mData[12];
		}

		public int getEndflag() {
			return mData[13];
		}
	}

	/** 0:name[40] 40:int size 44:byte flag (1 = directory) 45:reserved[3] */
	public static class SFileInfo implements Serializable {
		private byte[] mData = new byte[48];

		public SFileInfo() {
		}

		public SFileInfo(byte[] data) {
			mData = bytes(data, 0, 48);
		}

		public byte[] getFilename() {
			return trimmed(bytes(mData, 0, 40));
		}

		public void setFilename(byte[] name) {
			System.arraycopy(bytes(name, 0, 40), 0, mData, 0, 40);
		}

		public int getFilesize() {
			return Packet.byteArrayToInt_Little(mData, 40);
		}

		public int getFlag() {
			return mData[44];
		}
	}

	/** The bytes before the first zero. */
	static byte[] trimmed(byte[] b) {
		int n = 0;
		while (n < b.length && b[n] != 0) {
			n++;
		}
		return bytes(b, 0, n);
	}

	/** 0:byte channel 1:byte index 2:byte status 3:reserved 4:int offset 8:int size */
	public static class FileSegmentInfo {
		private byte mUbicChannel;
		private byte mSegmentindex;
		private byte mStatus;
		private int mSegmentoffset;
		private int mSegmentsize;

		public FileSegmentInfo() {
		}

		FileSegmentInfo(byte[] data, int at) {
			mUbicChannel = data[at];
			mSegmentindex = data[at + 1];
			mStatus = data[at + 2];
			mSegmentoffset = Packet.byteArrayToInt_Little(data, at + 4);
			mSegmentsize = Packet.byteArrayToInt_Little(data, at + 8);
		}

		public byte getUbicChannel() {
			return mUbicChannel;
		}

		public void setUbicChannel(byte channel) {
			mUbicChannel = channel;
		}

		public byte getSegmentindex() {
			return mSegmentindex;
		}

		public void setSegmentindex(byte index) {
			mSegmentindex = index;
		}

		public byte getStatus() {
			return mStatus;
		}

		public void setStatus(byte status) {
			mStatus = status;
		}

		public int getSegmentoffset() {
			return mSegmentoffset;
		}

		public void setSegmentoffset(int offset) {
			mSegmentoffset = offset;
		}

		public void setSegmentsize(int size) {
			mSegmentsize = size;
		}

		void put(byte[] b, int at) {
			b[at] = mUbicChannel;
			b[at + 1] = mSegmentindex;
			b[at + 2] = mStatus;
			putInt(b, at + 4, mSegmentoffset);
			putInt(b, at + 8, mSegmentsize);
		}
	}

	/** As the reply: 0:int command (1 start) 4:segment[12] 28:name[64] */
	public static class SMsgFileIoctrlDownloadReq {
		public static byte[] parseContent(int command, FileSegmentInfo segment, byte[] name) {
			byte[] b = new byte[92];
			putInt(b, 0, command);
			segment.put(b, 4);
			putBytes(b, 28, name, 63);
			return b;
		}
	}

	/** 0:int command 4:segment[12] 16:int file size 20:int name size 24:byte status 25:reserved[3] 28:name[64] */
	public static class SMsgFileIoctrlDownloadResp {
		private final byte[] mData;
		private final FileSegmentInfo mSegment;

		public SMsgFileIoctrlDownloadResp(byte[] data) {
			mData = bytes(data, 0, 92);
			mSegment = new FileSegmentInfo(mData, 4);
		}

		public int getCommand() {
			return Packet.byteArrayToInt_Little(mData, 0);
		}

		public FileSegmentInfo getFileSegment() {
			return mSegment;
		}

		public int getFilesize() {
			return Packet.byteArrayToInt_Little(mData, 16);
		}

		public int getFilenamesize() {
			return Packet.byteArrayToInt_Little(mData, 20);
		}

		public int getStatus() {
			return mData[24];
		}

		/** The name field as sent, NUL-padded. */
		public byte[] getFilename() {
			return bytes(mData, 28, 64);
		}
	}
}
