/*
 * Adds a sixth image input to the multi-input filter chain. After the parent's onInit, it looks up
 * "inputTextureCoordinate6" and "inputImageTexture6" in the filter program. It turns the index-6
 * bitmap into a GL texture on the draw thread, and binds that texture to unit 7 with its own
 * rotated coordinate buffer whenever inputs are bound. Any other index goes to the parent.
 * setRotation has to run before bindThirdInput, because the bind reads textureBuffer2 directly.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

import org.lasque.tusdk.core.gpuimage.OpenGlUtils;
import org.lasque.tusdk.core.gpuimage.Rotation;

/**
 * gpuimage six input filter
 */
public class GPUImageSixInputFilter extends GPUImageFiveInputFilter
{
    /** Input texture coordinate 6 */
    public int textureCoordAttrib6;
    /** Input image texture 6 */
    public int imageTextureUniform6;
    /** Input image 6 texture ID */
	public int texture6 = -1;
	
    /** input bitmap 6 */
	Bitmap inputBitmap6;
    
    /** Input texture 6 coordinate buffer */
    private ByteBuffer textureBuffer2;
    
    @Override
	public void onInit()
	{
		super.onInit();
		
		textureCoordAttrib6 = GLES20.glGetAttribLocation(getFilterProgram(), "inputTextureCoordinate6");
		imageTextureUniform6 = GLES20.glGetUniformLocation(getFilterProgram(), "inputImageTexture6");
		
		GLES20.glEnableVertexAttribArray(textureCoordAttrib6);
		
		if (inputBitmap6 != null && !inputBitmap6.isRecycled()) {
			// Replays a bitmap that was set before the program existed, so it is still uploaded
			// once the GL locations are known.
			setBitmapAtIndex(inputBitmap6, 6);
		}
	}
	
	/**
	 * Set Bitmap Resource
	 *
	 * @param bitmap source
	 * @param index Bitmap serial number
	 */
	@Override
	public void setBitmapAtIndex(Bitmap bitmap, int index)
	{
		if (index == 6) {
			inputBitmap6 = bitmap;
			runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // The upload happens at most once: while texture6 holds an id, a newly set
                    // bitmap is stored but not uploaded until destroy resets the id to -1.
                    if (texture6 == -1) {
                        if (inputBitmap6 == null || inputBitmap6.isRecycled()) return;
                        // Unit 7 is selected before loading so the upload uses the same unit that
                        // bindThirdInput samples from.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
                        texture6 = OpenGlUtils.loadTexture(inputBitmap6, -1, false);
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
		// Uses the same rotation and flips as the parent, so this input's eight coordinates line
		// up with the others.
		textureBuffer2 = createTextureBuffer(rotation, flipHorizontal, flipVertical);
	}
	
	@Override
	protected void bindThirdInput()
	{
		super.bindThirdInput();

        // Texture 6 is bound on texture unit 7
		GLES20.glEnableVertexAttribArray(textureCoordAttrib6);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture6);
		// The sampler value 7 must match GL_TEXTURE7 above, or the shader reads whatever texture
		// sits on another unit.
		GLES20.glUniform1i(imageTextureUniform6, 7);
		textureBuffer2.position(0);
		GLES20.glVertexAttribPointer(textureCoordAttrib6, 2, GLES20.GL_FLOAT, false, 0, textureBuffer2);
	}
	
	@Override
	public void destroy()
	{
		super.destroy();
		GLES20.glDeleteTextures(1, new int[]{texture6}, 0);
		// Resetting to -1 lets a re-initialised filter upload its bitmap again through
		// setBitmapAtIndex.
		texture6 = -1;
	}
}
