/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map.MapView). It draws no map tiles: on a plain
 * background it places the markers and the info window at their points around the map's centre,
 * and draws the user's position as a dot. A tap on a marker goes to the OnMarkerClickListener, a
 * tap elsewhere to the OnMapClickListener and a long press to the OnMapLongClickListener, each with
 * the point under the finger (the centre when there was no touch).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX = -1, touchY = -1;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
		setWillNotDraw(false);
		setClickable(true);
		setLongClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * This does nothing in this stub, whereas the real view pauses its map rendering here.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}

	// pixels per degree at the map's zoom
	private double scale() {
		return 256 * Math.pow(2, map.zoom) / 360 / 16;
	}

	private LatLng centre() {
		return map.target != null ? map.target : new LatLng(0, 0);
	}

	private float xOf(LatLng point) {
		return (float) (getWidth() / 2 + (point.longitude - centre().longitude) * scale());
	}

	private float yOf(LatLng point) {
		return (float) (getHeight() / 2 - (point.latitude - centre().latitude) * scale());
	}

	private LatLng pointAt(float x, float y) {
		if (x < 0) {
			return centre();
		}
		return new LatLng(centre().latitude - (y - getHeight() / 2) / scale(),
				centre().longitude + (x - getWidth() / 2) / scale());
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (Marker marker : map.markers) {
			place(marker.view, xOf(marker.getPosition()), yOf(marker.getPosition()));
		}
		if (map.infoView != null) {
			float y = yOf(map.infoWindow.position) - Math.max(map.infoWindow.yOffset, 0);
			place(map.infoView, xOf(map.infoWindow.position), y);
		}
	}

	// the view's bottom centre at (x, y), kept inside the map
	private void place(View view, float x, float y) {
		int w = view.getMeasuredWidth(), h = view.getMeasuredHeight();
		int l = Math.max(0, Math.min(getWidth() - w, Math.round(x - w / 2f)));
		int t = Math.max(0, Math.min(getHeight() - h, Math.round(y - h)));
		view.layout(l, t, l + w, t + h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		MyLocationData me = map.myLocation;
		if (map.myLocationEnabled && me != null) {
			LatLng point = new LatLng(me.latitude, me.longitude);
			paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
			canvas.drawCircle(xOf(point), yOf(point), 12, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (map.mapClickListener != null) {
			map.mapClickListener.onMapClick(pointAt(touchX, touchY));
		}
		return true;
	}

	@Override
	public boolean performLongClick() {
		super.performLongClick();
		if (map.mapLongClickListener != null) {
			map.mapLongClickListener.onMapLongClick(pointAt(touchX, touchY));
		}
		return true;
	}
}
