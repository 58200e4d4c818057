/*
 * Reroutes the parent's extended onDraw. The incoming texture and its coordinates are stored as
 * the second input. The parent's three-argument draw then renders with the secondCoord texture and
 * buffers as the main input. setSecondTexture copies coordinates into a reused 32-byte direct
 * buffer.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import android.annotation.SuppressLint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.lasque.tusdk.core.gpuimage.GPUImageTwoInputFilter;

/**
 * TuSDK two texture filter
 */
public class TuSdkGPUImageTwoTextureFilter extends GPUImageTwoInputFilter {
    /**
     * Create two input filter
     *
     * @param fragmentShader Fragment shader (can be NULL)
     */
    public TuSdkGPUImageTwoTextureFilter(String fragmentShader) {
        super(fragmentShader);
    }

    /**
     * Stores the second texture ID and its coordinates when position is 2
     */
    protected void setSecondTexture(int position, int thirdTextureId, FloatBuffer textureCoordBuffer) {
        // Calls with any position other than 2 change nothing.
        if (position != 2) return;

        secondTextureId = thirdTextureId;
        if (secondTextureCoordBuffer == null) {
            secondTextureCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        } else {
            // The existing buffer is rewound so the new coordinates overwrite the old ones from
            // the start.
            secondTextureCoordBuffer.position(0);
        }
        // Holds 8 floats; a source with more remaining throws BufferOverflowException.
        secondTextureCoordBuffer.asFloatBuffer().put(textureCoordBuffer);
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer,
                          final int[] inTexrures, final int offset, final int secondCoordTextureId, final FloatBuffer secondCoordCubeBuffer,
                          final FloatBuffer secondCoordTextureBuffer) {
        // The main texture is stored as the second input before drawing, so the parent's draw
        // samples it alongside secondCoordTextureId.
        setSecondTexture(2, textureId, textureBuffer);
        super.onDraw(secondCoordTextureId, secondCoordCubeBuffer, secondCoordTextureBuffer);
    }
}
