package com.torlelia.zhensuo.module.kyc.bean;

import java.io.Serializable;
import java.util.List;

/** Landmarks of a face photo for the fitting view: contour, eyes, eyebrows, nose, temples, pose. */
public class FaceFittingBean implements Serializable {
    public String img_url;
    public HeadposeBean headpose;
    public TempleInfoBean temple_info;
    public PointsBean points;

    public static class HeadposeBean implements Serializable {
        public double roll_angle;
    }

    public static class TempleInfoBean implements Serializable {
        public float left_x;
        public float left_y;
        public float right_x;
        public float right_y;
    }

    public static class PointsBean implements Serializable {
        public List<ContourBean> contour;
        public List<NoseBean> nose;
        public List<PointBean> left_eye;
        public List<PointBean> right_eye;
        public List<PointBean> left_eyebrow;
        public List<PointBean> right_eyebrow;

        public static class ContourBean implements Serializable {
            public float x;
            public float y;
        }

        public static class NoseBean implements Serializable {
            public float x;
            public float y;
        }

        public static class PointBean implements Serializable {
            public float x;
            public float y;
        }
    }
}
