/*
 * Holds one image of an answer as a string.
 */
package com.torlelia.zhensuo.module.zone.bean;

/**
 * 问答图片对象
 */
public class AnswerImage {

    public String image;
}
