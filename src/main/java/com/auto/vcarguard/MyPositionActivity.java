/*
 * Shows the device's position on a map and moves the marker as new positions arrive. onCreate sets
 * up the map view and overlay, plots the last known network location if there is one, and
 * registers mLocationListener for network updates. Each callback goes through
 * processLocationUpdated, which turns the location into a microdegree GeoPoint, adds a marker
 * item, and centers and zooms the map. Updates are unregistered in onDestroy. getGeoByAddress
 * turns an address string into a GeoPoint with the platform geocoder.
 */
package com.auto.vcarguard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.auto.vcarguard.utils.CustomItemizedOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;
import java.util.Locale;

/**
 * 自己的位置的地图
 */
public class MyPositionActivity extends MapActivity {
	/**
	 * Zoom level passed to refreshMapViewByGeoPoint on every location update.
	 */
	private int intZoomLevel = 15;
	private MapView mMapView;
	private MapController mMapController;
	private String TAG = "HIPPO_GEO_DEBUG";
	private LocationManager mLocationManager;
	/**
	 * Set to the best enabled provider name by getLocationProvider, but the location lookups and
	 * update requests use the network provider.
	 */
	private String strLocationProvider = "";
	private Location mLocation = null;
	private GeoPoint currentGeoPoint;
	private Drawable drawable = null;

	private CustomItemizedOverlay itemizedOverlay = null;// 在地图上的图标覆盖物
	// 实现LocationListener接口
	public final LocationListener mLocationListener = new LocationListener() {

		public void onLocationChanged(Location location) {
			processLocationUpdated(location);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.my_position);
		mMapView = (MapView) findViewById(R.id.myMapView);
		mMapController = mMapView.getController();
		drawable = this.getResources().getDrawable(R.drawable.logo3);
		itemizedOverlay = new CustomItemizedOverlay(drawable, this);
		
		mMapView.setSatellite(true);
		mMapView.setStreetView(true);
		mMapView.setBuiltInZoomControls(true);

		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mLocation = getLocationProvider(mLocationManager);
		// With no cached location, nothing is drawn until the first network update arrives.
		if (mLocation != null) {
			processLocationUpdated(mLocation);
		}

		// 通过网络定位，最短间隔2秒、最小距离10米接收位置更新
		mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000L,
				10.0f, mLocationListener);
	}

	@Override
	protected void onDestroy() {
		// Removing the listener stops callbacks into an activity that is being destroyed.
		mLocationManager.removeUpdates(mLocationListener);
		super.onDestroy();
	}
	/**
	 * 根据地址得到坐标
	 */
	private GeoPoint getGeoByAddress(String strSearchAddress) {
		GeoPoint gp = null;
		try {
			if (strSearchAddress != "") {

				Geocoder geocoder = new Geocoder(this, Locale.getDefault());
				// At most one match is requested, so only the best result is used.
				List<Address> lstAddress = geocoder.getFromLocationName(
						strSearchAddress, 1);
				if (!lstAddress.isEmpty()) {
					Address adsLocation = lstAddress.get(0);
					// GeoPoint takes integer microdegrees: a latitude of 31.2304 becomes 31230400,
					// and the int cast truncates any remaining fraction.
					double geoLatitude = 1E6 * adsLocation.getLatitude();
					double geoLongitude = 1E6 * adsLocation.getLongitude();

					gp = new GeoPoint((int) geoLatitude, (int) geoLongitude);

				} else {
					Log.i(TAG, "Address GeoPoint NOT Found.");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gp;
	}

	public static void refreshMapViewByGeoPoint(final GeoPoint gp,
			final MapView mv, final int zoomLevel, final boolean bIfSatellite) {
		try {
			// Shows the zoom controls, centers on gp with animation, then sets the zoom.
			mv.displayZoomControls(true);
			final MapController mc = mv.getController();
			mc.animateTo(gp);
			mc.setZoom(zoomLevel);

			// With bIfSatellite false, only satellite mode is turned off and street view keeps its
			// current setting.
			if (bIfSatellite) {
				mv.setSatellite(true);
				mv.setStreetView(true);
			} else {
				mv.setSatellite(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	public Location getLocationProvider(LocationManager lm) {
		Location retLocation = null;
		try {
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(true);
			criteria.setBearingRequired(true);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
			strLocationProvider = lm.getBestProvider(criteria, true);
			// Returns the cached fix from the network provider, which can be null when none is
			// stored.
			retLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return retLocation;
	}

	/**
	 * 根据当前位置坐标加载地图并显示
	 * @param location
	 */
	private void processLocationUpdated(Location location) {
		currentGeoPoint = getGeoByLocation(location);
		List<Overlay> mapOverlays = mMapView.getOverlays();
		GeoPoint point = new GeoPoint( currentGeoPoint.getLatitudeE6(),currentGeoPoint.getLongitudeE6());
		OverlayItem overlayitem = new OverlayItem(point, "Hello", "You are here!");
		// Every update adds another item to the same overlay, so earlier markers remain on the
		// map.
		itemizedOverlay.addOverlay(overlayitem);
		// The overlay object is added to the map's list only once; later calls just add items to
		// it.
		if (!mapOverlays.contains(itemizedOverlay)) {
			mapOverlays.add(itemizedOverlay);
		}
		mMapController.animateTo(point);
		refreshMapViewByGeoPoint(currentGeoPoint, mMapView, intZoomLevel, true);

}

	/**
	 * 根据位置得到坐标
	 * @param location
	 * @return
	 */
	private GeoPoint getGeoByLocation(Location location) {
		GeoPoint gp = null;
		try {
			if (location != null) {
				// Same microdegree conversion as getGeoByAddress; a null location yields a null
				// GeoPoint.
				double geoLatitude = location.getLatitude() * 1000000;
				double geoLongitude = location.getLongitude() * 1000000;
				gp = new GeoPoint((int) geoLatitude, (int) geoLongitude);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gp;
	}
}
