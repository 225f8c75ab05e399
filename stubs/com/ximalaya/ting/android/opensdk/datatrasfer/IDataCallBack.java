/*
 * Stand-in for the Ximalaya open SDK's request callback (the SDK can't be had).
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
	void onSuccess(T object);

	void onError(int code, String message);
}
