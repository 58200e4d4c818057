/*
 * Holds a single url string for a corner mark.
 */
package com.torlelia.zhensuo.module.newsearch.bean;

class CornerMark {

    public String url;

    public CornerMark() {}
}
