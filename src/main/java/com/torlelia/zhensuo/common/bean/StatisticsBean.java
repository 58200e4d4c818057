package com.torlelia.zhensuo.common.bean;

/**
 * One item of a list for exposure statistics: its exposure data, its position in the whole list
 * and, once counted, its position among the items on screen.
 */
public class StatisticsBean {
    public String exposure;
    public int absolutePosition;
    public int relativePosition;

    public StatisticsBean setExposure(String exposure) {
        this.exposure = exposure;
        return this;
    }

    public StatisticsBean setAbsolutePosition(int absolutePosition) {
        this.absolutePosition = absolutePosition;
        return this;
    }
}
