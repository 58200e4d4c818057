/*
 * Controls a GPU filter program through five shader values: mixture percent, contrast, saturation,
 * shadows and temperature. Each value is cached in a field and sent to its uniform with setFloat.
 * onInit looks up the uniform locations once the program exists, then replays every cached value,
 * so the setters work before or after init. Temperature is remapped before it is uploaded.
 */
package org.lasque.tusdk.core.filters.base;

import android.opengl.GLES20;

import org.lasque.tusdk.core.gpuimage.extend.TuSdkGPUImageFilter;

/**
 * TuSdk GPU v2 灰度饱和滤镜
 */
public class TuSdkGPUGrayscaleContrastFilter extends TuSdkGPUImageFilter
{
	private int mixturePercentLocation;
	private int contrastLocation;
	private int saturationLocation;
	private int shadowsLocation;
	private int temperatureLocation;

	private float mixturePercent = 0.5f;
	private float contrast = 1.0f;
	private float saturation = 1.0f;
	private float shadows = 0.0f;
	private float temperature = 5000f;
	
	public TuSdkGPUGrayscaleContrastFilter()
	{
		super("-sb1");
	}	
	
	@Override
	public void onInit()
	{
		super.onInit();
		
		// Locations are read after super.onInit(), because the program must exist before its
		// uniforms can be queried.
		mixturePercentLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
		contrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
		saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
		shadowsLocation = GLES20.glGetUniformLocation(getProgram(), "shadows");
		temperatureLocation = GLES20.glGetUniformLocation(getProgram(), "temperature");
		
		setMixturePercent(mixturePercent);
		setContrast(contrast);
		setSaturation(saturation);
		setShadows(shadows);
		setTemperature(temperature);
	}
	
	/**
	 * 设置黑白混合百分比
	 * 
	 * @param value
	 */
	public void setMixturePercent(float value)
	{
		mixturePercent = value;
		setFloat(mixturePercentLocation, value);
	}
	
	/**
	 * 设置对比度
	 * 
	 * @param value
	 */
	public void setContrast(float value)
	{
		contrast = value;
		setFloat(contrastLocation, value);
	}
	
	/**
	 * 设置饱和度
	 * 
	 * @param value
	 */
	public void setSaturation(float value)
	{
		saturation = value;
		setFloat(saturationLocation, value);
	}
	
	/**
	 * 设置阴影
	 * 
	 * @param value
	 */
	public void setShadows(float value)
	{
		shadows = value;
		setFloat(shadowsLocation, value);
	}
	
	/**
	 * 设置色温
	 * 
	 * @param value
	 */
	public void setTemperature(float value)
	{
		temperature = value;
        // The field keeps the raw value, but the shader gets an offset from 5000, scaled more
        // steeply below it. For example, 4000 becomes 0.0004 × -1000 = -0.4, 6000 becomes 0.00006
        // × 1000 = 0.06, and 5000 becomes 0.
        value = value < 5000 ? (float)(0.0004 * (value - 5000.0)) : (float)(0.00006 * (value - 5000.0));
        setFloat(temperatureLocation, value);
	}
}
