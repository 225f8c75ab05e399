/*
 * onCreate runs once per process before any screen. It records the instance, derives the product
 * code from the version name, builds the server URLs, starts BridgeService, sets up notification
 * tags and both push clients, and tracks the name of the resumed activity. Most other state is
 * public static fields that are read and written across the app.
 */
package com.sylato;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;

import com.baidu.android.pushservice.PushManager;
import com.findcam.findcam.R;
import com.sylato.manager.NotificationTagManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Locale;

/**
 * The application: the one instance the code reaches through getInstance().
 */
public class UbiaApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null until then.
	 */
	private static UbiaApplication instance;

	/** The product code: the last part of the version name (12 is this product). */
	public static String versionNameSub = "";
	public static final int APP_ICON = R.drawable.icon144_fincam_original;

	public static boolean add_mycamera = false;
	public static boolean ISMATCHCODING = false;
	public static boolean ISSHOW_P2PMODE = false;
	public static boolean ISSHOWPRIVATEMODE = false;
	public static boolean ISXMLYFROMNET = false;
	public static boolean ISWPSANDAP = false;
	public static boolean ISVRHARDDECODE = false;
	public static boolean ISMULTICHANNELMODEOPEN = true;
	public static boolean isMultiChannelDecoding = false;
	public static boolean isHD = false;
	public static boolean isFirstCheckUpdate = true;
	public static boolean DEBUGFullVIEW = false;
	/** The simple name of the activity in front. */
	public static String runningActivityName = "";

	/**
	 * Computed when the class loads, from the external storage path at that moment. Each derived
	 * path ends in a slash, so file names can be appended directly.
	 */
	private static final String SD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ubia/";
	public static String PHOTO_SAVE_URL = SD + "home/photo/";
	public static String UPDATE_KEEPER_SAVE_URL = SD + "home/imagecache/";
	public static String DATA_ALBUM_SAVE_URL = SD + "home/data/album/";
	public static String DATA_CATEGORY_SAVE_URL = SD + "home/data/category/";
	public static String DATA_COLLECTION_ALBUM_URL = SD + "home/data/collection/";
	public static String DATA_SEARCH_HISTORY_SAVE_URL = SD + "home/data/search/";

	/** The update and launch-info file server, from the file_server setting. */
	public static String UPDATE_APPLICATION_SERVER_TXT_URL;
	public static String UPDATE_APPLICATION_SERVER_TXT_URL_OUT;
	public static String UPDATE_APPLICATION_SERVER_APK_URL;
	public static String UPDATE_APPLICATION_SERVER_APK_URL_OUT;
	public static String UPDATE_APPLICATION_SERVER_APK_NAME = "FindCam_";
	public static String LAUNCH_AND_PRODUCT_INFO_TXT_URL;

	public static String XMLY_KEY = "";
	public static String PACK_ID = "";
	public static String XMLY_SECRET = "";
	/** The push clients' keys: Baidu's API key, Xiaomi's app id and key. */
	public static String PUSH_API_KEY = "";
	public static String MIPUSH_APP_ID = "";
	public static String MIPUSH_APP_KEY = "";

	public static UbiaApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// Takes what follows the last dot, so 2.1.12 gives 12. A name with no dot has
			// lastIndexOf -1, so the whole name is kept.
			versionNameSub = versionName.substring(versionName.lastIndexOf('.') + 1);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String server = getString(R.string.file_server);
		// The inner URL and the OUT URL get the same server here.
		UPDATE_APPLICATION_SERVER_TXT_URL = server + "update/version.txt";
		UPDATE_APPLICATION_SERVER_TXT_URL_OUT = server + "update/version.txt";
		UPDATE_APPLICATION_SERVER_APK_URL = server + "update/";
		UPDATE_APPLICATION_SERVER_APK_URL_OUT = server + "update/";
		LAUNCH_AND_PRODUCT_INFO_TXT_URL = server + "launch/info.txt";
		startService(new Intent(this, BridgeService.class));
		NotificationTagManager.getInstance().init(this);
		// The push keys are read as they stand at this point, so a value set later doesn't reach
		// these registrations.
		MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
		// 0: log in with the API key
		PushManager.startWork(this, 0, PUSH_API_KEY);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				// Updated on every resume, so it names the last resumed activity, even if that
				// activity is now paused.
				runningActivityName = activity.getClass().getSimpleName();
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	public String getVersionNameSub() {
		return versionNameSub;
	}

	/** True when the phone is set to simplified Chinese in China. */
	public static boolean isChinaSetting() {
		Locale locale = Locale.getDefault();
		// Both parts must match: zh_CN gives true, while zh_TW or en_CN give false.
		return "zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry());
	}

	/**
	 * The app follows the phone's language: the activity's resources take the system locale.
	 */
	public void changeAppLanguage(Activity activity) {
		Resources resources = activity.getResources();
		Configuration config = resources.getConfiguration();
		// Resets the activity's resources to the phone's default locale, replacing any other
		// locale set on them.
		config.locale = Locale.getDefault();
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
