/*
 * Mutable holder for a district name.
 */
package com.bratato.bean;

public class District {
	private String name;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
