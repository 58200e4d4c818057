package com.selledex.common.statistics.presise.bean;

import java.util.Map;

import unnamed.ExposureItem;

/**
 * One card seen on screen, as the exposure trackers collect it: its exposure data (a JSON object
 * string, sent as the item's id), its position in the whole list and among the cards on screen.
 */
public class ExposureCardBean extends ExposureItem {
    public String exposureData;

    public ExposureCardBean(String exposureData, int absolutePosition, int relativePosition, Map<String, Object> extras) {
        this.exposureData = exposureData;
        this.id = exposureData;
        this.absolutePosition = absolutePosition;
        this.relativePosition = relativePosition;
        this.extras = extras;
    }

    public ExposureCardBean(String exposureData, int absolutePosition, int relativePosition) {
        this(exposureData, absolutePosition, relativePosition, null);
    }
}
