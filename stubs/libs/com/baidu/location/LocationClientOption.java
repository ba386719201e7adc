/*
 * Stand-in for Baidu's location SDK (com.baidu.location.LocationClientOption).
 */
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	/**
	 * The argument is ignored in this stub; the real option uses it to switch GPS on or off.
	 */
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; below 1000 only one fix is reported. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
