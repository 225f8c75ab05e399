/*
 * Stand-in for the Ximalaya open SDK's category model (the SDK can't be had).
 */
package com.ximalaya.ting.android.opensdk.model.category;

public class Category {
	private long mId;
	private String mCategoryName;

	public Category(long id, String categoryName) {
		mId = id;
		mCategoryName = categoryName;
	}

	public long getId() {
		return mId;
	}

	public String getCategoryName() {
		return mCategoryName;
	}
}
