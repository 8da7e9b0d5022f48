// Stand-in for Baidu Location SDK's BDLocationListener (com.baidu.location): hears the fixes of a
// LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
