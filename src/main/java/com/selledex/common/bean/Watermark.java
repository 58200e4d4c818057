/*
 * Holds a single watermark image address, which is null until set.
 */
package com.selledex.common.bean;

public class Watermark {

    // 水印图片地址
    public String w_img_url;
}
