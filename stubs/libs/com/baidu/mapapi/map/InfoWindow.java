/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map.InfoWindow): a view shown above a point of
 * the map. A window made from a picture hands taps to its OnInfoWindowClickListener.
 */
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final View view;
	final LatLng position;
	final int yOffset;
	private BitmapDescriptor bitmap;
	private OnInfoWindowClickListener listener;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}

	public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		this.view = null;
		this.bitmap = bitmap;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	View viewIn(MapView mapView) {
		if (view != null) {
			return view;
		}
		ImageView image = new ImageView(mapView.getContext());
		image.setImageBitmap(bitmap.bitmap);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onInfoWindowClick();
			}
		});
		return image;
	}
}
