/*
 * One demo image of an expert, with width w, height h, two image strings and a description; the
 * picture detail page shows the description as the caption.
 */
package com.torlelia.zhensuo.module.expert.bean;

import java.io.Serializable;

public class ExpertDemoImagesBean implements Serializable {

    private static final long serialVersionUID = -5830734906954172189L;

    public int h;

    public int w;

    public String image;

    public String image_t;

    public String description;

    @Override
    public String toString() {
        return "DoctorImagesBean [h=" + h + ", w=" + w
                + ", image=" + image + ", image_t=" + image_t
                + ", description=" + description
                + "]";
    }
}
