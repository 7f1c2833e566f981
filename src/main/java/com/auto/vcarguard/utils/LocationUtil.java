/*
 * Gets the device's last known position, scales it into a GeoPoint and reverse-geocodes a GeoPoint
 * into an Address. The output of getLocationProvider feeds getGeoByLocation, and its output feeds
 * getAddressbyGeoPoint. The last two accept null input, catch their own exceptions and return
 * null.
 */
package com.auto.vcarguard.utils;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.maps.GeoPoint;

import java.util.List;
import java.util.Locale;

public class LocationUtil {
	
	/**
	 * 获得LocationProvider
	 * 
	 * @param locationManager
	 * @return LocationProvider
	 */
	public static String getBestProvider(LocationManager locationManager) {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);

		// 设置是否要求海拔
		criteria.setAltitudeRequired(false);
		// 设置是否要求方位
		criteria.setBearingRequired(false);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(true);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		// Passing true limits the choice to enabled providers, and null comes back when none of
		// them is enabled.
		return locationManager.getBestProvider(criteria, true);
	}

	public static Location getLocationProvider(LocationManager locationManager) {
		// Returns null when no provider is enabled or the provider has no cached fix;
		// getGeoByLocation accepts a null Location.
		String provider = getBestProvider(locationManager);
		return provider == null ? null : locationManager.getLastKnownLocation(provider);
	}

	/**
	 * 根据位置信息获得GeoPoint
	 * 
	 * @param loc
	 * @return GeoPoint
	 */
	public static GeoPoint getGeoByLocation(Location loc) {
		GeoPoint gp = null;

		try {

			if (loc != null) {
				// GeoPoint takes microdegrees. The (int) cast truncates toward zero, so a latitude
				// of 39.9123456 becomes 39912345.6 and then 39912345.
				double geoLatitude = loc.getLatitude() * 1e6;
				double geoLongitude = loc.getLongitude() * 1e6;
				gp = new GeoPoint((int) geoLatitude, (int) geoLongitude);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return gp;
	}

	/**
	 * 根据GeoPoint信息获得地址
	 * 
	 * @param context
	 * @param gp
	 * @return Address
	 */
	public static Address getAddressbyGeoPoint(Context context, GeoPoint gp) {
		Address result = null;
		try {
			if (gp != null) {
				Geocoder gc = new Geocoder(context, Locale.getDefault());
				// Divides back to degrees and asks for at most one address. An empty result list
				// or a geocoder failure leaves the result null.
				double geoLatitude = gp.getLatitudeE6() / 1e6;
				double geoLongitude = gp.getLongitudeE6() / 1e6;

				List<Address> lstAddress = gc.getFromLocation(geoLatitude,
						geoLongitude, 1);
				if (lstAddress.size() > 0) {
					result = lstAddress.get(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
