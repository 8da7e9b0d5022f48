// Stand-in for Baidu Map SDK's BikingRouteLine (com.baidu.mapapi.search.route): a biking route and
// its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {

    public static class BikingStep extends NodeStep {
    }
}
