/*
 * Pairs an image URL with its picture type, and the one-argument constructor defaults the type to
 * IMAGE.
 */
package com.torlelia.zhensuo.common.bean;

/**
 * 图片信息
 */

public class PictureInfo {

    public PictureInfo(String url, PictureType type){
        this.url =url;

        this.type = type;
    }

    public PictureInfo(String url){
        this(url,PictureType.IMAGE);
    }

    public String url;

    public PictureType type;

    public enum PictureType {
        IMAGE,
        WEBP;
    }

}
