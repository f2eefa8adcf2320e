// Stand-in for the com.baidu.location location SDK (not the SDK): locates through android.location.LocationManager, answering on the main thread.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.AddressLookup;

public class LocationClient {

	/** What requestLocation answers. */
	private static final int REQUEST_SENT = 0, NOT_STARTED = 1;

	private final LocationManager locationManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	/** A one-off location is awaited from the providers. */
	private boolean waiting;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (!isPeriodic()) {
				// several providers may answer the same wait: the first one counts
				if (!waiting) {
					return;
				}
				waiting = false;
				locationManager.removeUpdates(this);
			}
			report(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		if (isPeriodic()) {
			listen(option.scanSpan);
		}
		locate();
	}

	public void stop() {
		started = false;
		waiting = false;
		locationManager.removeUpdates(updates);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one more location; 0 when asked, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return NOT_STARTED;
		}
		locate();
		return REQUEST_SENT;
	}

	private boolean isPeriodic() {
		return option.scanSpan >= 1000;
	}

	private List<String> providers() {
		List<String> providers = new ArrayList<String>(locationManager.getProviders(true));
		if (!option.openGps) {
			providers.remove(LocationManager.GPS_PROVIDER);
		}
		return providers;
	}

	/** The newest last known location, or else the next one the providers give. */
	private void locate() {
		Location newest = null;
		for (String provider : providers()) {
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null && (newest == null || last.getTime() > newest.getTime())) {
				newest = last;
			}
		}
		if (newest != null) {
			report(newest);
		} else if (!isPeriodic()) {
			waiting = true;
			listen(0);
		}
	}

	private void listen(long interval) {
		for (String provider : providers()) {
			locationManager.requestLocationUpdates(provider, interval, 0, updates, Looper.getMainLooper());
		}
	}

	/** Hands the location to the listeners later on the main thread, with its address when asked for. */
	private void report(Location location) {
		final BDLocation bdLocation = new BDLocation(location);
		if ("all".equals(option.addrType)) {
			AddressLookup.fromLocation(location.getLatitude(), location.getLongitude(), 1,
					new AddressLookup.Callback() {
						@Override
						public void onResult(List<Address> addresses) {
							if (addresses != null && !addresses.isEmpty()) {
								bdLocation.setAddress(addresses.get(0));
							}
							deliver(bdLocation);
						}
					});
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					deliver(bdLocation);
				}
			});
		}
	}

	/** Nothing reaches the listeners once the client is stopped. */
	private void deliver(BDLocation location) {
		if (!started) {
			return;
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
