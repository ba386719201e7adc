/*
 * Groups a title with its activities so a sectioned list can index both through one position
 * range. getItemCount adds one for the title, and getItem maps position 0 to the name and any
 * other position n to item n-1.
 */
package com.bratato.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表的一节：第0项是标题，其后是活动
 */
public class Category {
	private String mCategoryName;
	private List<Act> mCategoryItem = new ArrayList<Act>();

	public Category(String categoryName) {
		mCategoryName = categoryName;
	}

	public void addAllItem(List<Act> items) {
		mCategoryItem.addAll(items);
	}

	// 含标题
	public int getItemCount() {
		return mCategoryItem.size() + 1;
	}

	public Object getItem(int pPosition) {
		if (pPosition == 0) {
			return mCategoryName;
		}
		// For example, position 3 returns the item at index 2; a position past the end throws from
		// the list.
		return mCategoryItem.get(pPosition - 1);
	}
}
