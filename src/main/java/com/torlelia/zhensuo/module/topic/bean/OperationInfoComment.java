/*
 * Groups AddInfoComment options into a good list and a bad list.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

public class OperationInfoComment{

	public List<AddInfoComment> good;

	public List<AddInfoComment> bad;
}
