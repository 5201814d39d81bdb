// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): reports a location taken from a setting.
//
// Setting: the system property "baidu.location", read at each report, as comma-separated fields
//   lat,lng,city,address[,province,district,street,cityCode,describe,poi;poi...]
// (missing trailing fields are empty; the country is 中国). Unset, it is DEFAULT below (深圳市).
// The value "none" reports a failed fix: latitude/longitude 4.9E-324, no address fields, no POIs.
// Once started, the client reports to its listeners through the main looper at once, then every scan
// span (if the option sets one of at least 1000 ms) until stopped.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LocationClient {
    public static final String SETTING = "baidu.location";
    public static final String DEFAULT = "22.543099,114.057868,深圳市,广东省深圳市福田区福中三路市民中心,"
            + "广东省,福田区,福中三路,340,在市民中心附近,市民中心;莲花山公园;深圳图书馆";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = read(System.getProperty(SETTING, DEFAULT));
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation read(String setting) {
        BDLocation location = new BDLocation();
        if ("none".equals(setting.trim())) {
            return location;
        }
        String[] f = Arrays.copyOf(setting.split(",", -1), 10);
        for (int i = 0; i < f.length; i++) {
            f[i] = f[i] == null ? "" : f[i].trim();
        }
        location.latitude = Double.parseDouble(f[0]);
        location.longitude = Double.parseDouble(f[1]);
        location.city = f[2];
        location.addrStr = f[3];
        location.province = f[4];
        location.district = f[5];
        location.street = f[6];
        location.cityCode = f[7];
        location.locationDescribe = f[8];
        location.country = "中国";
        location.poiList = new ArrayList<>();
        for (String name : f[9].split(";")) {
            if (!name.trim().isEmpty()) {
                location.poiList.add(new Poi(name.trim()));
            }
        }
        return location;
    }
}
