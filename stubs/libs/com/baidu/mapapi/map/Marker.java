/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map.Marker): a marker is a picture on the
 * MapView at its position; tapping it hands the marker to the OnMarkerClickListener.
 */
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;
	private String title;
	final ImageView view;

	Marker(final BaiduMap map, LatLng position, BitmapDescriptor icon, int zIndex) {
		this.position = position;
		view = new ImageView(map.mapView.getContext());
		view.setImageBitmap(icon.bitmap);
		view.setZ(zIndex);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (map.markerClickListener != null) {
					map.markerClickListener.onMarkerClick(Marker.this);
				}
			}
		});
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		view.setContentDescription(title);
	}
}
