// Stand-in for Baidu Map SDK's WalkingRouteLine (com.baidu.mapapi.search.route): a walking route and
// its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    public static class WalkingStep extends NodeStep {
    }
}
