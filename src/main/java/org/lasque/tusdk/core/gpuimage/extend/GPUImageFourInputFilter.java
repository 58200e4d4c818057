/*
 * Adds a fourth texture to the three-input filter: input index 4, texture unit 5, sampler
 * "inputImageTexture4" and attribute "inputTextureCoordinate4". setBitmapAtIndex keeps the bitmap
 * and queues an upload through runOnDraw, which creates the texture only while texture4 is -1.
 * onInit looks up the shader handles and queues the kept bitmap again. bindThirdInput first lets
 * the parent bind its inputs, then binds this texture with the coordinate buffer that setRotation
 * builds. GPUImageFiveInputFilter extends this class and passes every index other than 5 down to
 * it.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.lasque.tusdk.core.gpuimage.OpenGlUtils;
import org.lasque.tusdk.core.gpuimage.Rotation;

/**
 * GPUImage 四输入滤镜<br/>
 * 
 * 本类主要通过增加纹理和着色器，在纹理处理上实现四个纹理对目标像素的共同影响，
 * 1个主纹理，三个附加纹理
 * 
 *
 */
public class GPUImageFourInputFilter extends GPUImageThreeInputFilter {
	/**
	 * Looked up from the linked program in onInit, so they are valid only after initialization.
	 */
	public int textureHandle4;
    public int texCoordHandle4;
    
    /** 四号纹理 */
    public int texture4 = -1;
    
    /**
     * Private, so a subclass keeps its own coordinate buffer. Set only by setRotation, which
     * therefore has to run before bindThirdInput.
     */
    private ByteBuffer texCoordBuffer;
    
	Bitmap bitmap4;
    
	@Override
	public void onInit() {
		super.onInit();
		texCoordHandle4 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate4");
        textureHandle4 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture4");
        
        GLES20.glEnableVertexAttribArray(texCoordHandle4);
		
		// Recycled bitmaps are skipped here and again inside the upload task.
		if (bitmap4 != null && !bitmap4.isRecycled())
        {
        	setBitmapAtIndex(bitmap4, 4);
        }
	}
	
	@Override
    public void setBitmapAtIndex(Bitmap bitmap, int index) {
		if (index == 4) {
			// The latest bitmap is kept even after upload, so onInit can queue it again for a new
			// program.
			bitmap4 = bitmap;
			runOnDraw(new Runnable() {
    			@Override
    			public void run() {
    				// Once a texture exists, setting a different bitmap at index 4 queues no
    				// upload until destroy resets texture4 to -1.
    				if (texture4 == -1) {
    					if (bitmap4 != null && !bitmap4.isRecycled()) {
	    					// The upload uses unit 5, the same unit that bindThirdInput later
	    					// binds and hands to the sampler.
	    					GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
	    					texture4 = 
	    		                    OpenGlUtils.loadTexture(
	    		                    		bitmap4, 
	    		                            -1, 
	    		                            false);
    					}
    				}
    			}
    		});
		}else {
			// Other indices go to the three-input parent.
			super.setBitmapAtIndex(bitmap, index);
		}
		
    }
	
	@Override
	public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical)
    {
		super.setRotation(rotation, flipHorizontal, flipVertical);
		texCoordBuffer = createTextureBuffer(rotation, flipHorizontal, flipVertical);
	}
	
	/**
	 * 重写此方法进行多纹理处理
	 */
	@Override
	protected void bindThirdInput() {
		// The parent binds its own extra inputs first, and this texture follows on unit 5.
		super.bindThirdInput();
        
        // 绑定四号混合参数
        GLES20.glEnableVertexAttribArray(texCoordHandle4);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture4);
		// The sampler value 5 has to match GL_TEXTURE5 for the shader to read this texture.
		GLES20.glUniform1i(textureHandle4, 5); 
        ((Buffer)texCoordBuffer).position(0);
        // Two tightly packed floats per vertex, read from the start of the rotated coordinate
        // buffer.
        GLES20.glVertexAttribPointer(texCoordHandle4, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
	}
	
    @Override
    public void destroy() {
        super.destroy();
        
        GLES20.glDeleteTextures(1, new int[] {
                texture4
        }, 0);
        
        // Resetting to -1 lets a later setBitmapAtIndex upload a new texture.
        texture4 = -1;
    }
}
