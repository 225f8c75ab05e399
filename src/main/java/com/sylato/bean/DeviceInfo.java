/*
 * Holds everything the app tracks about one camera or NVR: identity, login credentials, sharing
 * flags, capability bits, current device settings, a cached snapshot image and, for an NVR host, a
 * list of child DeviceInfo entries. Raw device replies enter through parsers: getNvrDevice and
 * setSearchResult read fixed-offset little-endian byte buffers, and setFundata plus the
 * SetCapability family split integer bitmasks into individual flag fields. The NVR child list is
 * replaced or merged through setNvrList and the Observer callback update.
 * setChildDevConnectionState and getiState keep each child's state and online/offline flags in
 * step. Instances are equal and hashed by UID alone and sort by sortid, so list lookups and
 * ordering depend on those two fields only.
 */
package com.sylato.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import com.findcam.findcam.R;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import com.sylato.UbiaApplication;
import com.sylato.util.FileUtils;
import com.sylato.util.LogHelper;
import com.sylato.util.StringUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Serializable for persistence, with the snapshot bitmap marked transient so it is not
 * serialized. Implements Comparable for ordering by sortid, and Observer so an Observable can push
 * fresh NVR child lists into update.
 */
public class DeviceInfo implements Serializable,Comparable<DeviceInfo>, Observer {
    
    private static final long serialVersionUID = 1L;

    /**
     * Default sort position (254) given to sortid by its field initializer.
     */
    private static final int ROOMDEFALUTINDEX=0x00fe;
    
    /**
     * Sort key used by compareTo; lower values sort first. The initializer runs before every
     * constructor body, so constructors that never assign sortid keep 254. The no-argument
     * constructor replaces it with 255555, and the uid/nickName/sortid constructor uses the
     * caller's value.
     */
    public int sortid=ROOMDEFALUTINDEX;

    
    public long DBID;
    public String UUID;
    	
	public String nickName;
	
	public String sAppVer;
	public String dwEnvVer;
	public String dwRootfsVer;
	public String dwUbootVer;
	public String dwKernelVer;
	
	public String jmodel;
	public String jvendor;
		
	/**
	 * 预置点是否可用列表
	 */
	public byte[] preset;
		
	/**
	 * 设备UID
	 */
	public String UID;
	
	/**
	 * 设备账号和密码
	 */
	public String viewAccount;
	public String viewPassword;
	
	/**
	 * 设备位置
	 */
	public String location;
	
	/**
	 * 设备状态
	 */
	public String Status;
	 
	// 免打扰
	public int EventNotification;
	
	/**
	 * 设备所在频道
	 */
	public int channelIndex;
	
	/**
	 * true为在线，false为离线
	 */
	public boolean online;
	/**
	 * Kept as the inverse of online only by getNvrDevice and getiState. The constructors set
	 * online alone, so offline stays false on a new object until one of those runs.
	 */
	public boolean offline = false;

	public boolean lineing = false;

	/**
	 * These capability booleans are filled together by setFundata, which also forces isXY,
	 * isLINKA, isLINKB and isDOWNLOADFILE to false. They can also be set one at a time through
	 * their setters.
	 */
	private boolean isPIR;
	private boolean isIR;
	private boolean isLINKA;
	private boolean isLINKB;
	private boolean isPTZ;
	private boolean isXY;
	private boolean isZOOM;
	private boolean isSMARTHOME;
	private boolean isDOWNLOADFILE;
	private boolean isPRESET;
	private boolean isHarassment;

	public boolean bIsIOAlarm;

	public boolean isPhotoOpen = false;

	public boolean isCheck = false;
	public boolean isOpen = false;

	public boolean isPhotoSelect = false;
	public boolean isPhotoAllSelected=false;
	public boolean isReplaceSelected=false;

	
	public boolean isIPCSelect=false;
	/**
	 * 是否需要更改密码
	 */
	public boolean ChangePassword = false;
	
	public boolean hasMotiondetection = false;
	
	private int audioCodec=0x90;

	public int sdSize = 0;
	
	public int LoginCount = 0;
	
	public int[] mdata = new int[8];
	
	public boolean hasData = false;
	public boolean ShowTipsForFormatSDCard;

	/**
	 * NVR设备的显示nvr面板还是显示ipc子设备面板的开关  默认不显示
	 */
	public boolean isShowNvrPanel = false;

	/**
	 * 是否正在获取子设备列表
	 */
	public boolean isGetingNvrChildList = false;

	/**
	 * 每页显示子设备的个数
	 */
	public int onePageShowNvrSum = 4;

	/**
	 * 子设备当前显示的页 默认从0页开始
	 */
	public int currentPage = 0;

	/**
	 * 	NVR子设备列表
	 */
	private List<DeviceInfo> nvrList = new ArrayList<>();
	/**
	 * 临时子设备列表
	 */
	public List<DeviceInfo> tempNvrList = new ArrayList<>();

	public int updateNvrListSum = 0;

	private int installmode = -1; //安装模式
	public int vrmode = -1;//支持的vr模式
	
	/**
	 * The fg* ints below hold flags split out of capability masks by the SetCapability methods;
	 * any flag that was never set reads as the int default 0.
	 */
	int fgSupportUpg;
	int fgSupportPreset;
	int fgSupportWatchPreset;

	public int StatusP2Pmode;
	public boolean isHaveIframe = false;
	public boolean isMultiChannelPlay = false;
	public List<DeviceInfo> mAllOnLineIPCList = new ArrayList<DeviceInfo>();

	private int bP2pVersion = 0;
	
	int fgSupportEnvSet;
	
	public int connect_count = 0;

	public int n_gcm_count = 0;

	int fgSupportIrSet;
	
	int fgSupportAfsk;
	
	public int fgSupportApMode;
	
	int fgSupportSpeaker;
	
	int fgSupportEventPush;
	
	int fgSupportPir;

	int fgSupportOsd;

	int fgSupportUserKeyEncript;

	public int dwSupportMaxChannelNs;
	public boolean isDwSupportMaxChannelNs;
	public boolean isFgSupportApMode;

	public int connectionNumber = 0;
	/**
	 * 	连接类型
	 */
	public int connectionStatus = -1;


	/**
	 * 是不是nvr设备 默认为false
	 */
	public boolean isNvrHost = false;
	
	/**
	 * Each of these receives a single 0/1 bit from SetCapability, except fgUserSettingAr0130Type,
	 * which receives a two-bit field and so ranges from 0 to 3.
	 */
	int fgUseDsa;
	int fgConnWifiUseNl80211;
	int fgDefaultEncodeModeIsNTSC;
	int fgCmosResetDirNormal;
	int fgSupportRF;
	int fgSupportMotion;
	int fgSupportMusicXMLY;
	int fgUserSettingAr0130Type;
	int fgUartRecvEn;
	int fgDsaCtrlMotor;
	int fgIrcutDetectInverse;
	int fgIrcutDrvUseAmp;
	int fgIrcutLineInverse;
	int fgUseAudioAmpSw;
	int fgIrLedUseArrayLed;
	/**
	 * 是否支持音频对讲功能
	 */
	int fgSupportAudioDuplex;
	/**
	 * 是否支持云台
	 */
	int fgSupportMotor;
	int gSupportUartBt;
	int fgSupportBt;

