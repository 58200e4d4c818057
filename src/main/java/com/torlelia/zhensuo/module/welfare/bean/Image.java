/*
 * Serializable image record of a service, with ids, an image URL and a loading image URL. The
 * fixed serialVersionUID keeps stored forms readable across builds.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.io.Serializable;

public class Image implements Serializable {

    private static final long serialVersionUID = -6559288359105067980L;
    public int id;
    public int service_id;
    public String image_url;
    public String loading_image_url;
}
