package com.torlelia.zhensuo.module.topic.bean;

/**
 * An image waiting for upload in the diary upload service. The service reads the images from its
 * diary entries, so no field of this type is read.
 */
public class UploadImgBean {
}
