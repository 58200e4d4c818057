// Stand-in for the ByteDance effect SDK's types (com.bytedance.labcv.effectsdk), not served: the SDK is a
// licensed native library whose licence check refuses here, so no face is ever detected.
package com.bytedance.labcv.effectsdk;

/** The faces found in a frame: each with its 106 key points. */
public class BefFaceInfo {
    private final Face106[] face106s;

    public BefFaceInfo(Face106[] face106s) {
        this.face106s = face106s == null ? new Face106[0] : face106s;
    }

    public Face106[] getFace106s() {
        return face106s;
    }

    public static class Face106 {
        private final FacePoint[] points;

        public Face106(FacePoint[] points) {
            this.points = points;
        }

        public FacePoint[] getPoints_array() {
            return points;
        }
    }

    public static class FacePoint {
        public float x;
        public float y;

        public FacePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public android.graphics.PointF asPoint() {
            return new android.graphics.PointF(x, y);
        }
    }
}
