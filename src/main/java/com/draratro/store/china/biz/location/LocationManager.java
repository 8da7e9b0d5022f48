/*
 * Keeps one lazily created Baidu LocationClient for the whole process, wrapped in LocationService.
 * The wrapper sets the client's options once, when it is built. Callers register a listener, call
 * start, and later call stop and unregister, all on the same shared client.
 */
package com.draratro.store.china.biz.location;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draratro.store.china.app.SonyApp;

/**
 * The app's one Baidu location client, for screens that ask for a fix now and then (the web
 * pages' getLocation).
 */
public class LocationManager {

    private static LocationManager instance;
    /**
     * Created on the first request and shared from then on. Listeners from every caller end up on
     * this one client.
     */
    private LocationService locationService;

    private LocationManager() {
    }

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public synchronized LocationService getLocationService() {
        if (locationService == null) {
            locationService = new LocationService(new LocationClient(SonyApp.get()));
        }
        return locationService;
    }

    /**
     * A location client set for Baidu coordinates (bd09ll) with address; listeners hear each fix
     * from start() until stop().
     */
    public static class LocationService {
        private final LocationClient client;

        LocationService(LocationClient client) {
            this.client = client;
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            // While started, the client asks for a new location every 1000 ms.
            option.setScanSpan(1000);
            option.setIsNeedAddress(true);
            client.setLocOption(option);
        }

        public void registerListener(BDLocationListener listener) {
            client.registerLocationListener(listener);
        }

        public void unregisterListener(BDLocationListener listener) {
            client.unRegisterLocationListener(listener);
        }

        public void start() {
            client.start();
        }

        /**
         * The client is shared, so stop() ends location updates for every registered listener, not
         * only the caller's.
         */
        public void stop() {
            client.stop();
        }
    }
}
