/*
 * Adds a second drawing pass with its own GL program, built from vertexShader and fragmentShader
 * once the parent has initialised. onDraw runs the parent's draw first and then switches to this
 * program. It copies the incoming texture coordinates into a private direct buffer, binds the
 * input texture to unit 3, and draws a four-vertex triangle strip. getProgram exposes this
 * program's id so subclasses can find its uniforms.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * TuSDK 双Pass输入滤镜
 */
public class TuSdkGPUImageTwoPassFilter extends TuSdkGPUImageFilter
{
    /** 顶点着色器 */
    private String vertexShader;
    /** 片元着色器 */
    private String fragmentShader;
    
    /** 图象纹理句柄 */
    private int imageTextureUniform;
    
    /** 输入纹理坐标 */
    private int textureCoordAttrib;
    /** 输入纹理坐标Buffer */
    protected ByteBuffer textureBuffer;
    
    /** 渲染顶点坐标 */
    private int positionAttrib;
    /** 程序ID */
    private int program;

    @Override
    public void onInit()
    {
        super.onInit();

        // The second program is created after super.onInit, so the parent's program exists first.
        program = createProgram(vertexShader, fragmentShader);
        
        positionAttrib = GLES20.glGetAttribLocation(program, "position");
        textureCoordAttrib = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        imageTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    protected void setTextureCoordBuffer(int position, int textureID, FloatBuffer coordBuffer)
    {
        // Only position 2 copies coordinates; any other value leaves the buffer as it was.
        if (position == 2) {
            if (textureBuffer == null) {
                // 初始化纹理坐标Buffer
                textureBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
            } else {
                // Reuses the 32-byte buffer and rewinds it so the new coordinates overwrite the
                // old ones from the start.
                textureBuffer.position(0);
            }
            
            // The float view begins at byte position 0 and holds 8 floats. A source with more than
            // 8 remaining floats throws BufferOverflowException.
            textureBuffer.asFloatBuffer().put(coordBuffer);
        }
    }
    
    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer)
    {
        // The parent's draw runs first; this program then draws the second pass.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        
        // 使用当前着色器
        GLES20.glUseProgram(this.program);
        
        // When the filter is not initialised, nothing is drawn, although the program has already
        // been made current.
        if (!isInitialized()) return;
        
        // 渲染顶点坐标数据
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);
        
        // 输入纹理坐标数据
        textureBuffer.position(0);
        // The parameter textureBuffer hides the field of the same name; the copy goes into the
        // field.
        setTextureCoordBuffer(2, textureId, textureBuffer);
        // Points the attribute at the field copy (this.textureBuffer), not at the caller's buffer.
        GLES20.glVertexAttribPointer(textureCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, this.textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordAttrib);

        // 输入纹理数据
        if (textureId != -1)
        {
            // 像素输出纹理
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            // Unit 3 and sampler value 3 must stay paired. The texture is bound only when
            // textureId is a real id, not -1.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(imageTextureUniform, 3);
        }
        
        // 设置背景
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // 绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // 清除数据
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(textureCoordAttrib);
        // Unbinds the texture from unit 3, the unit still active from the bind above.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
    
    /**
     * 获取渲染程序ID
     */
    public int getProgram()
    {
        return program;
    }
    
    @Override
    public void destroy()
    {
        super.destroy();
        // Deletes the second program after the parent has cleaned up its own state.
        GLES20.glDeleteProgram(this.program);
    }
}
