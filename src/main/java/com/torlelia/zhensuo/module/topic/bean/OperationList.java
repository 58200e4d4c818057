/*
 * Serializable wrapper around the top-level tag groups.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;
import java.util.List;

public class OperationList implements Serializable {
  public List<OperationMainType> data;
}
