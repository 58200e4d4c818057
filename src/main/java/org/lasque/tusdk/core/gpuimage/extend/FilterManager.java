/*
 * Singleton entry point that turns a filter code into a rendered bitmap. Creating it also creates
 * or reuses the FilterLocalPackage singleton and registers this manager as the package's config
 * listener, so notifyReady runs when the filter config finishes loading. Each applyFilter overload
 * ends in the five-argument form. That form looks up the option by code, builds a fresh FilterWrap
 * through getFilterWrap, applies the optional parameter, and renders with the given orientation
 * and strength.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkConfigs;
import org.lasque.tusdk.core.secret.FilterAdapter;
import org.lasque.tusdk.core.secret.StatisticsManger;
import org.lasque.tusdk.core.utils.image.ImageOrientation;

/**
 * 滤镜管理器
 * 
 * 
 * 
 */
public class FilterManager implements FilterAdapter.FiltersConfigDelegate
{
    private static FilterManager mInstance;
    private FilterLocalPackage mLocalPackage;
    private FilterManagerDelegate mDelegate;
    
    private FilterManager(TuSdkConfigs configs)
    {
        // FilterLocalPackage.create returns an existing package if one was already made, ignoring
        // these configs in that case. A null package here would make the next line fail.
        mLocalPackage = FilterLocalPackage.create(configs);
        mLocalPackage.setConfigDelegate(this);
    }
    
    /**
     * 获取已经实例化的对象
     * 
     * @return
     */
    public static FilterManager getInstance()
    {
        return mInstance;
    }
    
    /**
     * 创建对象
     * 
     * @param configs
     * @return
     */
    public static FilterManager create(TuSdkConfigs configs)
    {
        // Only the first call with non-null configs builds the manager. Later calls return it
        // unchanged, and earlier null-config calls return null.
        if (mInstance == null && configs != null)
        {
            mInstance = new FilterManager(configs);
        }
        return mInstance;
    }
    
    /* 
     * 私有函数
     */

    /**
     * 滤镜就绪之后通知
     */
    private void notifyReady()
    {
        // Fires only when the package reports ready and a delegate is present. The delegate is
        // then dropped, so each delegate hears onReady at most once.
        if (mLocalPackage.isReady() && mDelegate != null)
        {
            mDelegate.onReady(this);
            mDelegate = null;
        }  
    }
    
    /**
     * 滤镜配置加载监听
     */
    @Override
    public void onFilterConfigLoaded()
    {
        notifyReady();
    }
    
    /**
     * 使用滤镜处理图片
     * 
     * @param srcImage
     * @param code
     *            资源tag
     * @return
     */
    public Bitmap applyFilter(Bitmap srcImage, String code)
    {
        // Chains through the orientation overload, so this renders with ImageOrientation.Up and
        // strength 0.
        return applyFilter(srcImage, code, ImageOrientation.Up);
    }
    
    /**
     * 使用滤镜和参数处理图片
     * 
     * @param srcImage 原始图片
     * @param code 资源tag
     * @param changeValue 滤镜参数
     * @return
     */
    public Bitmap applyFilter(Bitmap srcImage, String code, FilterParameter parameter, float changeValue)
    {
        // No orientation is given here, so the image is rendered with ImageOrientation.Up.
        return applyFilter(srcImage, code, parameter, ImageOrientation.Up, changeValue);
    }
    
    /**
     * 使用滤镜和参数处理图片
     * 
     * @param srcImage 原始图片
     * @param code 资源tag
     * @param changeValue 滤镜参数
     * @return
     */
    public Bitmap applyFilter(Bitmap srcImage, String code, FilterParameter parameter, ImageOrientation orientation, float changeValue)
    {

        // An unknown code gives a null option and so a null wrap. The source bitmap is then
        // returned unchanged, with no error.
        FilterWrap wrap = getFilterWrap(code);
        
        if ( wrap != null )
        {
            // A null parameter arrives here from the overloads without one. applyParameter does
            // nothing when the created filter lacks FilterParameterInterface.
            wrap.applyParameter(parameter);
            // The returned bitmap comes from the wrap's rendering, so callers receive a different
            // Bitmap whenever a filter was found.
            srcImage = wrap.process(srcImage, orientation, changeValue);
        }
        return srcImage;
    }

    /**
     * 使用滤镜处理图片
     * 
     * @param srcImage 原始图片
     * @param code 资源tag
     * @return
     */
    public Bitmap applyFilter(Bitmap srcImage, String code, ImageOrientation orientation)
    {
        return applyFilter(srcImage, code, orientation, 0f);
    }
    
    /**
     * 使用滤镜处理图片
     * 
     * @param srcImage 原始图片
     * @param code 资源tag
     * @param changeValue 滤镜参数
     * @return
     */
    public Bitmap applyFilter(Bitmap srcImage, String code, ImageOrientation orientation, float changeValue)
    {

        // Passing a null parameter lets the wrap keep the preset arguments its constructor applied
        // from the option.
        return applyFilter(srcImage, code, null, orientation, changeValue);
    }
    
    /**
     * 获取滤镜容器
     * 
     * @param code 滤镜资源 tag
     * @return
     */
    public FilterWrap getFilterWrap(String code)
    {
        // Each call builds a new FilterWrap and a new filter, so repeated applyFilter calls share
        // no filter or parameter state.
        FilterOption option = mLocalPackage.findFilterOption(code);
        FilterWrap warp = FilterWrap.create(option);
        // 统计滤镜使用量
        StatisticsManger.recordFilter(option);
        return warp;
    }
    
    
    /* 
     * 代理
     */

    /**
     * 滤镜代理
     */
    public interface FilterManagerDelegate
    {
        /**
         * 滤镜就绪
         * 
         * @param sender
         */
        public void onReady(FilterManager sender);
    }
}
