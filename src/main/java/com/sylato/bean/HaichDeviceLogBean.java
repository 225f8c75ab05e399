/*
 * Decodes one fixed-size binary log record from a device into a formatted timestamp, an event type
 * code and channel and zone bytes, then maps the type code to a Chinese display label. The
 * constructor does all parsing once. getShowString reads the stored type, chn and zone on each
 * call, so a later setType changes the label it returns.
 */
package com.sylato.bean;

import com.tutk.IOTC.Packet;

public class HaichDeviceLogBean {
	/**
	 * Record length in bytes. The constructor reads offsets 0 through 11 and never reads byte 7.
	 */
	public static final int size = 12;
	String dayString;
	short type;
	byte chn;
	byte zone;
	
public HaichDeviceLogBean(byte[] byteA){
		
		// The year is a little-endian 16-bit value at offsets 0–1. Month, day, hour, minute and
		// second follow at offsets 2–6, one byte each.
		int year = Packet.byteArrayToShort_Little(byteA, 0);
		byte month =byteA[2];
		byte day = byteA[3];
		byte hour = byteA[4];
		byte minute = byteA[5];
		byte second = byteA[6];
		// The type is a little-endian 16-bit value at offset 8, so bytes 0xE1, 0x01 give 0x1E1,
		// and bytes 0xE1, 0x00 give 0xE1.
		type = Packet.byteArrayToShort_Little(byteA, 8);
		chn = byteA[10];
		zone = byteA[11];
		// Builds year-month-day hour:minute:second with every field after the year padded to two
		// digits; for example, month 3 prints as 03.
		dayString = String.format("%d-%02d-%02d %02d:%02d:%02d", year,month,day,hour,minute,second);
		
	}
public String getShowDateString(){
	return dayString;
}

public short getType() {
	return type;
}
public void setType(short type) {
	this.type = type;
}




/**
 * Most sensor cases show zone+1 as a 1-based zone number. Cases 0x89, 0x187 and 0x471 print zone
 * without the +1, and cases 0x17, 0x2aa and 0x2ab show chn+1 instead. Any unlisted code gets the
 * same default label as 0x16.
 */
public String getShowString(){
	String showString ;
	switch (type) {
	case 0x03:
		showString = "门磁  (防区号 "+(zone+1)+")";
		break;
	case 0x04:
		showString = "烟感  (防区号 "+(zone+1)+")";
		break;
	case 0x05:
		showString = "人体红外  (防区号 "+(zone+1)+")";
		break;
	case 0x06:
		showString = "一键报警  (防区号 "+(zone+1)+")";
		break;
	case 0x07:
		showString = "环境质量  (防区号 "+(zone+1)+")";
		break;
	case 0x08:
		showString = "可燃气体  (防区号 "+(zone+1)+")";
		break;
	case 0x09:
		showString = "有害气体  (防区号 "+(zone+1)+")";
		break;
	case 0x0b:
		showString = "一路开关  (防区号 "+(zone+1)+")";
		break;
	case 0x0f:
		showString = "温感提示  (防区号 "+(zone+1)+")";
		break;
	case 0x10:
		showString = "防拆开关  (防区号 "+(zone+1)+")";
		break;
	case 0x11:
		showString = "消防水压  (防区号 "+(zone+1)+")";
		break;
	case 0x12:
		showString = "电池低电  (防区号 "+(zone+1)+")";
		break;
	case 0x13:
		showString = "停电提示  (防区号 "+(zone+1)+")";
		break;
	case 0x14:
		showString = "红外对射  (防区号 "+(zone+1)+")";
		break;
	case 0x15:
		showString = "电线过热  (防区号 "+(zone+1)+")";
		break;
	case 0x16:
		showString = "自定义";
		break;
	case 0x17:
		showString = "移动侦测  (通道 "+(chn+1)+")";
		break;
	case 0x19:
		showString = "浸水检测  (防区号 "+(zone+1)+")";
		break;
	case 0x1a:
		showString = "门禁控制  (防区号 "+(zone+1)+")";
		break;
	case 0x3c:
		// The phase suffix is B for zone 1 and C for zone 2. Every other value, including 0, shows
		// A.
		showString = "电压过压"+(zone==1?"  (B相)":zone==2?"  (C相)":"  (A相)");
		break;
	case 0x3d:
		showString = "电压欠压"+(zone==1?"  (B相)":zone==2?"  (C相)":"  (A相)");
		break;
	case 0x3e:
		showString = "电流过流"+(zone==1?"  (B相)":zone==2?"  (C相)":"  (A相)");
		break;
	case 0x3f:
		showString = "剩余电流过载";
		break;
	case 0x40:
		// The line suffix is A for zone 0, B for 1 and C for 2. Any other value shows N.
		showString = "温度过高"+(zone==0?"  (A线)":zone==1?"  (B线)":zone==2?"  (C线)":"  (N线)");
		break;
	case 0x89:
		showString = "防拆触发"+"(防区号："+zone+")";
		break;
	case 0x5a1:
		showString = "留守布防";
		break;

	case 0x12d:
		showString = "交流电故障";
		break;
	case 0x12e:
		showString = "备电偏低";
		break;
	case 0x187:
		showString = "传感器开关故障"+"(防区号："+zone+")";
		break;
	case 0x5ad:
		showString = "布防失败";
		break;

	case 0xe0:
		showString = "撤防";
		break;
	case 0xe1:
		showString = "外出布防";
		break;
	case 0xe2:
		showString = "留守布防";
		break;
	case 0xe3:
		showString = "撤防(遥控)";
		break;
	case 0xe4:
		showString = "布防(遥控)";
		break;
	case 0xe5:
		showString = "留守布防(遥控)";
		break;
	case 0xe6:
		showString = "撤防(平台)";
		break;
	case 0xe7:
		showString = "布防(平台)";
		break;
	case 0xe8:
		showString = "留守布防(平台)";
		break;
	case 0xe9:
		showString = "撤防(手机)";
		break;
	case 0xea:
		showString = "布防(手机)";
		break;
	case 0xeb:
		showString = "留守布防(手机)";
		break;
	case 0x192:
		showString = "分区撤防";
		break;
	case 0x57a:
		showString = "分区布防";
		break;
	case 0x2a7:
		showString = "系统启动";
		break;
	case 0x2a8:
		showString = "平台上线";
		break;

	case 0x2a9:
		showString = "平台离线";
		break;
	case 0x2aa:
		showString = "通道上线(通道号："+(chn+1)+")";
		break;

	case 0x2ab:
		showString = "通道离线(通道号："+(chn+1)+")";
		break;

	case 0x471:
		showString = "防拆触发恢复"+"(防区号："+zone+")";
		break;
	case 0x515:
		showString = "交流电故障恢复";
		break;
	case 0x516:
		showString = "备电偏低恢复";
		break;

	default:
		showString = "自定义";
		break;
	}
	return showString;

}


}
