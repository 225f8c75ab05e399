/*
 * Extends Camera with one device's record: display name, UID, account and password, a UUID
 * generated for this instance, and a set of capability flags. setFundata turns a capability
 * bitmask from the device into those flags, and the individual setters can then override them.
 * getSupportedStream copies the synchronized stream list into an array, and two setters write
 * fields that Camera itself declares. The time zone fields and the event count are only read or
 * reset here.
 */
package com.sylato;

import android.util.Log;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MyCamera extends Camera {
	private String mName = null;
	private int cbSize = 0;
	private int mEventCount = 0;
	/**
	 * getSupportedStream casts every element to SStreamDef, so anything else stored here makes
	 * that call throw ClassCastException.
	 */
	private List mStreamDefs = Collections.synchronizedList( new ArrayList() );
	private String mUID = "";
	private String mAcc = "";
	private String mPwd = "";
	/**
	 * A new random UUID is made for each object, so two MyCamera objects built with the same UID
	 * still report different UUIDs.
	 */
	private UUID mUUID = UUID.randomUUID();
	private boolean isXY = false;
	private boolean isPTZ = false;
	private boolean isIR = false;
	private boolean isPIR = false;
	private boolean isZOOM = false;
	private boolean isSMARTHOME = false;
	private boolean isHarassment = false;
	private boolean isPRESET = false;
	private boolean isLINKA = false;
	private boolean isLINKB = false;
	private boolean isDOWNLOADFILE = false;
	private boolean bIsIOAlarm = false;
	
	private boolean bIsMotionDetected = false;
	private int nGMTDiff = 0;
	private int nIsSupportTimeZone = 0;
	/**
	 * getTimeZoneString returns this array itself rather than a copy, so a caller that writes into
	 * it changes this camera's stored bytes.
	 */
	private byte[] szTimeZoneString = new byte[256];
	
	public int LastAudioMode = 0;
	public boolean hasMotiondetection = false;
	
	/**
	 * All capability flags start false until setFundata or their setters run.
	 */
	public MyCamera( String name, String uid, String acc, String pwd )
	{
		mName = name;
		mUID = uid;
		mAcc = acc;
		mPwd = pwd;
	}
	
	public int getEventCount()
	{
		return mEventCount;
	}
	
	public int getGMTDiff()
	{
		return nGMTDiff;
	}
	
	public int getIsSupportTimeZone()
	{
		return nIsSupportTimeZone;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public String getPassword()
	{
		return mPwd;
	}
	
	/**
	 * Builds a new array sized to the list at call time, so changing the returned array leaves the
	 * stored list unchanged.
	 */
	public AVIOCTRLDEFs.SStreamDef[] getSupportedStream()
	{
		AVIOCTRLDEFs.SStreamDef[] sd = new AVIOCTRLDEFs.SStreamDef[mStreamDefs.size()];
		
		for( int i=0; i<sd.length; i++ )
			sd[i] = (AVIOCTRLDEFs.SStreamDef) mStreamDefs.get( i );
		
		return sd;
	}
	
	public byte[] getTimeZoneString()
	{
		return szTimeZoneString;
	}
	
	public String getUID()
	{
		return mUID;
	}
	
	public String getUUID()
	{
		return mUUID.toString();
	}

	public boolean isDOWNLOADFILE() {
		return isDOWNLOADFILE;
	}

	public boolean isHarassment() {
		return isHarassment;
	}
	
	public boolean isIR() {
		return isIR;
	}

	public boolean isLINKA() {
		return isLINKA;
	}
	
	public boolean isLINKB() {
		return isLINKB;
	}

	public boolean isPIR() {
		return isPIR;
	}
	
	public boolean isPRESET() {
		return isPRESET;
	}
	
	public boolean isPTZ() {
		return isPTZ;
	}
	
	public boolean isSMARTHOME() {
		return isSMARTHOME;
	}

	// XY control is always reported as unsupported, regardless of the stored flag
	public boolean isXY() {
		return false;
	}
	
	public boolean isZOOM() {
		return isZOOM;
	}
	public boolean isbIsIOAlarm() {
		return bIsIOAlarm;
	}
	
	/**
	 * Sets the counter read by getEventCount back to 0.
	 */
	public void resetEventCount()
	{
		mEventCount = 0;
	}

	public void setDOWNLOADFILE(boolean isDOWNLOADFILE) {
		this.isDOWNLOADFILE = isDOWNLOADFILE;
	}
	/**
	 * Reads single bits: bit 0 PTZ, bit 1 preset, bit 2 zoom, bit 5 PIR, bit 6 IR, bit 9 smart
	 * home; all other bits are ignored. For example, 0x45 (binary 1000101) has bits 0, 2 and 6
	 * set, which gives PTZ, zoom and IR true and preset, PIR and smart home false.
	 */
	public void setFundata( int fundata)
	{
		Log.v("ADVANCESETTINGS", "ADVANCESETTINGS data ="+fundata);
		isPTZ = ( ( fundata >> 0 ) & 0x01 ) == 1;
		isIR = ( ( fundata >> 6 ) & 0x01 ) == 1;
		isPIR = ( ( fundata >> 5 ) & 0x01 ) == 1;
		isZOOM = ( ( fundata >> 2 ) & 0x01 ) == 1;
		isSMARTHOME = ( ( fundata >> 9 ) & 0x01 ) == 1;
		isPRESET = ( ( fundata >> 1 ) & 0x01 ) == 1;
		// These four flags are cleared on every call whatever the input, so setXY, setLINKA,
		// setLINKB or setDOWNLOADFILE must run after setFundata for their values to last.
		// Harassment and IO alarm flags are left as they were.
		isXY = false;
		isLINKA = false;
		isLINKB = false;
		isDOWNLOADFILE = false;
	}

	public void setHarassment(boolean isHarassment) {
		this.isHarassment = isHarassment;
	}
	public void setIR(boolean isIR) {
		this.isIR = isIR;
	}

	public void setLINKA(boolean isLINKA) {
		this.isLINKA = isLINKA;
	}
	
	public void setLINKB(boolean isLINKB) {
		this.isLINKB = isLINKB;
	}
	
	public void setMultiChannelDecoding( boolean usedecoding )
	{
		// isMultiChannelDecoding is not declared in this class, so it is a field inherited from
		// Camera.
		this.isMultiChannelDecoding = usedecoding;
	}

	public void setName( String name )
	{
		mName = name;
	}
	
	public void setNvrHost( boolean isnvrhost )
	{
		// isNvrHost is likewise a field inherited from Camera.
		this.isNvrHost = isnvrhost;
	}
	
	public void setPIR(boolean isPIR) {
		this.isPIR = isPIR;
	}
	public void setPRESET(boolean isPRESET) {
		this.isPRESET = isPRESET;
	}
	public void setPTZ(boolean isPTZ) {
		this.isPTZ = isPTZ;
	}
	
	public void setPassword( String pwd )
	{
		mPwd = pwd;
	}
	
	public void setSMARTHOME(boolean isSMARTHOME) {
		this.isSMARTHOME = isSMARTHOME;
	}

	public void setXY(boolean isXY) {
		this.isXY = isXY;
	}
	
	public void setZOOM(boolean isZOOM) {
		this.isZOOM = isZOOM;
	}

	public void setbIsIOAlarm(boolean bIsIOAlarm) {
		this.bIsIOAlarm = bIsIOAlarm;
	}
	
}
