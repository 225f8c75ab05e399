/*
 * Holds one device found by a LAN search: its IP text, UID, MAC and port, a few booleans for list
 * selection, and a set of capability flags. The byte[] constructor parses a raw reply. It copies
 * the UID from a fixed offset, turns an int into the IP string through getip, and passes a packed
 * capability int to SetCapability, which splits it into the individual fg fields. The object can
 * also travel inside an Android Parcel, but only the address fields and isCheck are written there
 * and read back, in the same order on both sides.
 */
package com.tutk.IOTC;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylato.util.StringUtils;

import java.io.Serializable;

public class LanSearchResult implements Parcelable ,Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Dotted IPv4 text; the byte[] constructor builds it with getip, while the other constructors
	 * store whatever string they are given.
	 */
	public String IP;
	public String UID;
	public String MAC;
	public int    port;
	/**
	 * isCheck is the only one of these booleans that is written to and read from a Parcel.
	 */
	public boolean isCheck;
	/**
	 * isSelect, iscamera, isGateway and hasSelectedToReplace are not parceled, so an object
	 * rebuilt from a Parcel has them all false.
	 */
	public boolean isSelect;
	public boolean iscamera;
	public boolean isGateway;
	public boolean hasSelectedToReplace;
	/**
	 * Capability fields are package-private, and SetCapability stores each one as 0 or 1, except
	 * fgUserSettingAr0130Type, which takes two bits and so ranges from 0 to 3; the public setters
	 * accept any int without checking.
	 */
	int  fgUserSettingAr0130Type;
	int  fgCmosResetDirNormal;
	int  fgDsaCtrlMotor;
	int  fgNoGlobalDefense;
	int  fgUseDsa;
	int  fgUartRecvEn;
	int  fgIrLedUseArrayLed;
	int  fgUseAudioAmpSw;
	int  fgIrcutLineInverse;
	int  fgIrcutDrvUseAmp;
	int  fgIrcutDetectInverse;
	int  fgSupportPir;
	int  fgSupportRF;
	int  fgSupportMotor;
	int  fgSupportAudioDuplex;
	int  fgSupportBt;
	int  fgConnWifiUseNl80211;  
	int  fgSupportZibeeMode;
	int  fgDefaultEncodeModeIsNTSC;
	int  fgSupportPreset;
	int  fgSupportUpg;
	int  fgSupportSetMotorTimer;
	int  fgSupportTimerRf;
	int  fgSupportAfsk;
	int  fgSupportAudioIn;
	int  fgSupportCamera;
	int  fgSupportOsd;
	int  fgSupportMotion;
	int  fgSupportSpeaker;
 
	/**
	 * Splits a packed capability word into the fg fields by shifting right and masking, one bit
	 * per flag. Every call overwrites all of these fields, so values stored earlier through the
	 * setters are lost. Bits 12 to 15 and bit 30 are not read. For example, flag 0x000C0001 sets
	 * fgSupportPir to 1 and fgUserSettingAr0130Type to 3.
	 */
	public void SetCapability(int flag)
	{
		int value = 0;

		// Bits 0 through 11 feed one flag each, in the order of the calls below.
		value = flag & 0x01;
		setFgSupportPir(value);
		value = (flag>>1) & 0x01;
		setFgSupportRF(value);
		value = (flag>>2) & 0x01;
		setFgSupportMotor(value);
		value = (flag>>3) & 0x01;
		setFgSupportAudioDuplex(value);
		value = (flag>>4) & 0x01;
		setFgSupportBt(value);
		value = (flag>>5) & 0x01;
		setFgIrLedUseArrayLed(value);
		value = (flag>>6) & 0x01;
		setFgUseAudioAmpSw(value);
		value = (flag>>7) & 0x01;
		setFgIrcutLineInverse(value);
		value = (flag>>8) & 0x01;
		setFgIrcutDrvUseAmp(value);
		value = (flag>>9) & 0x01;
		setFgIrcutDetectInverse(value);
		value = (flag>>10) & 0x01;
		setFgDsaCtrlMotor(value);
		value = (flag>>11) & 0x01;
		setfgNoGlobalDefense(value);
		value = (flag>>16) & 0x01;
		setFgUseDsa(value);
		value = (flag>>17) & 0x01;
		setFgUartRecvEn(value);
		// This is the only field that keeps two bits, since the 0x03 mask spans bits 18 and 19;
		// flag 0x00080000 gives 2 and 0x000C0000 gives 3.
		value = (flag>>18) & 0x03;
		setFgUserSettingAr0130Type(value);
		value = (flag>>20) & 0x01;
		setFgCmosResetDirNormal(value);
		value = (flag>>21) & 0x01;
		setFgSupportZibeeMode(value);
		value = (flag>>22) & 0x01;
		setFgConnWifiUseNl80211(value);
		value = (flag>>23) & 0x01;
		setFgDefaultEncodeModeIsNTSC(value);
		value = (flag>>24) & 0x01;
		setFgSupportPreset(value);
		value = (flag>>25) & 0x01;
		setFgSupportUpg(value);
		value = (flag>>26) & 0x01;
		setFgSupportSetMotorTimer(value);
		value = (flag>>27) & 0x01;
		setFgSupportTimerRf(value);
		value = (flag>>28) & 0x01;
		setFgSupportAfsk(value);	
		value = (flag>>29) & 0x01;
		setFgSupportAudioIn(value);	
		// flag is an int, so >> is arithmetic, and a set bit 31 shifts down to -1; the 0x01 mask
		// still reduces that to 1.
		value = (flag>>31) & 0x01;
		setFgSupportCamera(value);
		
		value = (int) (((flag & 0xFFFFFFFFL) >> 34) & 0x01);
		setFgSupportOsd(value);
		
		value = (int) (((flag & 0xFFFFFFFFL) >> 33) & 0x01);
		setFgSupportMotion(value);
		
		value = (int) (((flag & 0xFFFFFFFFL) >> 35) & 0x01);
		setFgSupportSpeaker(value);
		
	}
	
	
	/**
	 * Plain accessors; each returns the value last stored by SetCapability or by its setter, or 0
	 * if neither has run.
	 */
	public int getFgIrLedUseArrayLed() {
		return fgIrLedUseArrayLed;
	}
	public int getFgCmosResetDirNormal() {
		return fgCmosResetDirNormal;
	}


	public int getFgConnWifiUseNl80211() {
		return fgConnWifiUseNl80211;
	}


	public int getFgDefaultEncodeModeIsNTSC() {
		return fgDefaultEncodeModeIsNTSC;
	}


	public int getFgDsaCtrlMotor() {
		return fgDsaCtrlMotor;
	}


	public int getFgIrcutDetectInverse() {
		return fgIrcutDetectInverse;
	}


	public int getFgIrcutDrvUseAmp() {
		return fgIrcutDrvUseAmp;
	}


	public int getFgIrcutLineInverse() {
		return fgIrcutLineInverse;
	}


	public int getFgSupportAfsk() {
		return fgSupportAfsk;
	}


	public int getFgSupportAudioDuplex() {
		return fgSupportAudioDuplex;
	}


	public int getFgSupportAudioIn() {
		return fgSupportAudioIn;
	}


	public int getFgSupportBt() {
		return fgSupportBt;
	}


	public int getFgSupportCamera() {
		return fgSupportCamera;
	}


	public int getFgSupportMotion() {
		return fgSupportMotion;
	}


	public int getFgSupportMotor() {
		return fgSupportMotor;
	}


	public int getFgSupportOsd() {
		return fgSupportOsd;
	}


	public int getFgSupportPir() {
		return fgSupportPir;
	}


	public int getFgSupportPreset() {
		return fgSupportPreset;
	}


	public int getFgSupportRF() {
		return fgSupportRF;
	}


	public int getFgSupportSetMotorTimer() {
		return fgSupportSetMotorTimer;
	}


	public int getFgSupportSpeaker() {
		return fgSupportSpeaker;
	}


	public int getFgSupportTimerRf() {
		return fgSupportTimerRf;
	}


	public int getFgSupportUpg() {
		return fgSupportUpg;
	}


	public int getFgSupportZibeeMode() {
		return fgSupportZibeeMode;
	}


	public int getFgUartRecvEn() {
		return fgUartRecvEn;
	}


	public int getFgUseAudioAmpSw() {
		return fgUseAudioAmpSw;
	}


	public int getFgUseDsa() {
		return fgUseDsa;
	}


	public int getFgUserSettingAr0130Type() {
		return fgUserSettingAr0130Type;
	}


	public int getfgNoGlobalDefense() {
		return fgNoGlobalDefense;
	}

	/**
	 * Setters store the value unchanged, and a later SetCapability call replaces it.
	 */
	public void setFgIrLedUseArrayLed(int fgIrLedUseArrayLed) {
		this.fgIrLedUseArrayLed = fgIrLedUseArrayLed;
	}


	public void setFgCmosResetDirNormal(int fgCmosResetDirNormal) {
		this.fgCmosResetDirNormal = fgCmosResetDirNormal;
	}


	public void setFgConnWifiUseNl80211(int fgConnWifiUseNl80211) {
		this.fgConnWifiUseNl80211 = fgConnWifiUseNl80211;
	}


	public void setFgDefaultEncodeModeIsNTSC(int fgDefaultEncodeModeIsNTSC) {
		this.fgDefaultEncodeModeIsNTSC = fgDefaultEncodeModeIsNTSC;
	}


	public void setFgDsaCtrlMotor(int fgDsaCtrlMotor) {
		this.fgDsaCtrlMotor = fgDsaCtrlMotor;
	}


	public void setFgIrcutDetectInverse(int fgIrcutDetectInverse) {
		this.fgIrcutDetectInverse = fgIrcutDetectInverse;
	}


	public void setFgIrcutDrvUseAmp(int fgIrcutDrvUseAmp) {
		this.fgIrcutDrvUseAmp = fgIrcutDrvUseAmp;
	}


	public void setFgIrcutLineInverse(int fgIrcutLineInverse) {
		this.fgIrcutLineInverse = fgIrcutLineInverse;
	}


	public void setFgSupportAfsk(int fgSupportAfsk) {
		this.fgSupportAfsk = fgSupportAfsk;
	}


	public void setFgSupportAudioDuplex(int fgSupportAudioDuplex) {
		this.fgSupportAudioDuplex = fgSupportAudioDuplex;
	}


	public void setFgSupportAudioIn(int fgSupportAudioIn) {
		this.fgSupportAudioIn = fgSupportAudioIn;
	}


	public void setFgSupportBt(int fgSupportBt) {
		this.fgSupportBt = fgSupportBt;
	}


	public void setFgSupportCamera(int fgSupportCamera) {
		this.fgSupportCamera = fgSupportCamera;
	}


	public void setFgSupportMotion(int fgSupportMotion) {
		this.fgSupportMotion = fgSupportMotion;
	}


	public void setFgSupportMotor(int fgSupportMotor) {
		this.fgSupportMotor = fgSupportMotor;
	}


	public void setFgSupportOsd(int fgSupportOsd) {
		this.fgSupportOsd = fgSupportOsd;
	}


	public void setFgSupportPir(int fgSupportPir) {
		this.fgSupportPir = fgSupportPir;
	}


	public void setFgSupportPreset(int fgSupportPreset) {
		this.fgSupportPreset = fgSupportPreset;
	}


	public void setFgSupportRF(int fgSupportRF) {
		this.fgSupportRF = fgSupportRF;
	}


	public void setFgSupportSetMotorTimer(int fgSupportSetMotorTimer) {
		this.fgSupportSetMotorTimer = fgSupportSetMotorTimer;
	}


	public void setFgSupportSpeaker(int fgSupportSpeaker) {
		this.fgSupportSpeaker = fgSupportSpeaker;
	}


	public void setFgSupportTimerRf(int fgSupportTimerRf) {
		this.fgSupportTimerRf = fgSupportTimerRf;
	}


	public void setFgSupportUpg(int fgSupportUpg) {
		this.fgSupportUpg = fgSupportUpg;
	}


	public void setFgSupportZibeeMode(int fgSupportZibeeMode) {
		this.fgSupportZibeeMode = fgSupportZibeeMode;
	}


	public void setFgUartRecvEn(int fgUartRecvEn) {
		this.fgUartRecvEn = fgUartRecvEn;
	}


	public void setFgUseAudioAmpSw(int fgUseAudioAmpSw) {
		this.fgUseAudioAmpSw = fgUseAudioAmpSw;
	}


	public void setFgUseDsa(int fgUseDsa) {
		this.fgUseDsa = fgUseDsa;
	}


	public void setFgUserSettingAr0130Type(int fgUserSettingAr0130Type) {
		this.fgUserSettingAr0130Type = fgUserSettingAr0130Type;
	}


	public void setfgNoGlobalDefense(int fgNoGlobalDefense) {
		this.fgNoGlobalDefense = fgNoGlobalDefense;
	}
	
	/**
	 * Builds a result from values already known; the capability fields stay 0 until SetCapability
	 * is called.
	 */
	public LanSearchResult(String ip, String uid, String mac,int port)
	{
		IP = ip;
		UID = uid;
		MAC = mac;
		this.port = port;

	}
	/**
	 * Leaves the strings null, port 0 and every flag false or 0; callers fill the public fields
	 * directly.
	 */
	public LanSearchResult(){}

	/**
	 * Parses a raw search reply. The UID comes from the 20 bytes at offset 16, the capability word
	 * from offset 4 and the IP int from offset 12, both ints read through
	 * Packet.byteArrayToInt_Little. data must hold at least 36 bytes, or System.arraycopy throws.
	 * MAC and port are not set on this path and stay null and 0.
	 */
	public LanSearchResult(byte[] data)
	{
		byte[] pUid = new byte[20];
		System.arraycopy(data, 16, pUid, 0, 20);
		int p2p = Packet.byteArrayToInt_Little(data, 4);
		SetCapability(p2p);
						
        UID = StringUtils.getStringFromByte(pUid);
        IP =  getip(Packet.byteArrayToInt_Little(data, 12));
        
	}
	/**
	 * Returning 0 tells Android the parceled data holds no file descriptors.
	 */
	@Override
	public int describeContents() 
	{
		return 0;
	}
	
    /**
     * Formats an int as dotted IPv4 text, most significant byte first, so 0xC0A80001 becomes
     * 192.168.0.1.
     */
    private String getip(int ret)
    {
        byte[] r = new byte[4];
        StringBuffer sb = new StringBuffer();
        r[3] = (byte) ret;
        r[2] = (byte) (ret >>> 8);
        r[1] = (byte) (ret >>> 16);
        r[0] = (byte) (ret >>> 24);

        // The 0xFF & turns each signed byte back into 0 to 255; without it, 192 would print as
        // -64.
        sb.append(0xFF & r[0]).append('.');
        sb.append(0xFF & r[1]).append('.');
        sb.append(0xFF & r[2]).append('.');
        sb.append(0xFF & r[3]);

        return sb.toString();
    }
	//1. IP 2.UID 3.MAC 4.port
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// After the four values in the comment above, isCheck is written as a single byte, 1 or 0.
		// The Parcel constructor reads the same five values in the same order, so any change here
		// must be made there too.
		dest.writeString(this.IP);
		dest.writeString(this.UID);
		dest.writeString(this.MAC);
		dest.writeInt(this.port);
		dest.writeByte((byte) (isCheck ? 1 : 0));
		
		
	}
	/**
	 * Android looks up this static field by name to rebuild objects from a Parcel; newArray only
	 * allocates, with every slot null.
	 */
	public static final Parcelable.Creator<LanSearchResult> CREATOR = new Creator<LanSearchResult>() 
	{  
		  
        @Override  
        public LanSearchResult[] newArray(int size) 
        {  
             return new LanSearchResult[size];  
        }  
    	// Hands the Parcel to the Parcel constructor, which consumes exactly what writeToParcel
    	// wrote.
    	@Override
    	public LanSearchResult createFromParcel(Parcel source) {
    		// 顺序要与写的时候一致
            return new LanSearchResult(source);  
    	}
    };
    
    /**
     * Reads back the five values written by writeToParcel; every capability field and the other
     * booleans keep their defaults.
     */
    public LanSearchResult(Parcel in) 
    {
    	//1. IP 2.UID 3.MAC 4.port
    	IP = in.readString();
    	UID = in.readString();
    	MAC = in.readString();
    	port = in.readInt();
    	// Any nonzero byte counts as true.
    	isCheck = in.readByte() != 0;
    }
}
