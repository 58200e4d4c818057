/*
 * Gaussian blur that loads the level-7 shaders, plus a factory that chooses between it and the
 * five-level filter.
 */
package org.lasque.tusdk.core.filters.base;

import org.lasque.tusdk.core.utils.hardware.TuSdkGPU;

/**
 * TuSdk GPU 七级高斯模糊滤镜
 */
public class TuSdkGaussianBlurSevenRadiusFilter extends TuSdkGaussianBlurFiveRadiusFilter
{
	/**
	 * 七级高斯模糊滤镜
	 */
	public TuSdkGaussianBlurSevenRadiusFilter()
	{
        super("-sgv7", "-sgf7");
    }

	/**
	 * 生成高斯模糊滤镜
	 * 
	 * @param highPrecision 是否使用高精度（7）过滤器
	 * @return
	 */
	public static TuSdkGaussianBlurFiveRadiusFilter createFilter(boolean highPrecision)
	{
		boolean openGLESVersionTooLow = !(TuSdkGPU.getGpuType() instanceof TuSdkGPU.GpuTypeNvidia) && 
										!(TuSdkGPU.getGpuType() instanceof TuSdkGPU.GpuTypeImmersion) &&
										!(TuSdkGPU.getGpuType() instanceof TuSdkGPU.GpuTypeVivante);
		
		// The seven-level filter is returned only when high precision is requested and the GPU
		// type is none of the three checked types. Otherwise the five-level filter is returned.
		return highPrecision && openGLESVersionTooLow ? new TuSdkGaussianBlurSevenRadiusFilter() : new TuSdkGaussianBlurFiveRadiusFilter();
	}
}
