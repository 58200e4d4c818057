/*
 * Adds a third image input to the two-input filter, using sampler "inputImageTexture3" on texture
 * unit 4 and attribute "inputTextureCoordinate3". A bitmap for index 3 is stored and uploaded
 * lazily on the draw thread. Every other index goes to the parent, which only acts on index 2.
 * setRotation builds this input's coordinate buffer through createTextureBuffer, which later
 * subclasses reuse for their own inputs. Each override of bindThirdInput calls super first, so a
 * chain of subclasses binds its inputs in ascending order. The protected constructor passes a null
 * fragment shader to the parent.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.lasque.tusdk.core.gpuimage.OpenGlUtils;
import org.lasque.tusdk.core.gpuimage.Rotation;
import org.lasque.tusdk.core.gpuimage.util.TextureRotationUtil;

/**
 * gpuimage 三输入滤镜
 */
public class GPUImageThreeInputFilter extends TuSdkGPUImageTwoInputFilter
{
    /** 输入纹理3坐标 */
    public int textureCoordAttrib3;
    /** 输入图片纹理3 */
    public int imageTextureUniform3;
    /** 输入图片纹理3 ID */
    public int texture3 = -1;

    /** 输入图片Bitmap3 */
    Bitmap inputBitmap3;
    
    /** 输入纹理3坐标Buffer */
    private ByteBuffer textureBuffer;
    
    @Override
	public void onInit()
	{
		super.onInit();
		
		textureCoordAttrib3 = GLES20.glGetAttribLocation(getFilterProgram(), "inputTextureCoordinate3");
		imageTextureUniform3 = GLES20.glGetUniformLocation(getFilterProgram(), "inputImageTexture3");
		
		GLES20.glEnableVertexAttribArray(textureCoordAttrib3);
		
		if (inputBitmap3 != null && !inputBitmap3.isRecycled()) {
			// A bitmap set before init is replayed here so it is uploaded once the sampler and
			// attribute locations are known.
			setBitmapAtIndex(inputBitmap3, 3);
		}
	}
	
	/**
	 * 设置Bitmap资源
	 * 
	 * @param bitmap 源
	 * @param index Bitmap序号
	 */
	@Override
	public void setBitmapAtIndex(Bitmap bitmap, int index)
	{
		if (index == 3) {
			inputBitmap3 = bitmap;
			runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // The upload happens only while texture3 is -1, so replacing the bitmap has no
                    // effect on the GPU until destroy clears the id.
                    if (texture3 == -1) {
                        if (inputBitmap3 == null || inputBitmap3.isRecycled()) return;
                        // Unit 4 is selected before loading to match the unit and sampler value
                        // used in bindThirdInput.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                        texture3 = OpenGlUtils.loadTexture(inputBitmap3, -1, false);
                    }
                }
            });
		} else {
			super.setBitmapAtIndex(bitmap, index);
		}
	}
	
	@Override
	public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical)
	{
		super.setRotation(rotation, flipHorizontal, flipVertical);
		textureBuffer = createTextureBuffer(rotation, flipHorizontal, flipVertical);
	}
	
	/**
	 * Builds a 32-byte native-order direct buffer, which is 8 floats: one (s, t) pair for each of
	 * the four quad corners. The rotation array must hold no more than 8 floats, or put throws
	 * BufferOverflowException.
	 */
	protected ByteBuffer createTextureBuffer(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical)
	{
		float[] textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
		ByteBuffer bb = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
		FloatBuffer fb2 = bb.asFloatBuffer();
		fb2.put(textureCords);
		// Flipping the float view leaves the returned byte buffer at position 0, which is what
		// glVertexAttribPointer reads from.
		fb2.flip();
		return bb;
	}
	
	@Override
	protected void bindThirdInput()
	{
	    super.bindThirdInput();
        // 纹理3绑定到纹理单元4
	    
		GLES20.glEnableVertexAttribArray(textureCoordAttrib3);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture3);
		// Sampler value 4 ties the shader's inputImageTexture3 to GL_TEXTURE4 selected just above.
		GLES20.glUniform1i(imageTextureUniform3, 4);
		// Rewinds so GL reads the coordinates from the first float each draw.
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(textureCoordAttrib3, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
	}
	
	@Override
	public void destroy()
	{
		super.destroy();
		GLES20.glDeleteTextures(1, new int[]{texture3}, 0);
		texture3 = -1;
	}
	
	/**
	 * The null shader follows the parent constructor's note that the fragment shader can be NULL.
	 */
	protected GPUImageThreeInputFilter()
	{
		super(null);
	}
}
