/*
 * Holds one event log entry as plain fields: a save index, a name, an option value, a sensor type
 * and three sensor ids. Each field is read and written only through its getter and setter.
 */
package com.sylato.bean;

import java.io.Serializable;

public class EventLogBean implements Serializable {

	
	private int infosaveindex;
	private String jname ; //最近一条
	private int sensoeroption;
	private int sensortype;
	/**
	 * The three ids are separate ints with no combined form. With no value-taking constructor,
	 * every field stays 0 or null until its setter runs.
	 */
	private int sensorid1;
	private int sensorid2;
	private int sensorid3;

	public int getInfosaveindex() {
		return infosaveindex;
	}
	public String getJname() {
		return jname;
	}
	public int getSensoeroption() {
		return sensoeroption;
	}
	public int getSensorid1() {
		return sensorid1;
	}
	public int getSensorid2() {
		return sensorid2;
	}
	public int getSensorid3() {
		return sensorid3;
	}
	public int getSensortype() {
		return sensortype;
	}
	public void setInfosaveindex(int infosaveindex) {
		this.infosaveindex = infosaveindex;
	}
	public void setJname(String jname) {
		this.jname = jname;
	}
	public void setSensoeroption(int sensoeroption) {
		this.sensoeroption = sensoeroption;
	}
	public void setSensorid1(int sensorid1) {
		this.sensorid1 = sensorid1;
	}
	public void setSensorid2(int sensorid2) {
		this.sensorid2 = sensorid2;
	}
	public void setSensorid3(int sensorid3) {
		this.sensorid3 = sensorid3;
	}
	public void setSensortype(int sensortype) {
		this.sensortype = sensortype;
	}

}
