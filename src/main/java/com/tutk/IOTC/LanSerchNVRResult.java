/*
 * Holds one device found by a LAN search in the same shape as LanSearchResult, but with its own
 * reply layout and a much smaller capability word. The byte[] constructor reads the IP, UID and a
 * capability int from fixed offsets. It passes the int to SetCapability, which fills only the
 * channel count and the AP mode flag. getip turns the IP int into dotted text. Parceling carries
 * the address fields, isCheck and those two capability values, and the writer and reader must keep
 * the same order.
 */
package com.tutk.IOTC;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylato.util.StringUtils;

import java.io.Serializable;

public class LanSerchNVRResult implements Parcelable ,Serializable
{
	private static final long serialVersionUID = 1L;

	public String IP;
	public String UID;
	public String MAC;
	public int    port;
	public boolean isCheck;
	public boolean isSelect;
	public boolean iscamera;
	/**
	 * isSelect, iscamera, isNVR and isGateway are not parceled, so a copy rebuilt from a Parcel
	 * has them false.
	 */
	public boolean isNVR;
	public boolean isGateway;
	/**
	 * Both start at -1, so an object that never went through SetCapability can be told apart from
	 * one whose reply held 0; both are parceled, so -1 survives a round trip.
	 */
	int dwSupportMaxChannelNs = -1;
	int fgSupportApMode = -1;
	
	int fgUserSettingAr0130Type;  //保存用户选择的camera sensor type
	/**
	 * No constructor or SetCapability call here touches these fg fields, so they stay 0 unless
	 * their setters are called.
	 */
	int fgCmosResetDirNormal;
	int fgDsaCtrlMotor;
	int fgBak;
	int fgNoGlobalDefense;
	int fgBakk;
	int fgUseDsa;
	int fgUartRecvEn;
	int fgIrLedUseArrayLed;
	int fgUseAudioAmpSw;
	int fgIrcutLineInverse;
	int fgIrcutDrvUseAmp;
	int fgIrcutDetectInverse;
	int fgSupportPir;
	int fgSupportRF;
	int fgSupportMotor;
	int fgSupportAudioDuplex;
	int fgSupportBt;
	int fgConnWifiUseNl80211;
	int fgSupportZibeeMode;
	int fgDefaultEncodeModeIsNTSC;
	int fgSupportPreset;
	int fgSupportUpg;
	int fgSupportSetMotorTimer;
	int fgSupportTimerRf;
	int fgSupportAfsk;
	int fgSupportAudioIn;
	int fgSupportCamera;
	
	
	/**
	 * Takes the low 8 bits as the channel count, so 0 to 255, and bit 8 as the AP mode flag; all
	 * higher bits are ignored. For example, flag 0x110 stores 16 channels and AP mode 1.
	 */
	public void SetCapability(int flag)
	{
		int value = 0;
		value = flag & 0xFF;
		setDwSupportMaxChannelNs(value);
		value = (flag >> 8) & 0x01;   
		setFgSupportApMode(value);		
		
		
	}
	
	
	/**
	 * Plain accessors; the channel count and AP mode read -1 until SetCapability or a setter has
	 * run.
	 */
	public int getDwSupportMaxChannelNs() {
		return dwSupportMaxChannelNs;
	}


	public int getFgBak() {
		return fgBak;
	}


