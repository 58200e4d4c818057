package com.torlelia.zhensuo.module.kyc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Face analysis of a photo (/api/one_image/points/v3 and the older face calls): for each face its
 * box, head pose and temple points, and the analysis of each feature as points in image pixels,
 * titles and measured values.
 */
public class FaceBean implements Serializable {
    public String face_id;
    public String img_url;
    public String url;
    public List<FacesBean> faces;

    public static class FacesBean implements Serializable {
        public RectBean rect;
        public HeadposeBean headpose;
        public double roll;
        public TempleInfoBean temple_info;
        public AnalysisBean analysis;

        public static class RectBean implements Serializable {
            public int left;
            public int top;
            public int right;
            public int bottom;
        }

        public static class HeadposeBean implements Serializable {
            public double roll_angle;
        }

        public static class TempleInfoBean implements Serializable {
            public float left_x;
            public float left_y;
            public float right_x;
            public float right_y;
        }

        /** A titled line of a feature's analysis; X and Y are where the view places it. */
        public static class SubTitleBean implements Serializable {
            public String title;
            public String content;
            public String best;
            public float x;
            public float y;
            public int X;
            public int Y;
        }

        /** A point of a feature in image pixels. */
        public static class PointBean implements Serializable {
            public float x;
            public float y;
        }

        public static class AnalysisBean implements Serializable {
            public FaceAnalysisBean face_analysis;
            public EyebrowEyeAnalysisBean eyebrow_eye_analysis;
            public NoseMouthAnalysisBean nose_mouth_analysis;
            public EyeEyebrowInfoBean eye_eyebrow_info;
            public FeatureInfoBean feature_info;
            public GoldTriangleInfoBean gold_triangle_info;
            public MouthNoseInfoBean mouth_nose_info;
            public NiebuquankuanInfo niebuquankuan_info;
            public SantingInfoBean santing_info;
            public WuyanInfoBean wuyan_info;
            public ShuangCxianInfo shuangCxian_info;
            public RenzhongzuichunkediInfo renzhongzuichunkedi_info;
            public TongjubiyiInfo tongjubiyi_info;

            public static class FaceAnalysisBean implements Serializable {
                public String conclusion;
                public String desc;
                public SantingBean santing;
                public WuyanBean wuyan;
                public ContourBean contour;

                public static class SantingBean implements Serializable {
                    public String sup_title;
                    public String sub_title;
                    public List<List<Float>> keypoints;
                    public List<List<Float>> linepoints;
                }

                public static class WuyanBean implements Serializable {
                    public String sup_title;
                    public String sub_title;
                    public List<List<Float>> keypoints;
                    public List<List<Float>> linepoints;
                }

                public static class ContourBean implements Serializable {
                    public String sup_title;
                    public String sub_title;
                    public List<List<Float>> keypoints;
                    public List<List<Float>> linepoints;
                }
            }

            public static class EyebrowEyeAnalysisBean implements Serializable {
                public String conclusion;
                public String desc;
                public List<Integer> core_rect;
            }

            public static class NoseMouthAnalysisBean implements Serializable {
                public String conclusion;
                public String desc;
                public List<Integer> core_rect;
            }

            public static class EyeEyebrowInfoBean implements Serializable {
                public List<SubTitleBean> sub_title;
                public List<ContentBeanX> content;
                public EyeRectBean eye_rect;
                public EyebrowRectBean eyebrow_rect;
                public List<PointsEyeBean> points_eye;
                public List<PointsEyeBrowBean> points_eye_brow;

            public static class ContentBeanX implements Serializable {
                public String title;
                public String value;
            }

            public static class EyeRectBean implements Serializable {
                public int left;
                public int top;
                public int right;
                public int bottom;
            }

            public static class EyebrowRectBean implements Serializable {
                public int left;
                public int top;
                public int right;
                public int bottom;
            }

            public static class PointsEyeBean implements Serializable {
                public float x;
                public float y;
            }

            public static class PointsEyeBrowBean implements Serializable {
                public float x;
                public float y;
            }
            }

