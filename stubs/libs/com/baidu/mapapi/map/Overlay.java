/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map.Overlay): what the map holds.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
