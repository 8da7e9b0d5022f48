// Stand-in for Baidu Map SDK's TransitRouteLine (com.baidu.mapapi.search.route): a transit route and
// its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public static class TransitStep extends NodeStep {
    }
}
