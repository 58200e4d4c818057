/*
 * Adds a fifth texture to the four-input filter: input index 5, texture unit 6, sampler
 * "inputImageTexture5" and attribute "inputTextureCoordinate5". setBitmapAtIndex keeps the bitmap
 * and queues an upload through runOnDraw, which creates the texture only while texture5 is -1.
 * onInit looks up the shader handles and queues the kept bitmap again. bindThirdInput first lets
 * the parent bind its inputs, then binds this texture with the coordinate buffer that setRotation
 * builds, and destroy deletes the texture and resets it to -1.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.lasque.tusdk.core.gpuimage.OpenGlUtils;
import org.lasque.tusdk.core.gpuimage.Rotation;

/**
 * GPUImage 五输入滤镜<br/>
 * 
 * 本类主要通过增加纹理和着色器，在纹理处理上实现5个纹理对目标像素的共同影响，
 * 1个主纹理，四个附加纹理
 * 
 *
 */
public class GPUImageFiveInputFilter extends GPUImageFourInputFilter {
    
    /**
     * Looked up from the linked program in onInit, so they are valid only after initialization.
     */
    public int textureHandle5;
    public int texCoordHandle5;
    
    /** 五号纹理 */
    public int texture5 = -1;
    
    /**
     * Set only by setRotation. bindThirdInput dereferences it, so setRotation has to be called
     * before drawing.
     */
    private ByteBuffer texCoordBuffer2;
    
	Bitmap bitmap5;
    
	@Override
	public void onInit() {
		super.onInit();
		texCoordHandle5 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate5");
        textureHandle5 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture5");
        
        GLES20.glEnableVertexAttribArray(texCoordHandle5);
		
		// Recycled bitmaps are skipped here and again inside the upload task.
		if (bitmap5 != null && !bitmap5.isRecycled())
        {
        	setBitmapAtIndex(bitmap5, 5);
        }
	}
	
	@Override
    public void setBitmapAtIndex(Bitmap bitmap, int index) {
		if (index == 5) {
			// The latest bitmap is kept even after upload, so onInit can queue it again for a new
			// program.
			bitmap5 = bitmap;
			runOnDraw(new Runnable() {
    			@Override
    			public void run() {
    				// Once a texture exists, setting a different bitmap at index 5 queues no
    				// upload until destroy resets texture5 to -1.
    				if (texture5 == -1) {
    					if (bitmap5 != null && !bitmap5.isRecycled()) {
	    					// The upload uses unit 6, the same unit that bindThirdInput later
	    					// binds and hands to the sampler.
	    					GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
	    					texture5 = 
	    		                    OpenGlUtils.loadTexture(
	    		                    		bitmap5, 
	    		                            -1, 
	    		                            false);
    					}
    				}
    			}
    		});
		}else {
			// Other indices go up the chain, so index 4 and below are handled by the parent
			// classes.
			super.setBitmapAtIndex(bitmap, index);
		}
		
    }
	
	@Override
	public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical)
    {
		super.setRotation(rotation, flipHorizontal, flipVertical);
		texCoordBuffer2 = createTextureBuffer(rotation, flipHorizontal, flipVertical);
	}
	
	/**
	 * 重写此方法进行多纹理处理
	 */
	@Override
	protected void bindThirdInput() {
		// The parent binds its own extra inputs first, and this texture follows on the next unit.
		super.bindThirdInput();
        
        // 五号纹理
        GLES20.glEnableVertexAttribArray(texCoordHandle5);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture5);
		// The sampler value 6 has to match GL_TEXTURE6 for the shader to read this texture.
		GLES20.glUniform1i(textureHandle5, 6); 
        ((Buffer)texCoordBuffer2).position(0);
        // Two tightly packed floats per vertex, read from the start of the rotated coordinate
        // buffer.
        GLES20.glVertexAttribPointer(texCoordHandle5, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer2);
	}
	
    @Override
    public void destroy() {
        super.destroy();
        
        GLES20.glDeleteTextures(1, new int[] {
            texture5
        }, 0);
        
        // Resetting to -1 lets a later setBitmapAtIndex upload a new texture.
        texture5 = -1;
    }
}
