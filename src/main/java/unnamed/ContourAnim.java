package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.torlelia.zhensuo.module.kyc.bean.FaceBean;
import com.torlelia.zhensuo.module.kyc.ui.analysisView.FaceAnalysisView;

import java.util.List;

/** The face's contour (its keypoints, photo pixels) drawn out as one line with the given paint, held, then faded out. */
public class ContourAnim extends AnalysisAnim {
    FaceBean.FacesBean.AnalysisBean.FaceAnalysisBean.ContourBean contour;
    Paint paint;

    ContourAnim() {
        holdMillis = 500;
    }

    @Override
    void drawFigure(Canvas canvas) {
        Path path = new Path();
        List<List<Float>> points = contour.keypoints;
        for (int i = 0; points != null && i < points.size(); i++) {
            float x = mapX(points.get(i).get(0));
            float y = mapY(points.get(i).get(1));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        PathMeasure measure = new PathMeasure(path, false);
        Path part = new Path();
        measure.getSegment(0, measure.getLength() * progress, part, true);
        part.rLineTo(0, 0);
        int before = paint.getAlpha();
        paint.setAlpha((int) (alpha * before));
        canvas.drawPath(part, paint);
        paint.setAlpha(before);
    }

    public static class Builder {
        private final ContourAnim anim = new ContourAnim();

        public Builder setView(FaceAnalysisView view) {
            anim.view = view;
            return this;
        }

        public Builder setCanvas(Canvas canvas) {
            anim.canvas = canvas;
            return this;
        }

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setContour(FaceBean.FacesBean.AnalysisBean.FaceAnalysisBean.ContourBean contour) {
            anim.contour = contour;
            return this;
        }

        public Builder setPaint(Paint paint) {
            anim.paint = paint;
            return this;
        }

        public Builder setListener(AnalysisAnimListener listener) {
            anim.listener = listener;
            return this;
        }

        public ContourAnim build() {
            return anim;
        }
    }
}
