/*
 * Serializable wrapper holding the list of expert cards.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;
import java.util.List;

public class ExpertResponseData implements Serializable{

	private static final long serialVersionUID = 4731793621272026055L;

	public List<ExpertItem> experts;
}
