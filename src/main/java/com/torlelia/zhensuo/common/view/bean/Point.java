package com.torlelia.zhensuo.common.view.bean;

/**
 * A point of a shape that a view draws, in pixels.
 */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
