package com.torlelia.zhensuo.common.bean;

/**
 * Marks the beans that the API returns as the data of a response.
 */
public interface IData {
}
