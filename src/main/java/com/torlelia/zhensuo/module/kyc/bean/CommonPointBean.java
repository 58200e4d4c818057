package com.torlelia.zhensuo.module.kyc.bean;

/** A point in view pixels where the face-analysis view draws a marker line. */
public class CommonPointBean {
    public int X;
    public int Y;
}
