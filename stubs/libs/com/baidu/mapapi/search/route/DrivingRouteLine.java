// Stand-in for Baidu Map SDK's DrivingRouteLine (com.baidu.mapapi.search.route): a driving route and
// its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public static class DrivingStep extends NodeStep {
    }
}
