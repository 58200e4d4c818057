package com.torlelia.zhensuo.module.zone.bean;

import java.util.List;

/**
 * The categories offered at sign-up.
 */
public class CategoryListBean {
    public List<CategoryRecommendBean> category_list;
}
