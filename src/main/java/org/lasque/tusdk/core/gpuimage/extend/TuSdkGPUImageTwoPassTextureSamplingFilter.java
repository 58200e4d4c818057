/*
 * Passes texel offsets to both passes of the two-pass filter. The parent's filter program gets a
 * horizontal step, and the second program from getProgram gets a vertical step. Each step is a
 * factor divided by the output size in pixels. Uniform locations are looked up after both programs
 * exist. The default factors of 1 are re-applied on every output size change, so the offsets track
 * the current size.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import android.opengl.GLES20;

/**
 * TuSDK 双Pass输入滤镜
 */
public class TuSdkGPUImageTwoPassTextureSamplingFilter extends TuSdkGPUImageTwoPassFilter
{
    /** 输入纹理比例 - 宽度 **/
    private float widthFactor;
    /** 输入纹理比例 - 高度 **/
    private float heightFactor;
    
    /** 变量 - 第一次采样纹理距离(宽度) */
    private int widthOffsetLocation;
    /** 变量 - 第一次采样纹理距离(高度) */
    private int heightOffsetLocation;
    
    /** 变量 - 第二次采样纹理距离(宽度) */
    private int secondWidthOffsetLocation;
    /** 变量 - 第二次采样纹理距离(高度) */
    private int secondHeightOffsetLocation;
    
    @Override
    public void onInit()
    {
        super.onInit();
        
        initUniformLocations();
    }
    
    @Override
    public void onOutputSizeChanged(final int width, final int height)
    {
       super.onOutputSizeChanged(width, height);
       
       // The offsets depend on the output size, so they are recomputed here. This also replaces
       // any custom factor with the defaults.
       applyDefaultFactors();
    }
    
    /**
     * 设置第一次采样纹理距离
     */
    protected void setFirstPassWidthOffset(final float widthOffset)
    {
        // Before init the factor is stored but no uniform is set.
        if (!isInitialized()) return;
        
        // Turns a pixel factor into a texture-space step. With factor 1 and width 720 this is
        // 1/720, about 0.00139, which is one texel. The zero height offset keeps the first pass
        // sampling horizontally.
        setFloat(widthOffsetLocation, widthOffset / getOutputWidth());
        setFloat(heightOffsetLocation, 0.0f);
    }
    
    /**
     * 设置第二次采样纹理距离
     */
    protected void setSecondPassWidthOffset(final float heightOffset)
    {
        if (!isInitialized()) return;
        
        setFloat(secondWidthOffsetLocation, 0.0f);
        // Only a vertical step is set for the second pass. For example, factor 2 and height 1280
        // give 2/1280 = 0.0015625.
        setFloat(secondHeightOffsetLocation, heightOffset / getOutputHeight());
    }
    
    /**
     * 输入纹理比例 - 高度
     */
    public void setHeightFactor(float heightFactor)
    {
        this.heightFactor = heightFactor;
        // Despite the method's name, the height factor drives the second pass's vertical offset.
        setSecondPassWidthOffset(this.heightFactor);
    }
    
    /**
     * 输入纹理比例 - 宽度
     */
    public void setWidthFactor(float widthFactor)
    {
        this.widthFactor = widthFactor;
        setFirstPassWidthOffset(this.widthFactor);
    }
    
    /** 获取渲染变量ID */
    protected void initUniformLocations()
    {
        widthOffsetLocation = GLES20.glGetUniformLocation(getFilterProgram(), "texelWidthOffset");
        heightOffsetLocation = GLES20.glGetUniformLocation(getFilterProgram(), "texelHeightOffset");
        
        // The same uniform names are looked up in the second program; locations belong to each
        // program separately.
        secondWidthOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
        secondHeightOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
    }
    
    /**
     * 应用默认输入纹理比例
     */
    protected void applyDefaultFactors()
    {
        // Subclasses change the defaults by overriding the two getters; these calls overwrite any
        // factor set earlier.
        setWidthFactor(getDefaultWidthFactor());
        setHeightFactor(getDefaultHeightFactor());
    }
    
    /**
     * 获取输入纹理比例 - 高度
     */
    public float getDefaultHeightFactor()
    {
        return 1.0f;
    }
    
    /**
     * 获取输入纹理比例 - 宽度
     */
    public float getDefaultWidthFactor()
    {
        return 1.0f;
    }
}
