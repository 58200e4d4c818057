package com.torlelia.zhensuo.module.consult.bean;

import java.util.List;

/**
 * Free custom plan form: the projects to fill and the user's phone.
 */
public class FreeCustomizeBean {
    public String phone;
    public boolean isSelected;
    public List<FreeCustomizeProjects> projects;
}