	public int getFgBakk() {
		return fgBakk;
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


	public int getFgIrLedUseArrayLed() {
		return fgIrLedUseArrayLed;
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


	public int getFgSupportApMode() {
		return fgSupportApMode;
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


	public int getFgSupportMotor() {
		return fgSupportMotor;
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


	public int getfgNoGlobalDefense() {
		return fgNoGlobalDefense;
	}
	
	public int getFgUserSettingAr0130Type() {
		return fgUserSettingAr0130Type;
	}


	/**
	 * Setters store any int unchecked; SetCapability later overwrites only the channel count and
	 * the AP mode.
	 */
	public void setDwSupportMaxChannelNs(int dwSupportMaxChannelNs) {
		this.dwSupportMaxChannelNs = dwSupportMaxChannelNs;
	}


	public void setFgBak(int fgBak) {
		this.fgBak = fgBak;
	}


	public void setFgBakk(int fgBakk) {
		this.fgBakk = fgBakk;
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


	public void setFgIrLedUseArrayLed(int fgIrLedUseArrayLed) {
		this.fgIrLedUseArrayLed = fgIrLedUseArrayLed;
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


	public void setFgSupportApMode(int fgSupportApMode) {
		this.fgSupportApMode = fgSupportApMode;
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


	public void setFgSupportMotor(int fgSupportMotor) {
		this.fgSupportMotor = fgSupportMotor;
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
	 * Builds a result from values already known; the channel count and AP mode stay -1 here.
	 */
	public LanSerchNVRResult(String ip, String uid, String mac,int port)
	{
		IP = ip;
		UID = uid;
		MAC = mac;
		this.port = port;

	}
	public LanSerchNVRResult(){}

	/**
	 * Parses a raw reply. The IP int comes from offset 24, the UID from the 32 bytes at offset 28,
	 * and the capability word from offset 60, with both ints read through
	 * Packet.byteArrayToInt_Little. data must hold at least 60 bytes for the UID copy, or
	 * System.arraycopy throws. MAC and port are not assigned on this path and stay null and 0.
	 */
	public LanSerchNVRResult(byte[] data)
	{			
		byte[] mac = new byte[24];
		System.arraycopy(data, 0, mac, 0, 24);
		IP =  getip(Packet.byteArrayToInt_Little(data, 24));
		byte[] pUid = new byte[32];
		System.arraycopy(data, 28, pUid, 0, 32);	
		int p2p = Packet.byteArrayToInt_Little(data, 60);
		SetCapability(p2p);	
        UID = StringUtils.getStringFromByte(pUid);
       

        
        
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
     * Formats an int as dotted IPv4 text, most significant byte first, so 0x0A000002 becomes
     * 10.0.0.2.
     */
    private String getip(int ret)
    {
        byte[] r = new byte[4];
        StringBuffer sb = new StringBuffer();
        r[3] = (byte) ret;
        r[2] = (byte) (ret >>> 8);
        r[1] = (byte) (ret >>> 16);
        r[0] = (byte) (ret >>> 24);

        // The 0xFF & turns each signed byte back into 0 to 255, so a byte such as 200 does not
        // print as -56.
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
		// Writes IP, UID, MAC, port and isCheck as LanSearchResult does, then the two capability
		// ints; the Parcel constructor must read them at the same positions.
		dest.writeString(this.IP);
		dest.writeString(this.UID);
		dest.writeString(this.MAC);
		dest.writeInt(this.port);
		dest.writeByte((byte) (isCheck ? 1 : 0));
		// A field added to the Parcel has to be appended both here and in the Parcel constructor,
		// or every value after it would be read into the wrong field.
		dest.writeInt(this.dwSupportMaxChannelNs);
		dest.writeInt(this.fgSupportApMode);
		
	}
	/**
	 * Android looks up this static field by name when rebuilding objects from a Parcel.
	 */
	public static final Parcelable.Creator<LanSerchNVRResult> CREATOR = new Creator<LanSerchNVRResult>() 
	{  
		  
        @Override  
        public LanSerchNVRResult[] newArray(int size) 
        {  
             return new LanSerchNVRResult[size];  
        }  
    	@Override
    	public LanSerchNVRResult createFromParcel(Parcel source) {
    		// 顺序要与写的时候一致
            return new LanSerchNVRResult(source);  
    	}
    };
    
    /**
     * Reads back the seven values in writeToParcel's order; the other fg fields and booleans keep
     * their defaults.
     */
    public LanSerchNVRResult(Parcel in) 
    {
    	//1. IP 2.UID 3.MAC 4.port
    	IP = in.readString();
    	UID = in.readString();
    	MAC = in.readString();
    	port = in.readInt();
    	isCheck = in.readByte() != 0;
    	// These two reads carry the channel count and AP mode, including -1 when SetCapability
    	// never ran on the sender.
    	this.dwSupportMaxChannelNs = in.readInt();
		this.fgSupportApMode = in.readInt();
    }
}
