package com.torlelia.zhensuo.utils.traceline;

/**
 * The trace line of a detail page (com.selledex.common.traceline.TraceLineObserver) under the name
 * the app's detail pages import: the page, what it shows and its type (1 service, 2 hospital,
 * 3 doctor, 4 diary).
 */
public class TraceLineObserver extends com.selledex.common.traceline.TraceLineObserver {
    public TraceLineObserver(Object host, String businessId, String type) {
        super(host, businessId, type);
    }
}
