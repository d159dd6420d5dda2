// Stand-in for the Baidu location SDK: reports the city of the setting wisebj.city (default 北京市; empty: no city found), posted to the main thread.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean pending, started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		report();
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		report();
		return 0;
	}

	// A report already on its way is not cancelled.
	public void stop() {
		started = false;
	}

	private void report() {
		if (pending) {
			return;
		}
		pending = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				pending = false;
				String city = System.getProperty("wisebj.city", "北京市");
				BDLocation location = new BDLocation(city.isEmpty() ? null : city);
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}
}