            public static class FeatureInfoBean implements Serializable {
                public List<SubTitleBean> sub_title;
                public List<ContentBean> content;
                public List<PointsLeftBean> points_left;
                public List<PointsRightBean> points_right;

            public static class ContentBean implements Serializable {
                public String title;
                public String value;
            }

            public static class PointsLeftBean implements Serializable {
                public float x;
                public float y;
            }

            public static class PointsRightBean implements Serializable {
                public float x;
                public float y;
            }
            }

            public static class GoldTriangleInfoBean implements Serializable {
                public List<SubTitleBean> sub_title;
                public List<FeatureInfoBean.ContentBean> content;
                public List<PointsTriangleBean> points_triangle;
                public List<PointsChinBean> points_chin;
                public List<PointBean> points_mouth;

            public static class PointsTriangleBean implements Serializable {
                public float x;
                public float y;
            }

            public static class PointsChinBean implements Serializable {
                public float x;
                public float y;
            }
            }

            public static class MouthNoseInfoBean implements Serializable {
                public List<SubTitleBean> sub_title;
                public List<ContentBeanXXXX> content;
                public MouthRectBean mouth_rect;
                public List<PointsMouthBean> points_mouth;
                public List<PointsNoseBean> points_nose;

            public static class ContentBeanXXXX implements Serializable {
                public String title;
                public String value;
            }

            public static class MouthRectBean implements Serializable {
                public int left;
                public int top;
                public int right;
                public int bottom;
            }

            public static class PointsNoseBean implements Serializable {
                public float x;
                public float y;
            }

                public static class PointsMouthBean implements Serializable {
                    public List<PointsBean> points;

                    public static class PointsBean implements Serializable {
                        public float x;
                        public float y;
                    }
                }
            }

            public static class NiebuquankuanInfo implements Serializable {
                public List<SubTitleBean> sub_title;
                public List<FeatureInfoBean.ContentBean> content;
                public List<NiebuPointsBean> niebu_points;
                public List<QuankuanPointsBean> quankuan_points;

            public static class NiebuPointsBean implements Serializable {
                public float x;
                public float y;
            }

            public static class QuankuanPointsBean implements Serializable {
                public float x;
                public float y;
            }
            }

            public static class SantingInfoBean implements Serializable {
                public List<SubTitleBean> sub_title;
                public List<ContentBeanXXX> content;
                public List<PointBean> real_line_points;

            public static class ContentBeanXXX implements Serializable {
                public String title;
                public String value;
            }
            }

            public static class WuyanInfoBean implements Serializable {
                public List<SubTitleBean> sub_title;
                public List<ContentBeanXX> content;
                public List<PointBean> real_line_points;
                public List<PointBean> dotted_points;

            public static class ContentBeanXX implements Serializable {
                public String title;
                public String value;
            }
            }

            public static class ShuangCxianInfo implements Serializable {
                public List<SubTitleBean> sub_title;
                public List<FeatureInfoBean.ContentBean> content;
                public List<PointListBean> point_list;

            public static class PointListBean implements Serializable {
                public float x;
                public float y;
            }
            }

            public static class RenzhongzuichunkediInfo implements Serializable {
                public List<SubTitleBean> sub_title;
                public List<FeatureInfoBean.ContentBean> content;
                public List<RenzhongPointsBean> renzhong_points;
                public List<ZuichunPointsBean> zuichun_points;
                public List<KediPointsBean> kedi_points;

            public static class RenzhongPointsBean implements Serializable {
                public float x;
                public float y;
            }

            public static class ZuichunPointsBean implements Serializable {
                public float x;
                public float y;
            }

            public static class KediPointsBean implements Serializable {
                public float x;
                public float y;
            }
            }

            public static class TongjubiyiInfo implements Serializable {
                public List<SubTitleBean> sub_title;
                public List<FeatureInfoBean.ContentBean> content;
                public List<PointBean> tongju_points;
                public List<PointBean> biyi_points;
            }
        }
    }
}
