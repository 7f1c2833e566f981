/*
 * Stand-in for the com.google.android.maps add-on library, which no package registry serves.
 * Only the members the app calls; it keeps what it is told and draws no map.
 */
package com.google.android.maps;

public class MapController {

	private GeoPoint center;
	private int zoom = 1;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	/**
	 * No clamping to 1 through 21, unlike the library's setZoom.
	 */
	public int setZoom(int zoomLevel) {
		zoom = zoomLevel;
		return zoom;
	}

	GeoPoint getCenter() {
		return center;
	}

	int getZoom() {
		return zoom;
	}
}