	/**
	 * 用来保存子设备id
	 */
	int iChannel=-1;
	int nvrMaxChannelNs;
	int fgSupportSoundAlarm;
	int fgSupport1080p;
	int fgSupportFullView;
	int fgNoSupport720P;
	int fgNoSupportPtzFuncLevel;
	int fgNoSupportPtzFuncVer;


	int fgSupportVideoFlip;
	int fgWiFiPowerControl;
	int fgResetMotorHMirror;
	int fgResetMotorVMirror;
	int fgNoGlobalDefense;

	/**
	 * Written only through setSettingParam among the methods here.
	 */
	public int bitSummerTimeSwitch;
	int fgSupportSummerTime;





	/**
	 * 设备是否被选择
	 */
	public boolean isSelected;

	public boolean isSave = false;
	public int channelIpcType = 0;

	public int getRecodeTypeForNvr() {
		return recodeTypeForNvr;
	}

	public void setRecodeTypeForNvr(int recodeTypeForNvr) {
		this.recodeTypeForNvr = recodeTypeForNvr;
	}

	/**
	 * Stays -1 until setRecodeTypeForNvr is called.
	 */
	int recodeTypeForNvr = -1;
	/**
	 * 是否是NVR子设备 默认false
	 */
	public boolean isNvr = false;
	/**
	 * 判断该设备是否添加到播放面板中的
	 */
	public boolean isPlay = false;
	public int uSendPacketIndex = -1;

	/**
	 * version and the settings fields after it start at -1, except sdTotal, which starts at -111.
	 * setSettingParam overwrites all of them at once, so a reader can tell an unfilled object only
	 * by comparing against these initial values.
	 */
	public int version = -1;
	/**
	 * 外置sd卡容量
	 */
	public int sdTotal = -111;

	/**
	 * 外置sd卡空闲容量
	 */
	public int sdFree = -1;

	public int videoquality=-1;
	/**
	 * 外置sd卡sd是否正常的标识
	 */
	public int valid = -1;
	public int videoflips =-1;
	
	/**
	 * 环境模式
	 */
	public int envmode=-1;
	public int  motionsensitivity=-1;
	/**
	 * 设备的工作模式
	 */
	public int Mode;

	/**
	 * Nothing in this class increments the counter; it is only read by getEventCount and zeroed by
	 * resetEventCount.
	 */
	private int mEventCount =0;

	public int  alarmmode=-1;
	public int  recordmode=-1;
	public int  pirsetting=-1;
	public int  irsetting=-1;
	public int  speakervolume=-1;
	public int micvolume=-1;
	
	public int  Xstep_total=-1;
    public int Xstep_pos=-1;
    public int   Ystep_total=-1;
	public int  Ystep_pos=-1;
	public int zoomsetting=-1;
	
	public int nGMTDiff=-1;
	public int osdEnable=-1;
	public int MotionEnableSwitch=-1;
	/**
	 * 是否支持自定义时区
	 */
	private int nIsSupportTimeZone = 0;
	/**
	 * Fixed 256-byte buffer. getTimeZoneString hands out this same array, so writes by a caller
	 * land directly in this object. Nothing in this class changes nIsSupportTimeZone from 0.
	 */
	private byte [] szTimeZoneString = new byte [256];

	public int ir_led_mode=-1;

	/**
	 * Starts true and changes only through setNeedGetChildImg.
	 */
	private boolean isNeedGetChildImg = true;
	public String tvCameraStateText;

	private DevIpInfo dii;
	int newAtrr=-1;

	public int getNewAtrr() {
		return newAtrr;
	}

	public void setNewAtrr(int newAtrr) {
		this.newAtrr = newAtrr;
	}

	/**
	 * False until setSettingParam has stored a full set of settings.
	 */
	public boolean isNewSettingParams=false;

	/**
	 * Places objects built this way after those keeping the default sortid of 254, for example
	 * after every entry built by the DB constructors.
	 */
	public DeviceInfo(){
		sortid=255555;
	}

	/**
	 * Sets UUID to "0" and turns on ShowTipsForFormatSDCard. online starts false, and sortid keeps
	 * its initializer value of 254.
	 */
	public DeviceInfo(long DBID,String nickName, String uid,
			String viewAccount, String viewPassword,int EventNotification,int channelIndex,
			boolean isShare,boolean isAlarm) {
		super();
		UUID = "0";
		this.DBID = DBID;
		this.nickName = nickName;
		this.UID = uid;
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;
		this.EventNotification=EventNotification;
		this.channelIndex=channelIndex;
		online = false;
		ShowTipsForFormatSDCard = true;
		this.isShare = isShare;
		this.isAlarm = isAlarm;
	}

	/**
	 * Makes the same assignments as the previous constructor except UUID, which stays null here.
	 */
	public DeviceInfo(long DBID,String nickName, String uid,
			String viewAccount, String viewPassword,int EventNotification,int channelIndex,
			boolean isShare,boolean isAlarm,String extra) {
		super();
		this.DBID = DBID;
		this.nickName = nickName;
		this.UID = uid;
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;
		this.EventNotification=EventNotification;
		this.channelIndex=channelIndex;
		online = false;
		ShowTipsForFormatSDCard = true;
		this.isShare = isShare;
		this.isAlarm = isAlarm;
	}

	/**
	 * Sets only identity, credentials and sort position. online and ShowTipsForFormatSDCard keep
	 * their false defaults, and UUID stays null.
	 */
	public DeviceInfo(String uid, String nickName,
			String viewAccount, String viewPassword,
			int sortid) {
		super();
		this.nickName = nickName;
		this.UID = uid;
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;
		this.sortid=sortid;
	}

	/**
	 * Also stores a status string and an initial snapshot bitmap. The bitmap is assigned as is,
	 * bypassing the scaling done by setSnapshot.
	 */
	public DeviceInfo(long DBID,String uuid,String nickName, String uid,
			String viewAccount, String viewPassword,String status,int EventNotification,int channelIndex,Bitmap snapshot) {
		super();
		this.DBID = DBID;
		this.UUID = uuid;
		this.nickName = nickName;
		this.UID = uid;
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;
		this.Status = status;
		this.EventNotification=EventNotification;
		this.channelIndex=channelIndex;
		this.snapshot = snapshot;
		online = false;
		ShowTipsForFormatSDCard = true;
		
	}
	public DeviceInfo(long DBID,String nickName, String uid,String location,
			String viewAccount, String viewPassword,String status,int EventNotification,int channelIndex,Bitmap snapshot,boolean isPrivate,boolean isPublic,
			boolean isShare,boolean isAlarm, boolean isMy,String shareUser,String shareMessage) {
		super();
		this.DBID = DBID;
		this.UUID = UUID;
		this.nickName = nickName;
		this.UID = uid;
		this.location = location;
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;
		this.Status = status;
		this.EventNotification=EventNotification;
		this.channelIndex=channelIndex;
		this.snapshot = snapshot;
		online = false;
		ShowTipsForFormatSDCard = true;
		this.isPublic = isPublic;
		this.isPrivate = isPrivate;
		this.isShare = isShare;
		this.isAlarm = isAlarm;
		this.isMy = isMy;
		this.shareUser = shareUser;
		this.shareMessage = shareMessage;
	}
	 
