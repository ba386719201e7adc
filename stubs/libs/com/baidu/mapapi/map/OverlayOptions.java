/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map.OverlayOptions): what addOverlay is given.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create(BaiduMap map);
}
