package org.lasque.tusdk.core.filters.base;

import org.lasque.tusdk.core.gpuimage.GPUImageTwoPassTextureSamplingFilter;
import org.lasque.tusdk.core.utils.hardware.TuSdkGPU;

/**
 * TuSdk GPU 五级高斯模糊滤镜
 */
public class TuSdkGaussianBlurFiveRadiusFilter extends GPUImageTwoPassTextureSamplingFilter
{
	
    private float radius = 1.0f;
    
    /**
     * 五级高斯模糊滤镜
     */
    public TuSdkGaussianBlurFiveRadiusFilter()
	{
        // The GPU level is clamped to 2..4. For example, level 1 gives "-sgv2" and "-sgf2", and
        // level 6 gives "-sgv4" and "-sgf4".
        this(Math.max(2, Math.min(TuSdkGPU.getGpuType().getLevel(), 4)));
    }
	
	/**
     * 使用指定级数的着色器
     * 
     * @param level
     */
    private TuSdkGaussianBlurFiveRadiusFilter(int level)
    {
        super(String.format("-sgv%s", level), String.format("-sgf%s", level));
    }
    
    /**
     * 模糊滤镜
     * 
     * @param vertexShader
     * @param fragmentShader
     */
    public TuSdkGaussianBlurFiveRadiusFilter(String vertexShader, String fragmentShader)
    {
    	super(vertexShader, fragmentShader);
    }
    
    /**
     * 设置模糊半径
     * 
     * @param blurRadius 默认: 1
     */
    public void setRadius(float blurRadius)
    {
    	// Store the radius before initTexelOffsets() so that getVerticalTexelOffsetRatio() and
    	// getHorizontalTexelOffsetRatio() return the new value.
    	this.radius = blurRadius;
    	initTexelOffsets();
	}

    /**
     * 模糊半径
     * 
     * @return
     */
    public float getRadius()
	{
    	return radius;
	}

	@Override
	public float getVerticalTexelOffsetRatio()
	{
		return getRadius();
	}

	@Override
	public float getHorizontalTexelOffsetRatio()
	{
		return getRadius();
	}
}
