/*
 * Builds a sensor-notification setting from either a 36-byte sensor record or a two-byte event
 * record. For certain indexes and event types it replaces the name with a localized label. Those
 * labels come from the application singleton, which must be initialized before either constructor
 * runs.
 */
package com.sylato.bean;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;
import com.sylato.util.StringUtils;

public class NoteInfoData {
	public String cSensorName;	  //传感器的名称
	public byte bSensorIndex;//传感器的索引
	public byte bSensorType;//传感器的类型
	public byte bRoomIndex;//传感器所在的房间索引
	public byte fgDisplayPush;//是否接受信息推送

	/**
	 * Layout: a 32-byte name, then the index, type, room index and push flag at offsets 32–35.
	 * byteA must hold at least 36 bytes, or arraycopy throws.
	 */
	public NoteInfoData(byte[] byteA) {
		byte[] temp_cSensorName = new byte[32];
		System.arraycopy(byteA, 0, temp_cSensorName, 0, 32);
		cSensorName = StringUtils.getStringFromByte(temp_cSensorName);
		bSensorIndex = byteA[32];
		bSensorType = byteA[33];
		bRoomIndex = byteA[34];
		fgDisplayPush = byteA[35];
		
		// Masking with 0xFF reads the index as unsigned, so byte -3 matches 253. Index 251 gets
		// the plain IO alarm label. Indexes 239 down to 233 get that label with suffixes 1 up to
		// 7.
		if (253 == (bSensorIndex&0xFF) ){
			cSensorName = UbiaApplication.getInstance().getString(R.string.evttype_motion_detection);
		}else if (252 == (bSensorIndex&0xFF) ){
			cSensorName = "PIR";
		}else if (251 == (bSensorIndex&0xFF) ){
			cSensorName = UbiaApplication.getInstance().getString(R.string.evttype_io_alarm_line);
		}else if (238 == (bSensorIndex&0xFF) ){
			cSensorName = UbiaApplication.getInstance().getString(R.string.evttype_io_alarm_line)+"2";
		}else if (239 == (bSensorIndex&0xFF) ){
			cSensorName = UbiaApplication.getInstance().getString(R.string.evttype_io_alarm_line)+"1";
		}else if (237 == (bSensorIndex&0xFF) ){
			cSensorName = UbiaApplication.getInstance().getString(R.string.evttype_io_alarm_line)+"3";
		}else if (236 == (bSensorIndex&0xFF) ){
			cSensorName = UbiaApplication.getInstance().getString(R.string.evttype_io_alarm_line)+"4";
		}else if (235 == (bSensorIndex&0xFF) ){
			cSensorName = UbiaApplication.getInstance().getString(R.string.evttype_io_alarm_line)+"5";
		}else if (234 == (bSensorIndex&0xFF) ){
			cSensorName = UbiaApplication.getInstance().getString(R.string.evttype_io_alarm_line)+"6";
		}else if (233 == (bSensorIndex&0xFF) ){
			cSensorName = UbiaApplication.getInstance().getString(R.string.evttype_io_alarm_line)+"7";
		}
		
		
		
		
		
		
	}

	/**
	 * Byte length of the record read by the first constructor.
	 */
	public static final int SIZE = 36;
	/**
	 * Stays -1 unless the event constructor sees event byte 0 or 1.
	 */
	public int evenType=-1;
	public static class ENUM_ENVIRONMENT_MODE {
		public static final int eP2P_EVENT_PUSH_TYPE_MOTION = 0;
		public static final int eP2P_EVENT_PUSH_TYPE_PIR = 1;
	}

	/**
	 * 按事件类型构造
	 * @param byteA	byteA[0] 为事件类型，byteA[1] 为推送开关
	 * @param flag	未使用
	 */
	public NoteInfoData(byte[] byteA, int flag) {
		// Only event bytes 0 and 1 are recognized. Any other value keeps evenType at -1 and uses
		// the unknown-task label. The index, type and room fields stay 0 in this constructor.
		if(byteA[0]==0x01){
			evenType=1;
			cSensorName = "PIR";
		}else if(byteA[0]==0x00){
			evenType=0;
			cSensorName = UbiaApplication.getInstance().getString(R.string.evttype_motion_detection);
		}else{
			cSensorName=UbiaApplication.getInstance().getString(R.string.tips_unknown_scene_task);
		}
		fgDisplayPush=byteA[1];
	}

}
