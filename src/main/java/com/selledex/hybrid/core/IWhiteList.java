package com.selledex.hybrid.core;

/**
 * Decides which web addresses a hybrid page may open inside the app (and hand its bridge to).
 */
public interface IWhiteList {
    boolean inWhiteList(String url);
}
