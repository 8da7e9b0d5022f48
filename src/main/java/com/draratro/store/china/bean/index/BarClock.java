/*
 * Holds a countdown's end time and text colour. Nothing here reads the current time, so working
 * out what remains is up to the caller.
 */
package com.draratro.store.china.bean.index;

import java.io.Serializable;

/**
 * The countdown of a title bar: the end time (milliseconds since 1970) and its text colour.
 */
public class BarClock implements Serializable {
    private long endTime;
    private String textColor;

    public long getEndTime() {
        return endTime;
    }

    /**
     * Expects milliseconds since 1970, the unit of System.currentTimeMillis(); the default of 0
     * lies in the past.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public String toString() {
        return "BarClock{" + "endTime=" + endTime + ", textColor='" + textColor + '\'' + '}';
    }
}
