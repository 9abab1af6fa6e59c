// Stand-in for the Baidu Location SDK's client: while started, reports on the main thread, every scan span, the fix
// set in the system properties location.latitude / location.longitude (no fix while they are unset).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			String latitude = System.getProperty("location.latitude");
			String longitude = System.getProperty("location.longitude");
			if (latitude != null && longitude != null) {
				// The radius is always 0 here; the SDK reports the fix's estimated accuracy.
				BDLocation location = new BDLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 0f);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
			// A span under 1000 ms means a single fix, as in the real SDK.
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}
}
