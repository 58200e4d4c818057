package com.selledex.cindy.bean;

/**
 * The face analysis by part.
 */
public class FaceAnalyzedPartBean {
    public FaceAnalyzedDetailBean eyebrow;
    public FaceAnalyzedDetailBean eye;
    public FaceAnalyzedDetailBean nose;
    public FaceAnalyzedDetailBean lip;
    public FaceAnalyzedDetailBean contour;
    public FaceAnalyzedDetailBean chin;
}
