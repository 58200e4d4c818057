package org.lasque.tusdk.core.filters.base;

import android.opengl.GLES20;

import org.lasque.tusdk.core.gpuimage.GPUImageFilterGroup;
import org.lasque.tusdk.core.gpuimage.extend.TuSdkGPUImageTwoTextureFilter;

/**
 * TuSdk GPU 柔肤滤镜
 */
public class TuSdkGPUSoftColorFilter extends GPUImageFilterGroup 
{
	private float blurRadius = 1.0f;
	private float intensity = 1.0f;
	private TuSdkGaussianBlurFiveRadiusFilter blurFilter;
    private TuSdkGPUImageTwoTextureFilter textureFilter;
	private int intensityLocation;
	
    public TuSdkGPUSoftColorFilter()
    {
    	this(false);
    }
    
    /**
     * 
     * @param highPrecision 是否使用高精度（7）过滤器
     */
	public TuSdkGPUSoftColorFilter(boolean highPrecision)
    {
		super(null);
		
		// The blur filter is added before the two-texture filter, so the group keeps that order.
		blurFilter = TuSdkGaussianBlurSevenRadiusFilter.createFilter(highPrecision);
		addFilter(blurFilter);

        textureFilter = new TuSdkGPUImageTwoTextureFilter("-ss1");
        addFilter(textureFilter);
	}
	
	/**
	 * 设置模糊半径
	 * 
	 * @param radius
	 */
	public void setBlurRadius(float radius)
	{
		this.blurRadius = radius;
		blurFilter.setRadius(radius);
	}
	
	@Override
	public void onInit()
	{
		super.onInit();
		
		// The uniform belongs to textureFilter's program, so it is looked up after super.onInit().
		intensityLocation = GLES20.glGetUniformLocation(textureFilter.getProgram(), "intensity");

		// Reapply the stored radius and intensity, so values set before onInit() take effect.
		setBlurRadius(this.blurRadius);
		setIntensity(this.intensity);
	}
	
	/**
	 * 设置磨皮强度
	 * 
	 * @param value
	 */
	public void setIntensity(float value)
	{
		intensity = value;
		textureFilter.setFloat(intensityLocation, value);
	}
}
