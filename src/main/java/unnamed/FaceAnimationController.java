package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.labcv.effectsdk.BefFaceInfo;

/**
 * The marker that the plastic simulator lays over the face: a label for the tag or skin item
 * being shown, kept beside the detected face as it moves. Face points come in camera-preview
 * pixels and are mapped onto the screen (CoordinateUtils).
 */
public class FaceAnimationController {
    private final RelativeLayout container;
    private final TextView marker;
    private int previewWidth;
    private int previewHeight;
    private int screenWidth;
    private int screenHeight;
    /** The tag or skin type shown, -1 for none. */
    private int playingType = -1;
    private boolean skin;

    public FaceAnimationController(Context context, RelativeLayout container) {
        this.container = container;
        marker = new TextView(context);
        marker.setTextColor(Color.WHITE);
        marker.setGravity(Gravity.CENTER);
        marker.setVisibility(View.GONE);
        if (container != null) {
            container.addView(marker, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /** Shows the marker for a tag; it follows the face from the next update. */
    public void playTagAnimation(int tagType) {
        play(tagType, false, null);
    }

    /** Shows the marker for a skin item, with its text. */
    public void playSkinAnimation(int skinType, String content) {
        play(skinType, true, content);
    }

    private void play(int type, boolean isSkin, String content) {
        playingType = type;
        skin = isSkin;
        marker.setText(content == null ? "" : content);
        marker.setVisibility(View.VISIBLE);
    }

    public void updateTagAnimation(int tagType, BefFaceInfo faceInfo) {
        if (!skin && tagType == playingType) {
            follow(faceInfo);
        }
    }

    public void updateSkinAnimation(int skinType, BefFaceInfo faceInfo) {
        if (skin && skinType == playingType) {
            follow(faceInfo);
        }
    }

    /** Places the marker beside the first face's bounding box, on the right. */
    private void follow(BefFaceInfo faceInfo) {
        if (faceInfo == null || faceInfo.getFace106s().length == 0) {
            return;
        }
        BefFaceInfo.FacePoint[] points = faceInfo.getFace106s()[0].getPoints_array();
        if (points == null || points.length == 0) {
            return;
        }
        float maxX = Float.NEGATIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        for (BefFaceInfo.FacePoint p : points) {
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }
        final PointF at = CoordinateUtils.imageToScreen(new PointF(maxX, (minY + maxY) / 2f),
                screenWidth, screenHeight, previewWidth, previewHeight);
        marker.post(new Runnable() {
            @Override
            public void run() {
                marker.setTranslationX(at.x);
                marker.setTranslationY(at.y - marker.getHeight() / 2f);
            }
        });
    }

    public void stopAnimation() {
        playingType = -1;
        marker.post(new Runnable() {
            @Override
            public void run() {
                marker.setVisibility(View.GONE);
            }
        });
    }
}
