/*
 * newList returns a new empty mutable ArrayList whose element type is inferred at the call site.
 */
package com.ximalaya.ting.android.task.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合工具类
 *
 */
public class CollectionUtil {

	/**
	 * 创建集合
	 */
	public static final <T> List<T> newList() {
		return new ArrayList<>();
	}
}
