/*
 * Supplies the eight-float texture-coordinate tables for drawing a quad at 0, 90, 180 or 270
 * degrees, and derives mirrored variants from them. getTextureCoords first picks a base table by
 * rotation. It then mirrors the even (x) entries for a horizontal flip and the odd (y) entries for
 * a vertical flip, building a new array only when a flip is requested. getImageOrientation maps
 * the same inputs to an ImageOrientation without using the tables.
 */
package org.lasque.tusdk.core.gpuimage.util;

import org.lasque.tusdk.core.gpuimage.Rotation;
import org.lasque.tusdk.core.utils.image.ImageOrientation;

public class TextureRotationUtil {
    /**
     * Each table holds four x,y corner pairs; the rotated tables contain the same four corners as
     * this one, only in a different order.
     */
    public static final float TEXTURE_NO_ROTATION[] = { 0.0f, 1.0f, 1.0f, 1.0f,
            0.0f, 0.0f, 1.0f, 0.0f, };
    public static final float TEXTURE_ROTATED_90[] = { 1.0f, 1.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f, };
    public static final float TEXTURE_ROTATED_180[] = { 1.0f, 0.0f, 0.0f, 0.0f,
            1.0f, 1.0f, 0.0f, 1.0f, };
    public static final float TEXTURE_ROTATED_270[] = { 0.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 1.0f, 1.0f, };

    /**
     * This is only correct for inputs that are exactly 0 or 1, which every table entry is: 0
     * becomes 1, and any other value becomes 0.
     */
    private static float invert(float value) {
        return value == 0.0f ? 1.0f : 0.0f;
    }

    /**
     * 获取旋转后的纹理坐标
     *
     * @param rotation
     * @param flipHorizontal
     * @param flipVertical
     * @return
     */
    public static float[] getTextureCoords(Rotation rotation,
            boolean flipHorizontal, boolean flipVertical) {
        float[] rotatedTex;
        // A null rotation throws NullPointerException at this switch, whereas getImageOrientation
        // treats null as Up.
        switch (rotation) {
            case ROTATION_90:
                rotatedTex = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                rotatedTex = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                rotatedTex = TEXTURE_ROTATED_270;
                break;
            case NORMAL:
            default:
                rotatedTex = TEXTURE_NO_ROTATION;
        }

        // When neither flip is requested, the shared static array itself is returned, so callers
        // must not modify the result. For example, ROTATION_90 with a horizontal flip turns
        // {1,1,1,0,0,1,0,0} into {0,1,0,0,1,1,1,0}.
        if (flipHorizontal) {
            rotatedTex = new float[] { invert(rotatedTex[0]), rotatedTex[1],
                    invert(rotatedTex[2]), rotatedTex[3], invert(rotatedTex[4]),
                    rotatedTex[5], invert(rotatedTex[6]), rotatedTex[7], };
        }
        // This runs after the horizontal flip, so when both flags are set every entry ends up
        // inverted.
        if (flipVertical) {
            rotatedTex = new float[] { rotatedTex[0], invert(rotatedTex[1]),
                    rotatedTex[2], invert(rotatedTex[3]), rotatedTex[4],
                    invert(rotatedTex[5]), rotatedTex[6], invert(rotatedTex[7]), };
        }
        return rotatedTex;
    }

    /**
     * 获取图片方向
     *
     * @param rotation
     * @param flipHorizontal
     * @param flipVertical
     * @return
     */
    public static ImageOrientation getImageOrientation(Rotation rotation, boolean flipHorizontal,
            boolean flipVertical) {
        if (rotation == null) return ImageOrientation.Up;

        // Either flip flag produces the same mirrored result; horizontal and vertical flips are
        // not told apart here.
        return ImageOrientation.getValue(rotation.asInt(), flipHorizontal || flipVertical);
    }

    private TextureRotationUtil() {
    }
}
