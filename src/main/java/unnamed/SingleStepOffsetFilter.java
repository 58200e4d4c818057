/*
 * A GL filter that draws with the beauty fragment shader and supplies its two-component
 * singleStepOffset uniform on every draw.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import com.selledex.live.R;

import java.nio.FloatBuffer;

public class SingleStepOffsetFilter extends BaseGlFilter2 {
    public int singleStepOffsetLocation;
    /**
     * Static and shared by every instance, about 0.0222 and 0.0125.
     */
    public static final float[] singleStepOffset = new float[]{2f / 90, 2f / 160};

    public SingleStepOffsetFilter(Context context) {
        super(context);
    }

    @Override
    public void draw(float[] mMvpMatrix, FloatBuffer vertexBuffer, int coordsSize, int vertexStride,
                     FloatBuffer fragmentBuffer, int fragmentStride) {
        super.draw(mMvpMatrix, vertexBuffer, coordsSize, vertexStride, fragmentBuffer, fragmentStride);
        GLES20.glUniform2fv(singleStepOffsetLocation, 1, singleStepOffset, 0);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after the base init so that programHandle refers to the built program; it is
        // -1 if the shader lacks the uniform.
        singleStepOffsetLocation = GLES20.glGetUniformLocation(programHandle, "singleStepOffset");
    }

    @Override
    public int createProgram(Context context) {
        return ShaderUtils.loadProgram(context, R.raw.vertex_shader, R.raw.fragment_shader_beauty);
    }
}
