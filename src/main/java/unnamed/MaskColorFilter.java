/*
 * GL filter that paints a solid color through the alpha channel of a mask texture. Each fragment
 * gets maskColor's RGB and an alpha of mask alpha times maskColor's alpha, so a mask alpha of 0.5
 * with a color alpha of 0.8 gives 0.4. The constructors pass one of two fragment shaders to
 * BaseGlFilter and look up the maskColor uniform in the resulting program. uploadMaskColor then
 * writes the stored color into that uniform.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

public class MaskColorFilter extends BaseGlFilter {


    public int maskColorLocation;
    public float[] maskColor;

    public MaskColorFilter(Context context, int frameWidth, int frameHeight, float[] maskColor) {
        super(context, frameWidth, frameHeight, MASK_FRAGMENT_SHADER);
        // glGetUniformLocation returns -1 when the program has no active maskColor uniform, and GL
        // ignores uploads to location -1.
        maskColorLocation = GLES20.glGetUniformLocation(program, "maskColor");
        this.maskColor = maskColor;
    }

    // 传入的fragmentShader不会被使用，固定使用affine变换的shader
    public MaskColorFilter(Context context, int frameWidth, int frameHeight,
                           String fragmentShader, float[] maskColor) {
        // The affine shader scales the texture coordinate to viewport pixels, maps it through the
        // 3x3 affine matrix and divides by the mask size. Mask coordinates outside 0..1 produce a
        // fully transparent fragment.
        super(context, frameWidth, frameHeight, AFFINE_MASK_FRAGMENT_SHADER);
        maskColorLocation = GLES20.glGetUniformLocation(program, "maskColor");
        this.maskColor = maskColor;
    }

    /**
     * glUniform4f writes to the program currently in use, so it only affects this filter while its
     * program is bound. maskColor needs at least four entries, in r, g, b, a order.
     */
    @Override
    public void uploadMaskColor() {
        //设置颜色
        GLES20.glUniform4f(maskColorLocation, maskColor[0], maskColor[1]
                , maskColor[2], maskColor[3]);
    }

    //Mask 正常显示shader
    private static final String MASK_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputMaskTexture;\n" +
            "uniform vec4 maskColor;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     float maska = texture2D(inputMaskTexture, textureCoordinate).a;\n" +
            "     gl_FragColor = vec4(maskColor.rgb ,  maska * maskColor.a);\n" +
            "}";

    //经affine变换后采样mask
    private static final String AFFINE_MASK_FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform mat3 affine;\n" +
            "uniform float viewport_width;\n" +
            "uniform float viewport_height;\n" +
            "uniform float mask_width;\n" +
            "uniform float mask_height;\n" +
            " \n" +
            "uniform sampler2D inputMaskTexture;\n" +
            "uniform sampler2D backgroundTexture;\n" +
            "uniform vec4 maskColor;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     vec2 image_coord = vec2(textureCoordinate.x * viewport_width, textureCoordinate.y * viewport_height);\n" +
            "     vec3 affine_coord = affine * vec3(image_coord, 1.0);\n" +
            "     vec2 tex_coord = vec2(affine_coord.x / mask_width, affine_coord.y / mask_height);\n" +
            "     if (tex_coord.x > 1.0 || tex_coord.x < 0.0 || tex_coord.y > 1.0 || tex_coord.y < 0.0) {gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0); return;}\n" +
            "     float maska = texture2D(inputMaskTexture, tex_coord).a;\n" +
            "     vec4 backgroundColor = texture2D(backgroundTexture, textureCoordinate);\n" +
            "     gl_FragColor = vec4(maskColor.rgb , maska * maskColor.a);\n" +
            "}";
}
