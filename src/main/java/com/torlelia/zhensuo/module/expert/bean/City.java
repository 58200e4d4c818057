/*
 * Data holder for a group of cities under one title and initial, with location flags.
 */
package com.torlelia.zhensuo.module.expert.bean;

import java.util.List;

public class City {
	public String title;
	public String initial;
	public boolean is_auto_located;
	public boolean inline_block;
	public boolean located_successfully;
	public List<CityInfo> cities;
}
