package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.torlelia.zhensuo.module.kyc.ui.analysisView.FaceAnalysisView;

/** A dot with a line drawn out from it to two labels (a title over the line, a value under it); hidden on request. */
public class LabelLineAnim extends AnalysisAnim {
    float dotX;
    float dotY;
    int dotSize;
    Path path;
    FaceAnalysisView.LabelInfo supLabel;
    FaceAnalysisView.LabelInfo subLabel;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    void drawFigure(Canvas canvas) {
        int a = (int) (alpha * 255);
        linePaint.setColor(0xffffffff);
        linePaint.setAlpha(a);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Math.max(1, dotSize / 3f));
        canvas.drawCircle(dotX, dotY, dotSize / 2f, linePaint);
        PathMeasure measure = new PathMeasure(path, false);
        Path part = new Path();
        measure.getSegment(0, measure.getLength() * progress, part, true);
        part.rLineTo(0, 0);
        canvas.drawPath(part, linePaint);
        textPaint.setColor(0xffffffff);
        textPaint.setAlpha((int) (a * progress));
        textPaint.setTextSize(dotSize * 2.2f);
        for (FaceAnalysisView.LabelInfo label : new FaceAnalysisView.LabelInfo[]{supLabel, subLabel}) {
            if (label != null && label.text != null) {
                textPaint.setTextAlign(label.align);
                canvas.drawText(label.text, label.labelX, label.labelY, textPaint);
            }
        }
    }

    public static class Builder {
        private final LabelLineAnim anim = new LabelLineAnim();

        public Builder(FaceAnalysisView view) {
            anim.view = view;
        }

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setCanvas(Canvas canvas) {
            anim.canvas = canvas;
            return this;
        }

        public Builder setDotX(float dotX) {
            anim.dotX = dotX;
            return this;
        }

        public Builder setDotY(float dotY) {
            anim.dotY = dotY;
            return this;
        }

        public Builder setDotSize(int dotSize) {
            anim.dotSize = dotSize;
            return this;
        }

        public Builder setPath(Path path) {
            anim.path = path;
            return this;
        }

        public Builder setSupLabel(FaceAnalysisView.LabelInfo label) {
            anim.supLabel = label;
            return this;
        }

        public Builder setSubLabel(FaceAnalysisView.LabelInfo label) {
            anim.subLabel = label;
            return this;
        }

        public Builder setListener(AnalysisAnimListener listener) {
            anim.listener = listener;
            return this;
        }

        public LabelLineAnim build() {
            return anim;
        }
    }
}
