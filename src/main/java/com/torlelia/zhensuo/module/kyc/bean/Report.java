package com.torlelia.zhensuo.module.kyc.bean;

/** A simulated try-on result: the original photo and the simulated one. */
public class Report {
    public String original_image_url;
    public String plastic_image_url;
}
