/*
 * Manages Mi Push user accounts, treated as tags, for one app Context. init stores the context,
 * after which tags can be added, listed, removed singly or all together, and unbind unregisters
 * push. init must run first, since every client call passes mContext.
 */
package com.sylato.manager;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**小米推送*/
public class NotificationTagManager {
	private List<String> xiaomiPushTags = Collections
			.synchronizedList(new ArrayList<String>());
	private static NotificationTagManager mManager;
	private Context mContext;

	private NotificationTagManager() {
		
	}

	public static NotificationTagManager getInstance() {
		if (mManager == null) {
			mManager = new NotificationTagManager();
		}
		return mManager;
	}

	/**
	 * Skips the client call when the tag is already in the cached list. That cache is refreshed
	 * only by listTags or removeAllTags.
	 */
	public void addTag(String tag) {
		if (!this.xiaomiPushTags.contains(tag)) {
			MiPushClient.setUserAccount(mContext, tag, null);
		}
	}

	/**
	 * Only the first context given is kept, and later calls are ignored.
	 */
	public void init(Context context) {
		if (this.mContext == null) {
			this.mContext = context;
		}
	}

	public void listTags() {
		this.xiaomiPushTags = MiPushClient.getAllUserAccount(this.mContext);
	}

	public void removeAllTags() {
		this.xiaomiPushTags = MiPushClient.getAllUserAccount(this.mContext);
		// Walks from the last index down to 0. For three accounts it removes indices 2, 1 and then
		// 0.
		for (int i = -1 + this.xiaomiPushTags.size(); i >= 0; --i) {
			removeTag(this.xiaomiPushTags.get(i));
		}
	}

	public void removeTag(String tag) {
		MiPushClient.unsetUserAccount(this.mContext, tag, null);
	}

	public void unbind() {
		MiPushClient.unregisterPush(this.mContext);
	}

}
