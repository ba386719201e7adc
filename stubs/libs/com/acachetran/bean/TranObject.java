/*
 * Stand-in for com.acachetran.bean.TranObject, which no registry serves: a message that
 * MyMessage broadcasts.
 */
package com.acachetran.bean;

import java.io.Serializable;

public class TranObject implements Serializable {
	private final TranObjectType type;

	public TranObject(TranObjectType type) {
		this.type = type;
	}

	public TranObjectType getType() {
		return type;
	}
}
