package com.selledex.cindy.bean;

import com.selledex.share.bean.ShareBean;

/**
 * The analysis report of one face photo (scan token).
 */
public class FaceAnalyzedResultBean {
    public String token;
    public String image_url;
    public FaceAnalyzedPartBean face_analyzed;
    public LandmarkBean landmark;
    public boolean eyelid_simulated;
    public String simulated_image_url;
    public String simulated_text;
    public String tag_id;
    public String city_tag_id;
    public ShareBean share_data;
    public ShareBean simulated_share_data;
}
