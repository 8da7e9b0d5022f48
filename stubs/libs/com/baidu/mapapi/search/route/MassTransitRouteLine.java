// Stand-in for Baidu Map SDK's MassTransitRouteLine (com.baidu.mapapi.search.route): a cross-city
// transit route; its steps come in groups (one group per leg, several ways to ride it).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public class MassTransitRouteLine extends RouteLine<MassTransitRouteLine.TransitStep> {

    private List<List<TransitStep>> newSteps = new ArrayList<>();

    public List<List<TransitStep>> getNewSteps() {
        return newSteps;
    }

    public void setNewSteps(List<List<TransitStep>> newSteps) {
        this.newSteps = newSteps;
    }

    public static class TransitStep extends RouteStep {
        private LatLng startLocation;
        private LatLng endLocation;
        private String instructions;

        public LatLng getStartLocation() {
            return startLocation;
        }

        public void setStartLocation(LatLng startLocation) {
            this.startLocation = startLocation;
        }

        public LatLng getEndLocation() {
            return endLocation;
        }

        public void setEndLocation(LatLng endLocation) {
            this.endLocation = endLocation;
        }

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }
    }
}
