// Stand-in for Baidu Location SDK's LocationClient (com.baidu.location): no positioning here. Each
// start() reports one fix, on the main thread, to the registered listeners. The fix is the one
// given to setLocation(BDLocation), else the system property "baidu.location" read at start
// ("lat,lng[,province,city,district,street,streetNumber]"); with neither, the report is a
// TypeCriteriaException result (no location could be determined). The address parts are left
// out unless the option asks for them (setIsNeedAddress).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    public static final String LOCATION_PROPERTY = "baidu.location";

    private static BDLocation presetLocation;

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = currentFix();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(new BDLocation(fix));
            }
        }
    };

    public LocationClient(Context context) {
        // the stand-in needs no system service, so it keeps no context
    }

    /**
     * The fix every client reports from its next start on; null falls back to the system
     * property.
     */
    public static void setLocation(BDLocation location) {
        presetLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        // Only one fix is posted per start, whatever the option's scan span; the real client
        // repeats its request every scanSpan milliseconds when that is 1000 or more.
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation currentFix() {
        BDLocation fix;
        if (presetLocation != null) {
            fix = new BDLocation(presetLocation);
            if (fix.getLocType() == BDLocation.TypeNone) {
                fix.setLocType(BDLocation.TypeGpsLocation);
            }
        } else {
            fix = parse(System.getProperty(LOCATION_PROPERTY));
        }
        if (!option.isNeedAddress()) {
            fix.setCountry(null);
            fix.setProvince(null);
            fix.setCity(null);
            fix.setDistrict(null);
            fix.setStreet(null);
            fix.setStreetNumber(null);
        }
        return fix;
    }

    private static BDLocation parse(String value) {
        BDLocation fix = new BDLocation();
        String[] parts = value == null ? new String[0] : value.split(",");
        try {
            fix.setLatitude(Double.parseDouble(parts[0].trim()));
            fix.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            fix.setLocType(BDLocation.TypeCriteriaException);
            return fix;
        }
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setRadius(30f);
        fix.setProvince(part(parts, 2));
        fix.setCity(part(parts, 3));
        fix.setDistrict(part(parts, 4));
        fix.setStreet(part(parts, 5));
        fix.setStreetNumber(part(parts, 6));
        if (fix.getProvince() != null) {
            fix.setCountry("中国");
        }
        return fix;
    }

    private static String part(String[] parts, int index) {
        return parts.length > index && !parts[index].trim().isEmpty() ? parts[index].trim() : null;
    }
}
