package com.selledex.cindy.bean;

/**
 * One eyelid shape of the list: its id, preview image, left and right overlay assets and name.
 */
public class EyelidsImageBean {
    public int id;
    public int imageResourceId;
    public String left_id;
    public String right_id;
    public String name;
    public boolean selected;
}
