/*
 * A single-method callback that is handed each received TranObject.
 */
package com.valmevik.util;

import com.acachetran.bean.TranObject;

/*****
 * MyMessage 收到消息后的回调
 *
 */
public interface MessageListener {
	void onMessage(TranObject msg);
}
