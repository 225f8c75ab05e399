/*
 * Carries one alarm notice for a device, keyed by a uid string, with its time text, notification
 * value, event type, area and sensor labels and channel. Callers pick one of three constructors by
 * how much they know. Any field a constructor leaves out keeps its Java default until a setter or
 * direct write changes it.
 */
package com.sylato.bean;

import java.io.Serializable;

public class AlarmMessage implements Serializable {

	private String alarminfo;
	private String alarmTime;
	private int eventNotification;
	private int eventtype;
	/**
	 * Both label fields start null, so a message built with the three- or four-argument
	 * constructor reports null area and sensor until a setter runs.
	 */
	private String alarmarea = null;
	private String alarmsensor = null;
	private String uid;
	/**
	 * Public with no accessor, and no constructor here sets it, so it stays 0 unless a caller
	 * writes the field directly.
	 */
	public int sdSize = 0;
	public int alarmChn = 0;
	public String getAlarmarea() {
		return alarmarea;
	}

	public void setAlarmarea(String alarmarea) {
		this.alarmarea = alarmarea;
	}

	public int getEventtype() {
		return eventtype;
	}

	public void setEventtype(int eventtype) {
		this.eventtype = eventtype;
	}

	public String getAlarminfo() {
		return alarminfo;
	}

	public void setAlarminfo(String alarminfo) {
		this.alarminfo = alarminfo;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getAlarmsensor() {
		return alarmsensor;
	}

	public void setAlarmsensor(String alarmsensor) {
		this.alarmsensor = alarmsensor;
	}

	public AlarmMessage(String alarminfo, String uid, String alarmTime){
		this.alarminfo=alarminfo;
		this.uid=uid;
		this.alarmTime = alarmTime;
	}
	
	public AlarmMessage(String alarminfo, String uid, String alarmTime,int eventNotification){
		this.alarminfo=alarminfo;
		this.uid=uid;
		this.alarmTime = alarmTime;
		this.eventNotification = eventNotification;
	}
	public AlarmMessage(String alarminfo, String uid, String alarmTime,
			int eventNotification, String alarmAreaStr, String alarmSensorStr,int eventtype, int alarmChn) {
		this.alarminfo=alarminfo;
		this.uid=uid;
		this.alarmTime = alarmTime;
		this.eventNotification = eventNotification;
		this.alarmarea = alarmAreaStr;
		this.eventtype = eventtype;
		this.alarmsensor = alarmSensorStr;
		this.alarmChn = alarmChn;
	}
	public String getAlarmTime() {
		return alarmTime;
	}
	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}
	public int getEventNotification() {
		return eventNotification;
	}
	public void setEventNotification(int eventNotification) {
		this.eventNotification = eventNotification;
	}
}
