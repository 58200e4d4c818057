package com.torlelia.zhensuo.module.welfare.bean;

public class ShrinkBean {
}
