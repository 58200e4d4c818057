package com.torlelia.zhensuo.module.consult.bean;

public class CustomizeOperationSubType {
    public String id;
    public String name;
    public boolean isSelected;
}