	/**
	 * Unlike the longer constructor above, this one takes no status or snapshot and leaves
	 * ShowTipsForFormatSDCard false.
	 */
	public DeviceInfo(long DBID,String uuid,String nickName, String uid,String location,
			String viewAccount, String viewPassword,int channelIndex,
			boolean isPrivate,boolean isPublic,
			boolean isShare,boolean isAlarm, boolean isMy,String shareUser,String shareMessage) {
		super();
		this.DBID = DBID;
		this.UUID = uuid;
		this.nickName = nickName;
		this.UID = uid;
		this.location = location;
		this.viewAccount = viewAccount;
		this.viewPassword = viewPassword;
		this.channelIndex=channelIndex;
		online = false;
		this.isPublic = isPublic;
		this.isPrivate = isPrivate;
		this.isShare = isShare;
		this.isAlarm = isAlarm;
		this.isMy = isMy;
		this.shareUser = shareUser;
		this.shareMessage = shareMessage;
	}
	/**
	 * Builds an entry for a device shared by another user: isMy is forced false and the
	 * credentials default to admin/admin.
	 */
	public DeviceInfo(String uid,String nickName,String location,String shareUser,String shareMessage,boolean online) {
		super();
		this.UID = uid;
		this.location = location;
		this.nickName = nickName;
		this.shareUser = shareUser;
		this.shareMessage = shareMessage;
		this.isMy = false;
		this.online = online;
		viewAccount = "admin";
		viewPassword = "admin";
	}
	/**
	 * online is first cleared and then overwritten with the parameter, so the parameter decides
	 * the final value. isAlarm is always false here.
	 */
	public DeviceInfo(String uid,String nickName,String location,boolean isPrivate,boolean isPublic,boolean isShare,boolean online) {
		super();
		this.UID = uid;
		this.nickName = nickName;
		this.location = location;
		viewAccount = "admin";
		viewPassword = "admin";
		channelIndex=0;
		this.online = false;
		this.isPublic = isPublic;
		this.isPrivate = isPrivate;
		this.isShare = isShare;
		this.online = online;
		isAlarm = false;
	}

	/**
	 * Copies identity, credentials, sharing flags and NVR fields from info. Other fields such as
	 * sortid, snapshot, capability flags and settings are left untouched.
	 */
	public void copyFrom(DeviceInfo info) {
		this.DBID = info.DBID;
		this.UUID = info.UUID;
		this.nickName = info.nickName;
		this.UID = info.UID;
		this.location = info.location;
		this.viewAccount = info.viewAccount;
		this.viewPassword = info.viewPassword;
		this.channelIndex = info.channelIndex;
		this.isPublic = info.isPublic;
		this.isPrivate = info.isPrivate;
		this.isShare = info.isShare;
		this.isAlarm = info.isAlarm;
		// Copies the child entries into this object's own list, so later changes to info's list do
		// not appear here. The child objects themselves are shared, not copied.
		setNvrList(info.getNvrList());
		setiChannel(info.getiChannel());
		this.nvrMaxChannelNs = info.getNvrMaxChannelNs();
		setNvrApMode(info.getNvrApMode());
		// info.getiState() also recomputes info.online and info.offline from its iState. The two
		// lines below therefore copy flags that already match the state just copied; for example,
		// iState 1 gives online true and offline false.
		setiState(info.getiState());
		this.online = info.online;
		this.offline = info.offline;
	}

