/*
 * Stand-in for the com.google.android.maps add-on library, which no package registry serves.
 * Only the members the app calls; it keeps what it is told and draws no map.
 */
package com.google.android.maps;

public class OverlayItem {

	private final GeoPoint point;
	private final String snippet;

	/**
	 * The title is dropped, while the library keeps it for getTitle.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getSnippet() {
		return snippet;
	}
}
