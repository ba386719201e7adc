/*
 * Callback the sliding play view calls with the tapped slide's index.
 */
package com.bratato.ab.view;

/**
 * 轮播条目点击
 */
public interface AbOnItemClickListener {
	void onClick(int position);
}
