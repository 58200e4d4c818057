package com.selledex.live.bean;

/**
 * What the audience shares of a room, with the room's anchor data.
 */
public class PlayerShareBean extends PlayerBean {
}
