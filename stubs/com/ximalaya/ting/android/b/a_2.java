/*
 * Stand-in for the Ximalaya SDK's track download manager builder (obfuscated names kept; the SDK
 * can't be had): it keeps the settings, and a() sets the manager up with its save folder. Nothing
 * in the app downloads through it.
 */
package com.ximalaya.ting.android.b;

import android.content.Context;

import java.io.File;

public class a_2 {
	private static a_2 sManager;
	private Context mContext;
	private int mMaxThreads, mConnectTimeout, mReadTimeout, mRetries, mProgressInterval;
	private long mMaxSpace;
	private boolean mFifo;
	private com.ximalaya.ting.android.b.d.a.a mListener;
	private String mSavePath;

	public static a_2 a(Context context) {
		a_2 builder = new a_2();
		builder.mContext = context.getApplicationContext();
		return builder;
	}

	public a_2 a(int maxThreads) {
		mMaxThreads = maxThreads;
		return this;
	}

	public a_2 a(long maxSpace) {
		mMaxSpace = maxSpace;
		return this;
	}

	public a_2 b(int connectTimeout) {
		mConnectTimeout = connectTimeout;
		return this;
	}

	public a_2 c(int readTimeout) {
		mReadTimeout = readTimeout;
		return this;
	}

	public a_2 a(boolean fifo) {
		mFifo = fifo;
		return this;
	}

	public a_2 d(int retries) {
		mRetries = retries;
		return this;
	}

	public a_2 e(int progressInterval) {
		mProgressInterval = progressInterval;
		return this;
	}

	public a_2 a(com.ximalaya.ting.android.b.d.a.a listener) {
		mListener = listener;
		return this;
	}

	public a_2 a(String savePath) {
		mSavePath = savePath;
		return this;
	}

	public void a() {
		new File(mSavePath).mkdirs();
		sManager = this;
	}
}
