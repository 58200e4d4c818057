/*
 * Serializable expert summary that combines the doctor's info, one sample reply, vote and help
 * counts, demo images and two lists of good-at items.
 */
package com.torlelia.zhensuo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <ul>
 * 
 * <li>Description:专家Bean
 * </ul>
 * 
 */
public class ExpertBean implements Serializable {
	private static final long serialVersionUID = 6909275475814343640L;

	public ExpertInfoBean doctor_info;
	
	public AsksItemBean asks_item;// 回复

	public int votes_num;// 票数

	public int asks_num;// 帮助数
	
	public boolean isAtHosipital;
	
	public List<ExpertDemoImagesBean> images;

	public List<ExpertGoodatBean> items;

	public List<ExpertGoodatBean> allSelectBeans;
	
    
}
