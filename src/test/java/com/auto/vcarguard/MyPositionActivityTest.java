/*
 * Checks the map screen and LocationUtil against fixes supplied through ShadowLocationManager.
 * fix() builds a network fix with current wall-clock and elapsed times, and assertAt compares
 * GeoPoint micro-degree integers. The first test checks that the map centres on the last known fix
 * with one marker, that each update adds a marker and recentres, and that destroy unregisters the
 * listener. The second test installs OneAddressGeocoder through @Config so that the Geocoder
 * LocationUtil creates gives a fixed answer.
 */
package com.auto.vcarguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.auto.vcarguard.utils.CustomItemizedOverlay;
import com.auto.vcarguard.utils.LocationUtil;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class MyPositionActivityTest extends AppTest {

	private static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Both timestamps are set so the fix carries the current time instead of zero.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	/**
	 * A GeoPoint stores micro-degrees, so 23.125 becomes 23125000; every coordinate used here is
	 * an exact binary fraction (for example 114.0625 = 114 + 1/16), so no rounding affects the
	 * match.
	 */
	private static void assertAt(int latitudeE6, int longitudeE6, GeoPoint point) {
		assertEquals(latitudeE6, point.getLatitudeE6());
		assertEquals(longitudeE6, point.getLongitudeE6());
	}

	@Test
	public void centresOnTheLastFixAndMarksEachUpdate() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The last known location must be in place before setup so that onCreate finds it to
		// centre on.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(23.125, 113.25));
		ActivityController<MyPositionActivity> controller = Robolectric.buildActivity(MyPositionActivity.class).setup();
		MapView map = controller.get().findViewById(R.id.myMapView);
		assertAt(23125000, 113250000, map.getMapCenter());
		assertEquals(15, map.getZoomLevel());
		CustomItemizedOverlay marks = (CustomItemizedOverlay) map.getOverlays().get(0);
		assertEquals(1, marks.size());
		assertEquals("You are here!", marks.getItem(0).getSnippet());

		// simulateLocation notifies registered listeners and idling runs the callback; the new
		// marker joins the same overlay, so marks grows to 2 while the overlay count stays at 1.
		shadowOf(lm).simulateLocation(fix(22.5, 114.0625));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, marks.size());
		assertAt(22500000, 114062500, marks.getItem(1).getPoint());
		assertAt(22500000, 114062500, map.getMapCenter());
		assertEquals(1, map.getOverlays().size());
		controller.destroy();
		// An empty listener list after destroy shows that the activity removed its location
		// updates.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	/** Robolectric's ShadowGeocoder keeps its answers per instance; LocationUtil makes its own Geocoder. */
	@Implements(Geocoder.class)
	public static class OneAddressGeocoder {
		/**
		 * Replaces getFromLocation for every Geocoder instance: it echoes the queried coordinates
		 * with a fixed address line and ignores maxResults.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			address.setAddressLine(0, "广州市天河区");
			return Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = OneAddressGeocoder.class)
	public void locationUtilTurnsALocationIntoAGeoPointAndAnAddress() {
		GeoPoint point = LocationUtil.getGeoByLocation(fix(23.125, 113.25));
		assertAt(23125000, 113250000, point);
		Address address = LocationUtil.getAddressbyGeoPoint(RuntimeEnvironment.getApplication(), point);
		assertEquals("广州市天河区", address.getAddressLine(0));
		// The shadow copies the coordinates unchanged, so a delta of 0 is enough.
		assertEquals(23.125, address.getLatitude(), 0);
		assertEquals(113.25, address.getLongitude(), 0);
	}
}