	/**
	 * Transient, so after deserialization it is null and getSnapshot falls back to the default
	 * drawable.
	 */
	private transient Bitmap snapshot;
	/**
	 * Stores a new Bitmap built from the given one. A null or recycled argument is ignored, which
	 * leaves the previous snapshot in place.
	 */
	public void setSnapshot(Bitmap bitmap){
		if(null != bitmap && !bitmap.isRecycled()){
			Matrix m=new Matrix();
			//宽度不小于720时按0.5的比例缩小
				if(bitmap.getWidth()>=720){
					LogHelper.d("",UID+" 长和宽放大缩小的比例   setSnapshot:"+bitmap);
		    	   m.postScale(0.5f, 0.5f);
		    	   this.snapshot= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
		    			   bitmap.getHeight(), m, true);
		       }
				else{
					LogHelper.d("",UID+" 长和宽 不变的比例   setSnapshot:"+bitmap);
					this.snapshot = Bitmap.createBitmap(bitmap,  0, 0,
							bitmap.getWidth(),  bitmap.getHeight());
				}

			
		}
	}

	/**
	 * Never returns the field when it is unusable. If it is null, the method returns the bundled
	 * default image. If the cached bitmap has been recycled, it tries the last snapshot file and
	 * then falls back to the default image.
	 */
	public Bitmap getSnapshot(){
		Bitmap bitmap = null;
 		if(null == snapshot){
 			InputStream is = UbiaApplication.getInstance().getResources().
 					openRawResource(R.drawable.home_pics_defualt);
 			BitmapFactory.Options options = new BitmapFactory.Options();
 			options.inJustDecodeBounds = false;    
 			// Decodes the default drawable with a sample size of 5 so the placeholder takes less
 			// memory than a full-size decode.
 			options.inSampleSize = 5; 
 			bitmap = BitmapFactory.decodeStream(is, null, options);
 		}else{
 			// A recycled bitmap cannot be drawn, so a fresh one is loaded instead. The field
 			// itself is not replaced, so this branch runs again on every call until setSnapshot is
 			// called.
 			if(snapshot.isRecycled()){       			
     			//从文件中获取最后一次截图
 				bitmap = FileUtils.getlastsnap(this);
 				if(bitmap == null){
 					bitmap = BitmapFactory.decodeResource(UbiaApplication.getInstance().
		    				getResources(), R.drawable.home_pics_defualt);
 				}
 			}else{
 				bitmap=snapshot;
 			}
 		}
 		return bitmap;
	}

	public int getAudioCodec() {
		return audioCodec;
	}

	public void setAudioCodec(int audioCodec) {
		this.audioCodec = audioCodec;
	}



	public boolean isSelectedSendBroadcastDevice() {
		return isSelectedSendBroadcastDevice;
	}

	public void setSelectedSendBroadcastDevice(boolean selectedSendBroadcastDevice) {
		isSelectedSendBroadcastDevice = selectedSendBroadcastDevice;
	}

	private boolean isSelectedSendBroadcastDevice = false;

	//=============保存服务器的设备信息=====================
	public boolean isPublic;
	public boolean isPrivate;
	public boolean isShare;
	public boolean isAlarm;
	
	public boolean isMy;
	
	public String shareUser;
	public String shareMessage;

	/**
	 * Uses only UID, matching equals. Two entries with the same UID collide in hash sets and maps
	 * no matter how their other fields differ.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((UID == null) ? 0 : UID.hashCode());
		
		return result;
	}
	/**
	 * UID alone decides equality, and two null UIDs count as equal. List contains, indexOf and
	 * remove therefore find any entry with the same UID.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (obj == null){
			return false;
		}
		if (getClass() != obj.getClass()){
			return false;
		}
		DeviceInfo other = (DeviceInfo) obj;
		if (UID == null) {
			if (other.UID != null){
				return false;
			}
		} else if (!UID.equals(other.UID)){
			return false;
		}
		
		return true;
	}
	/**
	 * Orders by sortid ascending. Equal sortids give 0 even when UIDs differ, so a sorted set
	 * keyed on this order would treat such devices as duplicates.
	 */
	@Override
	public int compareTo(DeviceInfo other) {
	// Only the sign of the difference is used; for example, 254 - 255555 is negative, so a
	// DB-loaded entry sorts before one built with the no-argument constructor.
	int a=this.sortid-other.sortid;
	 
		// Equal sortids return 0.
		return a<0?-1:(a>0?1:0);
	}

	public void setUUID(String uUID) {
		UUID = uUID;
	}
   
    public int getHaichDeviceStatus() {
		return haichDeviceStatus;
	}

	public void setHaichDeviceStatus(int haichDeviceStatus) {
		this.haichDeviceStatus = haichDeviceStatus;
	}

    public int haichDeviceStatus;

	public int  getVrmode() {
    	return fgSupportFullView;
    }

    public void setVrmode(int vrmode) {
    	this.vrmode = vrmode;
    }

	public int getInstallmode() {
		return fgFullViewDevInstallWay;
	}

	public void setInstallmode(int installmode) {
		this.installmode = installmode;
	}

	public DevIpInfo getDii() {
		return dii;
	}

	public void setDii(DevIpInfo dii) {
		this.dii = dii;
	}

	public int getDwSupportMaxChannelNs() {
		return dwSupportMaxChannelNs;
	}

	public void setDwSupportMaxChannelNs(int dwSupportMaxChannelNs) {
		this.dwSupportMaxChannelNs = dwSupportMaxChannelNs;
	}

	public boolean isSave() {
		return isSave;
	}

	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}

	public boolean isPIR()
	{
		return isPIR;
	}
	public void setPIR(boolean iS)
	{
		isPIR = iS;
	}
	public boolean isIR()
	{
		return isIR;
	}
	public void setIR(boolean iS)
	{
		isIR = iS;
	}

	public boolean isLINKA()
	{
		return isLINKA;
	}
	public void setLINKA(boolean iS)
	{
		isLINKA = iS;
	}

	public boolean isLINKB()
	{
		return isLINKB;
	}
	public void setLINKB(boolean iS)
	{
		isLINKB = iS;
	}

	public boolean isPTZ()
	{
		return isPTZ;
	}
	
	public void setPTZ(boolean iS)
	{
		isPTZ = iS;
	}

	public boolean isXY()
	{
		return false;
	}

	public void setXY(boolean iS)
	{
		isXY = iS;
	}

	public boolean isZOOM()
	{
		return isZOOM;
	}

	public void setZOOM(boolean iS)
	{
		isZOOM = iS;
	}

	public boolean isSMARTHOME()
	{
		return isSMARTHOME;
	}

	public void setSMARTHOME(boolean iS)
	{
		isSMARTHOME = iS;
	}
	
	public boolean isDOWNLOADFILE()
	{
		return isDOWNLOADFILE;
	}

	public void setDOWNLOADFILE(boolean iS)
	{
		isDOWNLOADFILE = iS;
	}


	public boolean isPRESET()
	{
		return isPRESET;
	}

	public void setPRESET(boolean iS)
	{
		isPRESET = iS;
	}

	/**
	 * Decodes a feature mask bit by bit: bit 0 sets PTZ, bit 1 PRESET, bit 2 ZOOM, bit 5 PIR, bit
	 * 6 IR and bit 9 SMARTHOME.
	 */
	public void setFundata(int fundata) {
		Log.v("ADVANCESETTINGS","ADVANCESETTINGS data ="+fundata);
		// Shift binds tighter than &, so each test isolates one bit. For example, fundata 0x25
		// (binary 100101) makes PTZ, ZOOM and PIR true and leaves PRESET, IR and SMARTHOME false.
		isPTZ = (fundata >> 0 & 0x01) == 1?true:false;
		isIR = (fundata >> 6 & 0x01) == 1?true:false;
		isPIR =(fundata >>5 & 0x01) == 1?true:false;
		isZOOM = (fundata >> 2 & 0x01) == 1?true:false;
		isSMARTHOME = (fundata >> 9 & 0x01) == 1?true:false;
		isPRESET = (fundata >> 1 & 0x01) == 1?true:false;
		
		// These four flags are cleared on every call no matter what the mask contains.
		isXY = false;
		isLINKA = false;
		isLINKB = false;
		isDOWNLOADFILE = false;
	}

	public int getEventCount() {
		return mEventCount;
	}
	
	public void resetEventCount(){
		mEventCount =0 ;
	}

	private List<AVIOCTRLDEFs.SStreamDef> mStreamDefs=Collections.synchronizedList(new ArrayList<AVIOCTRLDEFs.SStreamDef>());

	/**
	 * Copies the synchronized stream list into a new array sized to the list at that moment. If
	 * the list is empty, the result is an empty array, not null.
	 */
	public AVIOCTRLDEFs.SStreamDef[] getSupportedStream() {
		Log.i("bbb","this.mStreamDefs.size()"+mStreamDefs.size());
		AVIOCTRLDEFs.SStreamDef[] sd=new AVIOCTRLDEFs.SStreamDef[mStreamDefs.size()];
		for(int i=0;i<sd.length;i++){
			sd[i]=mStreamDefs.get(i);
		}
		return sd;
	}

	/**
	 * Logs the child channel, name and state only when LogHelper.isLog is on.
	 */
	public void pritftoString(){
		if(LogHelper.isLog)
			LogHelper.tipOutPut(getClass().getSimpleName(), "NVR respon Get iChannel = "+iChannel+" , deviceName = "
					+nickName+" , iState = "+iState);
	}
	
	public String getIpcIp() {
		return ipcIp;
	}
	public void setIpcIp(String ipcIp) {
		this.ipcIp = ipcIp;
	}
	private String ipcIp;

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	String macAddress;

	/**
	 * 填充NVR设备
	 */
	public void getNvrDevice(byte[] buf){
		// 通道号
		iChannel=Packet.byteArrayToInt_Little(buf, 0);
		// 设备名称,32字节
		byte [] dName=new byte[32];
		// Buffer layout: channel int at offset 0, a 32-byte name at offset 4, and a state int at
		// offset 36. The buffer must therefore hold at least 40 bytes, or the copy and reads here
		// will fail.
		System.arraycopy(buf, 4, dName, 0, 32);
		nickName=StringUtils.getStringFromByte(dName);
		// 设备状态,0:离线,1:在线
		iState=Packet.byteArrayToInt_Little(buf, 36);
		// Only state 1 counts as online; every other value, including unknown codes, marks the
		// child offline.
		if (iState == 1) { //在线
			online = true;
			offline = false;
		}
		else { //离线
			online = false;
			offline = true;
		}

		LogHelper.tipOutPut(getClass().getSimpleName(), UID + " " + "NVR respon Get iChannel = " + iChannel + " , deviceName = "
				+ nickName + " , iState = " + iState);

	}
	/**
	 * 解析NVR搜索结果
	 * @param buf
	 */

	public void setSearchResult(byte[] buf) {

		// Search-result layout: device id at offset 0 and IPv4 address at offset 4, both
		// little-endian ints, a MAC field in bytes 12 to 19, and a flag int at offset 20.
		nvrDeviceId=Packet.byteArrayToInt_Little(buf, 0);
		nvrIp=Packet.byteArrayToInt_Little(buf, 4);

		nvrIpStr=""+((nvrIp>>24) & 0xFF)+"."+((nvrIp>>16) & 0xFF)+"."+((nvrIp>>8) & 0xFF)+"."+((nvrIp) & 0xFF);

		byte [] nvrMacAddress=new byte[8];
		// Reads all 8 bytes and formats each as two lowercase hex digits joined by '-'; for
		// example, bytes 0x0A and 0x1B start the string as "0a-1b-".
		System.arraycopy(buf, 12, nvrMacAddress, 0, 8);
		String mac="";
		for(int i=0;i<nvrMacAddress.length;i++){
			String a=Integer.toHexString(nvrMacAddress[i]&0xff);
			if(a.length()==1){
				a="0"+a;
			}
			if(i!=0){
				mac +="-"+a;
			}else {
				mac =a;
			}
		}
		macAddress = mac;
		int b = Packet.byteArrayToInt_Little(buf, 20);
		// Bit 0 can only set isSave to true; a cleared bit leaves any earlier true value in place.
		if((b&0x01)==1){
			isSave=true;
		}
		// Bits 1 to 8 select the IPC type. Values 0 and 1 are stored, and any other value leaves
		// channelIpcType unchanged.
		if(((b>>>1)&0xFF)==0){
			channelIpcType=0;
		}
		else if(((b>>>1)&0xFF)==1){
			channelIpcType=1;
		}

		Log.i("ddd",channelIpcType+"=====channelIpcType");

		// The MAC is upper-cased only for this log line; macAddress itself keeps lowercase digits.
		LogHelper.tipOutPut(getClass().getSimpleName(),"NVR respon Search deivceID = "+
		nvrDeviceId+" , ip = "+nvrIp+" , ipStr = "+nvrIpStr+" , macAddress = "+
				macAddress.toUpperCase()+" , isSave = "+isSave+"    channelIpcType:"+channelIpcType);

	}

	int nvrDeviceId;
	int nvrIp;
	String nvrIpStr;
	int nvrApMode;
	public int LastAudioMode;

	public int getNvrIp() {
		return nvrIp;
	}

	public void setNvrIp(int nvrIp) {
		this.nvrIp = nvrIp;
	}

	public String getNvrIpStr() {
		return nvrIpStr;
	}

	public void setNvrIpStr(String nvrIpStr) {
		this.nvrIpStr = nvrIpStr;
	}

	public int getNvrDeviceId() {
		return nvrDeviceId;
	}

	public void setNvrDeviceId(int nvrDeviceId) {
		this.nvrDeviceId = nvrDeviceId;
	}

	public List<DeviceInfo> getNvrList() {
		return nvrList;
	}

	/**
	 * Keeps the same list object and replaces its contents. If passed the list returned by
	 * getNvrList, clear() empties it before addAll, so the result is empty.
	 */
	public void setNvrList(List<DeviceInfo> nvrList) {
		this.nvrList.clear();
		this.nvrList.addAll(nvrList);
	}

	public int getNvrApMode() {
		return nvrApMode;
	}

	public void setNvrApMode(int nvrApMode) {
		this.nvrApMode = nvrApMode;
	}

	/**
	 * 按通道号更新子设备的连接状态
	 */
	public void setChildDevConnectionState(int channel, int state) {
		// Updates only the first child whose channel matches. If no child has that channel,
		// nothing changes.
		for (int i = 0; i < nvrList.size(); i++) {
			if (nvrList.get(i).getiChannel() == channel) {
				nvrList.get(i).setiState(state);
				break;
			}
		}
	}

	/**
	 * Receives a new child list from the Observable. The cast assumes data is a List of
	 * DeviceInfo; anything else throws ClassCastException. A null or empty list clears the
	 * children.
	 */
	@Override
	public void update(Observable observable, Object data) {
		List<DeviceInfo> tempList = (List<DeviceInfo>) data;

		if(tempList != null && tempList.size()>0){
			// A different count means children were added or removed, so the whole list is
			// replaced instead of merged.
			if(nvrList.size() != tempList.size()){
				nvrList.clear();
				setNvrList(tempList);
			}else {
				// Same count: for each existing child, the first incoming entry with the same
				// channel supplies its name and state. Existing child objects are kept, so
				// references held elsewhere stay valid.
				for (int i = 0; i < nvrList.size(); i++) {
					for (int j = 0; j < tempList.size(); j++) {
						if (nvrList.get(i).getiChannel() == tempList.get(j).getiChannel()) {
							if (!nvrList.get(i).nickName.equals(tempList.get(j).nickName)) {
								nvrList.get(i).nickName = tempList.get(j).nickName;//列表中名字如果有变化，更新
							}
							nvrList.get(i).setiState(tempList.get(j).getiState());//只更新设备的状态
							break;
						}
					}
				}
			}
		}else {
			// A null or empty list empties the child list.
			nvrList.clear();
		}
		// Runs on every path after nvrList has its own copy of the element references, so clearing
		// the temporary list here does not remove any child.
		tempNvrList.clear();
	}

	/**
	 * @return iChannel
	 */
	public int getiChannel() {
		return iChannel;
	}
	/**
	 * 保存子设备ID
	 * @param iChannel
	 */
	public void setiChannel(int iChannel) {
		this.iChannel = iChannel;
	}
	public int getChannelIndex() {
		return channelIndex;
	}
	public void setChannelIndex(int channelIndex) {
		this.channelIndex = channelIndex;

		Log.v("", "updateChannel setChannelIndex camera_channel------->>>>"+channelIndex);

	}
	/**
	 * 子设备的在线状态
	 */
	int iState;
	/**
	 * 获取子设备的状态，同时更新在线和离线标识
	 */
	public int getiState() {
		// Besides returning the state, it resets online and offline from it: state 1 gives online,
		// and any other value gives offline.
		if(iState == 1){
			online = true;
			offline = false;
		}else{
			online = false;
			offline = true;
		}
		return iState;
	}

	public void setiState(int iState) {
		this.iState = iState;
	}

	public int getNvrMaxChannelNs() {
		return nvrMaxChannelNs;
	}

	public void setNvrMaxChannelNs(int nvrMaxChannelNs) {
		this.nvrMaxChannelNs = nvrMaxChannelNs;
	}

	public int getP2pVersion() {
		return bP2pVersion;
	}


	/**
	 * Masking with 0xff reads the byte as unsigned; for example, (byte)0x82, which is -126, is
	 * stored as 130.
	 */
	public void setbP2pVersion(byte bP2pVersion) {
		LogHelper.d("",UID+"    bP2pVersion:"+(int)bP2pVersion);
		this.bP2pVersion = bP2pVersion&0xff;
	}

	public int getFgSupportP2P_2(){
		return fgSupportP2P_2;
	}
	  int fgSupportP2P_2;

	  public void setFgSupportP2P_2(int value) {
		fgSupportP2P_2 = value;
	}

	  public int fgBak;

	  public void setFgBak(int i){
		  fgBak = i;
	  }

	public int getFgBak(){
		return fgBak;
	}

	public int fgBakk;

	public void setFgBakk(int i){
		fgBakk = i;
	}

	public int getFgBakk(){
		return fgBakk;
	}
	
	public int getFgSupportAudioDuplex() {
		return fgSupportAudioDuplex;
	}
	public void setFgSupportAudioDuplex(int fgSupportAudioDuplex) {
		this.fgSupportAudioDuplex = fgSupportAudioDuplex;
	}
	
	public int getFgSupportMotor() {
		return fgSupportMotor;
	}
	
	public void setFgSupportMotor(int fgSupportMotor) {
		this.fgSupportMotor = fgSupportMotor;
	}
	
	  public int getfgNoGlobalDefense(){
		  return fgNoGlobalDefense;
	  }
	
	public void setfgNoGlobalDefense(int fgNoGlobalDefense) {
		LogHelper.d("",UID+"    fgNoGlobalDefense:"+fgNoGlobalDefense);
		this.fgNoGlobalDefense = fgNoGlobalDefense;
	}

	public int getfgNoSupportAudioIn(){
		return 0;
	}

	  public void setfgNoSupportAudioIn(int fgSupportAudioIn) {
		  this.fgSupportAudioIn = fgSupportAudioIn;
	}
	  
	public int getgSupportUartBt() {
		return gSupportUartBt;
	}

	public void setgSupportUartBt(int gSupportUartBt) {
		this.gSupportUartBt = gSupportUartBt;
	}
	
	/**
	 * Splits the capability mask into flags, each one bit except the two-bit field at bits 18 to
	 * 19. For example, value 0x000C0005 sets PIR and motor to 1 and Ar0130 type to 3. Bits 30 and
	 * 31 are not read. newAtrr is stored unchanged.
	 */
	public void SetCapability(int value, int newAtrr) {
		setFgSupportPir(value&0x01);
		setFgSupportRF(value>>1&0x01);
		setFgSupportMotor(value>>2&0x01);
		setFgSupportAudioDuplex(value>>3&0x01);
		setFgSupportBt(value>>4&0x01);
		setFgIrLedUseArrayLed(value>>5&0x01);
		setFgUseAudioAmpSw(value>>6&0x01);
		setFgIrcutLineInverse(value>>7&0x01);
		setFgIrcutDrvUseAmp(value>>8&0x01);
		setFgIrcutDetectInverse(value>>9&0x01);
		setFgDsaCtrlMotor(value>>10&0x01);
		setfgNoGlobalDefense(value>>11&0x01);
		setFgSupport1080p(value>>12&0x01);
		setFgSupportAlarmSoundSwitch(value>>13&0x01);
		setFgSupportP2P_2(value>>14&0x01);
		setFgUseDsa(value>>16&0x01);
		setFgUartRecvEn(value>>17&0x01);
		// Masks two bits (0x03) rather than one, so this field can hold 0 to 3.
		setFgUserSettingAr0130Type(value>>18&0x03);
		setFgCmosResetDirNormal(value>>20&0x01);
		setFgSupportZibeeMode(value>>21&0x01);
		setFgConnWifiUseNl80211(value>>22&0x01);
		setFgDefaultEncodeModeIsNTSC(value>>23&0x01);
		setFgSupportPreset(value>>24&0x01);
		setFgSupportUpg(value>>25&0x01);
		setFgSupportSetMotorTimer(value>>26&0x01);
		setFgSupportTimerRf(value>>27&0x01);
		setFgSupportAfsk(value>>28&0x01);
		setfgNoSupportAudioIn(value>>29&0x01);
		// Bit 15 is decoded last but independently of the others, so this order has no effect on
		// the result.
		setgSupportUartBt(value>>15&0x01);
		setNewAtrr(newAtrr);

		// Motion, OSD and speaker flags are not set by this method; the log shows whatever values
		// were set earlier by other callers.
		Log.i("ddd", UID + "====fgSupportMotion="
				+ fgSupportMotion + "==fgSupportOsd=" + fgSupportOsd
				+ "===fgSupportSpeaker=" + fgSupportSpeaker + "   Capability："
				+ String.format("%x",value));
	}
	
	/**
	 * Bits 0 to 6 form the time zone table index (0 to 127), and bits 7 to 10 are single flags.
	 * For example, 0x0285 gives index 5, H-mirror 1, V-mirror 0, WiFi power 1 and LED 0.
	 */
	public void SetCapability2(int value) {
		setFgTimeZoneTab(value & 0x007f);
		setFgResetMotorHMirror((value >> 7) & 0x01);
		setFgResetMotorVMirror((value >> 8) & 0x01);
		setFgWiFiPowerControl((value >> 9) & 0x01);
		setFgSigLedOn((value >> 10) & 0x01);
	}

	/**
	 * Each bit is masked after the shift, so sign extension of a negative byte cannot leak into
	 * bits 0 to 3.
	 */
	public void SetCapability75(byte value) {
		setBitAlarmSoundSwitch((byte)(value&0x01));
        setFgEnableSummerTime((byte)((value >> 1) & 0x01));
        setFgEnableUserKeyEncrypt((byte)((value >> 2) & 0x01));
        setFgFullViewDevInstallWay((byte)((value >> 3) & 0x01));
	}

	/**
	 * Only bits 0 to 5 are read; for example, value 0x12 sets full view and sound alarm to 1 and
	 * the other four flags to 0.
	 */
	public void SetCapability106(byte value) {
		setFgNoSupport720P(value&0x01);
		setFgSupportFullView((value >> 1) & 0x01);
		setFgSupportSummerTime((value >> 2) & 0x01);
		setFgSupportXiaomiPush((value >> 3) & 0x01);
		setFgSupportSoundAlarm((value >> 4) & 0x01);
		setFgSupportMusicXMLY((value >> 5) & 0x01);
	}

	/**
	 * Reads bits 0 and 1 only; the remaining bits of the byte are ignored.
	 */
	public void SetCapability107(byte value) {
		setFgNoSupportPtzFuncLevel(value&0x01);
		setFgNoSupportPtzFuncVer((value >> 1) & 0x01);

		LogHelper.d(UID + " setFgNoSupportPtzFuncLevel:"+fgNoSupportPtzFuncLevel+"   setFgNoSupportPtzFuncVer:"+fgNoSupportPtzFuncVer);
	}

	/**
	 * Overwrites the whole settings snapshot in one call and then sets isNewSettingParams, so
	 * readers can tell that a complete set has arrived.
	 */
	public void setSettingParam(String jmodel, String jvendor, int version, int sdTotal, int sdFree, int valid,
			int videoquality, int videoflips, int envmode, int motionsensitivity, int alarmmode, int recordmode,
			int audioCodec, int pirsetting, int irsetting, int speakervolume, int micvolume, int xstepTotal,
			int xstepPos, int ystepTotal, int ystepPos, int zoomsetting, int nGMTDiff, int osdEnable,
			int motionEnableSwitch, int ir_led_mode, int reserved, byte[] preset, String dwUbootVer, String dwEnvVer,
			String dwKernelVer, String dwRootfsVer, String sAppVer, int fgSupportWatchPreset,
			int bitSummerTimeSwitch) {
		this.jmodel = jmodel;
		this.jvendor = jvendor;
		this.version = version;
		this.sdTotal = sdTotal;
		this.sdFree = sdFree;
		this.valid = valid;
		this.videoquality = videoquality;
		this.videoflips = videoflips;
		this.envmode = envmode;
		this.motionsensitivity = motionsensitivity;
		this.alarmmode = alarmmode;
		this.recordmode = recordmode;
		this.audioCodec = audioCodec;
		this.pirsetting = pirsetting;
		this.irsetting = irsetting;
		this.speakervolume = speakervolume;
		this.micvolume = micvolume;
		Xstep_total = xstepTotal;
		Xstep_pos = xstepPos;
		Ystep_total = ystepTotal;
		Ystep_pos = ystepPos;
		this.zoomsetting = zoomsetting;
		this.nGMTDiff = nGMTDiff;
		this.osdEnable = osdEnable;
		MotionEnableSwitch = motionEnableSwitch;
		this.ir_led_mode = ir_led_mode;
		// Stores the caller's array reference, so later changes to that array show through preset.
		this.preset = preset;
		this.dwUbootVer = dwUbootVer;
		this.dwEnvVer = dwEnvVer;
		this.dwKernelVer = dwKernelVer;
		this.dwRootfsVer = dwRootfsVer;
		this.sAppVer = sAppVer;
		isNewSettingParams = true;
		this.fgSupportWatchPreset = fgSupportWatchPreset;
		this.bitSummerTimeSwitch = bitSummerTimeSwitch;
	}

	public int getFgSupportPir() {
		return fgSupportPir;
	}

	public void setFgSupportPir(int fgSupportPir) {
		this.fgSupportPir = fgSupportPir;
		
	}

	public int getFgSupportMotion() {
		return fgSupportMotion;
	}

	public void setFgSupportMotion(int iValue) {
		this.fgSupportMotion = iValue;

	}
	
	public int getFgSupportOsd() {
		return fgSupportOsd;
	}

	public void setFgSupportOsd(int fgSupportOsd) {
		this.fgSupportOsd = fgSupportOsd;
		
	}
	
	public int getFgSupportRF() {
		return fgSupportRF;
	}

	public void setFgSupportRF(int fgSupportRF) {
		this.fgSupportRF = fgSupportRF;
	}
	
	public int getFgSupportApMode() {
		return fgSupportApMode;
	}

	public void setFgSupportApMode(int fgSupportApMode) {
		this.fgSupportApMode = fgSupportApMode;
	}
	
	
	public int getFgSupportAfsk() {
		return fgSupportAfsk;
	}

	public void setFgSupportAfsk(int fgSupportAfsk) {
		this.fgSupportAfsk = fgSupportAfsk;
	}
	
	
	public int getFgSupportEnvSet() {
		return fgSupportEnvSet;
	}

	public void setFgSupportEnvSet(int fgSupportEnvSet) {
		this.fgSupportEnvSet = fgSupportEnvSet;
	}
	
	public int getFgSupportIrSet() {
		return fgSupportIrSet;
	}

	public void setFgSupportIrSet(int fgSupportIrSet) {
		this.fgSupportIrSet = fgSupportIrSet;
	}

	public  int getFgSupportPreset() {
		return fgSupportPreset;
	}

	public void setFgSupportPreset(int fgSupportPreset) {
		this.fgSupportPreset = fgSupportPreset;
	}
	
	public  int getFgSupportUpg() {
		return fgSupportUpg;
	}

	public void setFgSupportUpg(int fgSupportUpg) {
		this.fgSupportUpg = fgSupportUpg;
	}

	/**
	 * 返回1代表支持1080P分辨率，返回0代表不支持
	 * @return
     */
	public  int getFgSupport1080p() {
		return fgSupport1080p;
	}

	public void setFgSupport1080p(int fgSupport1080p) {
		this.fgSupport1080p = fgSupport1080p;
		LogHelper.d("码流：fgSupport1080p:"+fgSupport1080p);
	}

	public void setFgSupportAlarmSoundSwitch(int fgSupportAlarmSoundSwitch) {
		this.fgSupportAlarmSoundSwitch = fgSupportAlarmSoundSwitch;
	}

	public int getFgSupportAlarmSoundSwitch(){
		return fgSupportAlarmSoundSwitch;
	}

	public  int getFgSupportVideoFlip() {
		return fgSupportVideoFlip;
	}

	public void setFgSupportVideoFlip(int bit) {
		this.fgSupportVideoFlip = bit;
	}

	public  int getFgSupportSoundAlarm() {
		return fgSupportSoundAlarm;
	}

	public void setFgSupportSoundAlarm(int bit) {
		this.fgSupportSoundAlarm = bit;
	}

	public int getFgSupportSpeaker(){
		return fgSupportSpeaker;
	}

	public void setFgSupportSpeaker(int fgSupportSpeaker){
		this.fgSupportSpeaker = fgSupportSpeaker;
	}

	public int getFgSupportEventPush(){
		return fgSupportEventPush;
	}

	public void setFgSupportEventPush(int fgSupportEventPush) {
		this.fgSupportEventPush = fgSupportEventPush;
	}



	public int getFgWiFiPowerControl(){
		return fgWiFiPowerControl;
	}

	public void setFgWiFiPowerControl(int fgWiFiPowerControl) {
		this.fgWiFiPowerControl = fgWiFiPowerControl;
	}

	public int getFgResetMotorHMirror(){
		return fgResetMotorHMirror;
	}

	public void setFgResetMotorHMirror(int fgResetMotorHMirror){
		this.fgResetMotorHMirror = fgResetMotorHMirror;
	}

	public int getFgResetMotorVMirror(){
		return fgResetMotorVMirror;
	}

	public void setFgResetMotorVMirror(int fgResetMotorVMirror){
		this.fgResetMotorVMirror = fgResetMotorVMirror;
	}

	public int getFgSigLedOn(){
		return fgSigLedOn;
	}

	public void setFgSigLedOn(int fgSigLedOn){
		this.fgSigLedOn = fgSigLedOn;
	}

	int fgSupportZibeeMode;

	public int getFgSupportZibeeMode(){
		return fgSupportZibeeMode;
	}

	public void setFgSupportZibeeMode(int fgSupportZibeeMode){
		this.fgSupportZibeeMode = fgSupportZibeeMode;
	}
	public int getFgSupportBt(){
		return fgSupportBt;
	}

	public void setFgSupportBt(int fgSupportBt){
		this.fgSupportBt = fgSupportBt;
	}
	
	public   int getFgSupportWatchPreset(){
		return fgSupportWatchPreset;
	}

	public void setFgSupportWatchPreset(int fgSupportWatchPreset){
		this.fgSupportWatchPreset = fgSupportWatchPreset;
	}
	
	int fgSupportTimerRf;
	public int getFgSupportTimerRf() {
		return fgSupportTimerRf;
	}

	public void setFgSupportTimerRf(int fgSupportTimerRf) {
		this.fgSupportTimerRf = fgSupportTimerRf;
	}
	int fgSupportSetMotorTimer;
	public int getFgSupportSetMotorTimer() {
		return fgSupportSetMotorTimer;
	}

	public void setFgSupportSetMotorTimer(int fgSupportSetMotorTimer) {
		this.fgSupportSetMotorTimer = fgSupportSetMotorTimer;
	}

	public int getFgCmosResetDirNormal(){
		return fgCmosResetDirNormal;
	}

	public void setFgCmosResetDirNormal(int fgCmosResetDirNormal){
		this.fgCmosResetDirNormal = fgCmosResetDirNormal;
	}

	public int getFgConnWifiUseNl80211(){
		return fgConnWifiUseNl80211;
	}

	public void setFgConnWifiUseNl80211(int fgConnWifiUseNl80211){
		this.fgConnWifiUseNl80211 = fgConnWifiUseNl80211;
	}

	public int getFgDefaultEncodeModeIsNTSC(){
		return fgDefaultEncodeModeIsNTSC;
	}

	public void setFgDefaultEncodeModeIsNTSC(int fgDefaultEncodeModeIsNTSC){
		this.fgDefaultEncodeModeIsNTSC = fgDefaultEncodeModeIsNTSC;
	}
	public int getFgUartRecvEn(){
		return fgUartRecvEn;
	}

	public void setFgUartRecvEn(int fgUartRecvEn){
		this.fgUartRecvEn = fgUartRecvEn;
	}

	public int getFgUseDsa(){
		return fgUseDsa;
	}

	public void setFgUseDsa(int fgUseDsa){
		this.fgUseDsa = fgUseDsa;
	}

	public int getFgUserSettingAr0130Type(){
		return fgUserSettingAr0130Type;
	}

	public void setFgUserSettingAr0130Type(int fgUserSettingAr0130Type){
		this.fgUserSettingAr0130Type = fgUserSettingAr0130Type;
	}

	/**
	 * Forced to 1 whenever the application's full-view debug flag is on, whatever the device
	 * reported.
	 */
	public int getFgSupportFullView() {
		return UbiaApplication.DEBUGFullVIEW?1:fgSupportFullView;
	}

	public void setFgSupportFullView(int fgSupportFullView) {
		this.fgSupportFullView = fgSupportFullView;
	}

	public void setFgNoSupport720P(int fgNoSupport720P) {
		this.fgNoSupport720P = fgNoSupport720P;
		LogHelper.d("码流：fgNoSupport720P:"+fgNoSupport720P);
	}

	public int getFgNoSupport720P() {
		return fgNoSupport720P;
	}

	public int getFgNoSupportPtzFuncLevel() {
		return fgNoSupportPtzFuncLevel;
	}

	public void setFgNoSupportPtzFuncLevel(int fgNoSupportPtzFuncLevel) {
		this.fgNoSupportPtzFuncLevel = fgNoSupportPtzFuncLevel;
	}

	public int getFgNoSupportPtzFuncVer() {
		return fgNoSupportPtzFuncVer;
	}

	public void setFgNoSupportPtzFuncVer(int fgNoSupportPtzFuncVer) {
		this.fgNoSupportPtzFuncVer = fgNoSupportPtzFuncVer;
	}

	public int getFgIrLedUseArrayLed() {
		return fgIrLedUseArrayLed;
	}

	public void setFgIrLedUseArrayLed(int fgIrLedUseArrayLed) {
		this.fgIrLedUseArrayLed = fgIrLedUseArrayLed;
	}

	public int getFgUseAudioAmpSw() {
		return fgUseAudioAmpSw;
	}

	public void setFgUseAudioAmpSw(int fgUseAudioAmpSw) {
		this.fgUseAudioAmpSw = fgUseAudioAmpSw;
	}

	public int getFgIrcutLineInverse() {
		return fgIrcutLineInverse;
	}

	public void setFgIrcutLineInverse(int fgIrcutLineInverse) {
		this.fgIrcutLineInverse = fgIrcutLineInverse;
	}

	public int getFgIrcutDrvUseAmp() {
		return fgIrcutDrvUseAmp;
	}

	public void setFgIrcutDrvUseAmp(int fgIrcutDrvUseAmp) {
		this.fgIrcutDrvUseAmp = fgIrcutDrvUseAmp;
	}

	public int getFgIrcutDetectInverse() {
		return fgIrcutDetectInverse;
	}

	public void setFgIrcutDetectInverse(int fgIrcutDetectInverse) {
		this.fgIrcutDetectInverse = fgIrcutDetectInverse;
	}

	public int getFgDsaCtrlMotor() {
		return fgDsaCtrlMotor;
	}

	public void setFgDsaCtrlMotor(int fgDsaCtrlMotor) {
		this.fgDsaCtrlMotor = fgDsaCtrlMotor;
	}


	int fgSupportAudioIn;
	int fgSupportAlarmSoundSwitch;

	byte bitAlarmSoundSwitch; //报警声音开关位
	public byte getBitAlarmSoundSwitch() {
		return bitAlarmSoundSwitch;
	}

	public void setBitAlarmSoundSwitch(byte bitAlarmSoundSwitch) {
		this.bitAlarmSoundSwitch = bitAlarmSoundSwitch;
	}

    byte fgEnableSummerTime;// 0: diable summer time, 1: enable
    byte fgEnableUserKeyEncrypt; //用户自定义秘钥加密开关
	int fgSigLedOn; //0: turn off signal led, 1: turn on signal led

	public byte getFgEnableSummerTime() {
		return fgEnableSummerTime;
	}

	/**
	 * 夏令时开关
	 * @param fgEnableSummerTime
	 */
	public void setFgEnableSummerTime(byte fgEnableSummerTime) {
		this.fgEnableSummerTime = fgEnableSummerTime;
	}

	public byte getFgEnableUserKeyEncrypt() {
		return fgEnableUserKeyEncrypt;
	}

	/**
	 * 用户自定义秘钥加密开关
	 * @param fgEnableUserKeyEncrypt
     */
	public void setFgEnableUserKeyEncrypt(byte fgEnableUserKeyEncrypt) {
		this.fgEnableUserKeyEncrypt = fgEnableUserKeyEncrypt;
	}

	public void setFgFullViewDevInstallWay(byte fgFullViewDevInstallWay) {
		this.fgFullViewDevInstallWay = fgFullViewDevInstallWay;
	}

	int fgFullViewDevInstallWay;
	
	
	
	/**
	 * Reports the device flag only under the application's China setting and 0 everywhere else.
	 */
	public int getFgSupportMusicXMLY() {
		if (UbiaApplication.isChinaSetting()) {
			return fgSupportMusicXMLY;
		}
		return 0;
	}
	
	public void setFgSupportMusicXMLY (int fgSupportMusicXMLY) {
		this.fgSupportMusicXMLY = fgSupportMusicXMLY;
	}

	//timezone
	int fgTimeZoneTab;

	public int getFgTimeZoneTab() {
		return fgTimeZoneTab;
	}

	public void setFgTimeZoneTab(int fgTimeZoneTab) {
		this.fgTimeZoneTab=fgTimeZoneTab;
	}

	int fgSupportXiaomiPush;
	public void setFgSupportXiaomiPush(int fgSupportXiaomiPush){
		this.fgSupportXiaomiPush=fgSupportXiaomiPush;
	}
	public int getFgSupportXiaomiPush(){
		return fgSupportXiaomiPush;
	}

	public void setFgSupportSummerTime(int fgSupportSummerTime){
		this.fgSupportSummerTime=fgSupportSummerTime;
	}
	public int getFgSupportSummerTime(){
		return fgSupportSummerTime;
	}

	public int getIsSupportTimeZone() {
		return nIsSupportTimeZone;
	}

	/**
	 * Returns the internal array, not a copy.
	 */
	public byte [] getTimeZoneString() {
		return szTimeZoneString;
	}

	public boolean isNeedGetChildImg() {
		return isNeedGetChildImg;
	}

	public void setNeedGetChildImg(boolean needGetChildImg) {
		isNeedGetChildImg = needGetChildImg;
	}

	/**
	 * Builds the path from UID; a null UID becomes "null.jpg" through string concatenation.
	 */
	public String getLastDeviceSnapPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/.ubia/home/device_last_snapshot/" + UID + ".jpg";
	}

}
