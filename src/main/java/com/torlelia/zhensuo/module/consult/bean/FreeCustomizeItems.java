package com.torlelia.zhensuo.module.consult.bean;

public class FreeCustomizeItems {
    public String item_id;
    public String name;
    public boolean isSelected;
}
