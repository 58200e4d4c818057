package com.torlelia.zhensuo.module.consult.bean;

import java.util.List;

/**
 * One question of the free custom plan; type 0 picks items, 1 takes photos.
 */
public class FreeCustomizeProjects {
    public String project_id;
    public String title;
    public int type;
    public boolean necessary;
    public List<FreeCustomizeItems> items;
}
