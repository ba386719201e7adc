/*
 * Stand-in for Baidu's search SDK (com.baidu.mapapi.search.geocode.GeoCoder). It answers from the
 * small table of places in places.txt beside it (lat, lng, province, city, district, place): the
 * reverse search gives the nearest place, the forward search the first place of the city whose
 * name holds the address asked for. Results come on the main thread, as the real SDK's do.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
	private static List<String[]> places;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Releases the coder: results still to come reach no listener. */
	public void destroy() {
		listener = null;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		for (String[] place : places()) {
			double dLat = Double.parseDouble(place[0]) - option.location.latitude;
			double dLng = Double.parseDouble(place[1]) - option.location.longitude;
			double d = dLat * dLat + dLng * dLng;
			if (d < best) {
				best = d;
				nearest = place;
			}
		}
		if (nearest != null) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.addressDetail.province = nearest[2];
			result.addressDetail.city = nearest[3];
			result.addressDetail.district = nearest[4];
			result.addressDetail.street = nearest[5];
			result.address = nearest[2] + nearest[3] + nearest[4] + nearest[5];
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		for (String[] place : places()) {
			boolean inCity = option.city == null || option.city.length() == 0
					|| place[3].startsWith(option.city) || option.city.startsWith(place[3]);
			String name = place[3] + place[4] + place[5];
			if (inCity && option.address != null && option.address.length() > 0
					&& name.contains(option.address)) {
				result.error = SearchResult.ERRORNO.NO_ERROR;
				result.location = new LatLng(Double.parseDouble(place[0]), Double.parseDouble(place[1]));
				break;
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	private static synchronized List<String[]> places() {
		if (places == null) {
			places = new ArrayList<String[]>();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						GeoCoder.class.getResourceAsStream("places.txt"), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() > 0 && !line.startsWith("#")) {
						places.add(line.split(","));
					}
				}
				reader.close();
			} catch (Exception e) {
				throw new IllegalStateException("places.txt of the geocoder stand-in", e);
			}
		}
		return places;
	}
}
