/*
 * Stand-in for the Ximalaya open SDK's category list answer (the SDK can't be had).
 */
package com.ximalaya.ting.android.opensdk.model.category;

import java.util.List;

public class CategoryList {
	private List<Category> mCategories;

	public CategoryList(List<Category> categories) {
		mCategories = categories;
	}

	public List<Category> getCategories() {
		return mCategories;
	}
}
