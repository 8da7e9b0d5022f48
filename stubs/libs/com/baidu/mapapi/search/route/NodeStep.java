// Part of the Baidu route stand-in (no such class in the real SDK): what the driving, walking,
// transit and biking steps share, the nodes where a step begins and ends and its instructions.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public abstract class NodeStep extends RouteStep {

    private RouteNode entrance;
    private RouteNode exit;
    private String instructions;

    public RouteNode getEntrance() {
        return entrance;
    }

    public void setEntrance(RouteNode entrance) {
        this.entrance = entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public void setExit(RouteNode exit) {
        this.exit = exit;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }
}
