/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map.BaiduMap). It draws no map: it keeps the
 * markers, the info window, the user's position and the centre and zoom that the code gives it,
 * and lays them out on its MapView, which hands taps and long presses to the code's listeners.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		/**
		 * Never called here; Baidu's map calls it when a point of interest is tapped.
		 */
		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final MapView mapView;
	final List<Marker> markers = new ArrayList<Marker>();
	InfoWindow infoWindow;
	View infoView;
	LatLng target;
	float zoom = 12;
	MyLocationData myLocation;
	boolean myLocationEnabled;
	OnMapClickListener mapClickListener;
	OnMapLongClickListener mapLongClickListener;
	OnMarkerClickListener markerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create(this);
		if (overlay instanceof Marker) {
			Marker marker = (Marker) overlay;
			markers.add(marker);
			// Centres on the first marker if unset; Baidu's map doesn't move when overlays are
			// added.
			if (target == null) {
				target = marker.getPosition();
			}
			mapView.addView(marker.view);
		}
		return overlay;
	}

	public void clear() {
		for (Marker marker : markers) {
			mapView.removeView(marker.view);
		}
		markers.clear();
		hideInfoWindow();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom > 0) {
			zoom = update.zoom;
		}
		mapView.requestLayout();
	}

	/**
	 * Jumps at once here; Baidu's SDK animates the move.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		mapView.invalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		infoView = window.viewIn(mapView);
		mapView.addView(infoView);
	}

	public void hideInfoWindow() {
		if (infoView != null) {
			mapView.removeView(infoView);
			infoView = null;
			infoWindow = null;
		}
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}
}
