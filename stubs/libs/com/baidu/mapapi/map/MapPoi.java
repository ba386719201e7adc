/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map.MapPoi).
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
