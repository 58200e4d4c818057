package com.torlelia.zhensuo.module.search.bean;

/**
 * Whether suggestions are offered while typing.
 */
public class AutoCompleteStatus {
    public boolean available;
}
