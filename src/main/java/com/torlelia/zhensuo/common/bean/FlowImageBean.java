package com.torlelia.zhensuo.common.bean;

import java.io.Serializable;

/**
 * One picture of a post or diary being written: its local file, the name and URL it got from the
 * upload (and the first ones it had, origin*), the source picture it was edited from, when it was
 * taken, its type and whether it is the cover; the upload state (loading, failed, what a retry
 * does) and whether it was the first picked.
 */
public class FlowImageBean implements Serializable {
    public String filePath;
    public String imageName;
    public String imageUrl;
    public String originImageName;
    public String originImageUrl;
    public String sourceImage;
    public String imageTime;
    public int imageType;
    public boolean isCover;
    public boolean isFirst;
    public boolean isLoading;
    public boolean isFailed;
    public int retryType;
}
