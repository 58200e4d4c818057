package com.torlelia.zhensuo.common.bean;

import java.io.Serializable;

/**
 * A picture picked for upload: its address (local path, then the uploaded URL), size in pixels
 * and media type ("image").
 */
public class Media implements Serializable {
    public String image_url;
    public int width;
    public int height;
    public String type;

    public Media() {
    }

    public Media(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
