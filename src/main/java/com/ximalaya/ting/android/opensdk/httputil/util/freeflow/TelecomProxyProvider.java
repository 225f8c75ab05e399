/*
 * Provides the proxy setup for one carrier's data package. createConfig returns a Config that
 * routes traffic through a fixed proxy host on port 80 with mobileNetworkType 2. getHeader builds
 * the headers sent through that proxy. It copies the request's own headers, then adds spid, Host,
 * the stored phone number, a User-Agent, a timestamp in seconds, the stored IMSI, and an MD5 token
 * over spid, key, host, timestamp and phone number. init must be called before getHeader, because
 * getHeader dereferences mContext.
 */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.player.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电信 流量包
 */
public class TelecomProxyProvider implements IFreeFlowBase {
    private Context mContext;
    private static final String PROXY_HOST = "203.0.113.46";
    private static String mUserAgent = "";
    private static String mVersion = "";

    /**
     * Holder idiom: the instance is built when getInstance first loads HolderClass, and class
     * initialization makes that thread-safe.
     */
    private static class HolderClass {
        private static final TelecomProxyProvider instance = new TelecomProxyProvider();
    }

    public static TelecomProxyProvider getInstance() {
        return HolderClass.instance;
    }

    /**
     * Required before getHeader. Without it, mContext is null and getHeader throws a
     * NullPointerException.
     */
    public void init(@NonNull Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Caches versionName in a static field. It stays empty after a failure, so the next call tries
     * again.
     */
    private static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(mVersion)) {
            return mVersion;
        }
        if (null == context) {
            return mVersion;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (null != pm) {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                if (null != pi) {
                    mVersion = pi.versionName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mVersion = "";
        }
        return mVersion;
    }

    private static String getUserAgent(Context context) {
        StringBuilder sb;
        // Built once and cached. A null context returns whatever is cached, which is empty before
        // the first build.
        if (null != context && TextUtils.isEmpty(mUserAgent)) {
            sb = new StringBuilder();
            sb.append("ting_")
                    .append(getVersionName(context))
                    .append("(");
            try {
                // The model is URL-encoded, so a model "A B" becomes "A+B". If encoding throws,
                // the model is left out.
                sb.append(URLEncoder.encode(Build.MODEL, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            sb.append(",")
                    .append("Android" + Build.VERSION.SDK_INT)
                    .append(")");
            mUserAgent = sb.toString();
        }
        return mUserAgent;
    }

    /**
     * 获取 流量包 的config
     */
    @Override
    public synchronized Config createConfig() {
        Config fConfig = new Config();
        fConfig.useProxy = true;
        fConfig.proxyHost = PROXY_HOST;
        fConfig.proxyPort = 80;
        fConfig.mobileNetworkType = 2;
        return fConfig;
    }

    @Override
    public synchronized Map<String, String> getHeader(FreeFlowResponse freeFlowResponse) {
        Map<String, String> freeFlowHeaders = new HashMap<>();
        Map<String, List<String>> headers = freeFlowResponse.requestHeaders;
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                List<String> value = entry.getValue();
                if (value != null && value.size() != 0) {
                    // When a header has several values, only the last one is kept.
                    freeFlowHeaders.put(entry.getKey(), value.get(value.size() - 1));
                }
            }
        }


        // spid
        freeFlowHeaders.put("spid", "YOUR_SPID");
        String url = freeFlowResponse.url;
        String host = null;
        if(!TextUtils.isEmpty(url)){
            host = Uri.parse(url).getHost();
        }
        // Falls back to a fixed host when the url is empty or Uri.parse finds no host.
        if(TextUtils.isEmpty(host)){
            host = "audio-host.example";
        }
        // Put after the copy loop, so it overrides any Host taken from the request headers.
        freeFlowHeaders.put("Host",host);
        // x-up-calling-line-id  电话号码
        freeFlowHeaders.put("x-up-calling-line-id", FreeFlowDataUtil.getInstance(mContext).getSavedPhoneNumber());

        // User-Agent
        String useragent = getUserAgent(mContext.getApplicationContext());
        // Fallback used only when the cached agent is empty. Here the model is appended without
        // URL encoding.
        if (TextUtils.isEmpty(useragent)) {
            StringBuilder sb = new StringBuilder();
            sb.append("ting_");
            try {
                sb.append(mContext.getApplicationContext().getPackageManager().getPackageInfo(mContext.getApplicationContext().getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            sb.append("(")
                    .append(Build.MODEL)
                    .append(",")
                    .append("Android" + Build.VERSION.SDK_INT)
                    .append(")");
            useragent = sb.toString();
        }
        freeFlowHeaders.put("User-Agent", useragent);

        //timestamp  系统时间
        freeFlowHeaders.put("timestamp", System.currentTimeMillis() / 1000 + "");

        // imsi
        freeFlowHeaders.put("imsi", FreeFlowDataUtil.getInstance(mContext).getSavedIMSI());

        // token: md5(spid + key + host + timestamp + 电话号码)
        freeFlowHeaders.put("token", MD5.md5(
                freeFlowHeaders.get("spid") + "YOUR_SPID_KEY" +
                host +
                freeFlowHeaders.get("timestamp") +
                freeFlowHeaders.get("x-up-calling-line-id")));
        // The token above concatenates values already in the map, so spid, timestamp and
        // x-up-calling-line-id must be put before it. A null phone number enters the hash as the
        // text "null".
        return freeFlowHeaders;
    }
}
