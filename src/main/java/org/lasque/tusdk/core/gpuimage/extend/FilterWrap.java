/*
 * Pairs a FilterOption with the GPUImageFilter it creates and prepares that filter for rendering.
 * On construction it applies preset args from the option and attaches texture bitmaps from the
 * FilterLocalPackage singleton, either through FilterTexturesInterface or as extra inputs of a
 * TuSdkGPUImageTwoInputFilter. process renders a bitmap through a new TuSdkGPUImage on each call.
 * The parameter methods forward to the filter only when it implements FilterParameterInterface,
 * and equality follows the option's id.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import android.graphics.Bitmap;

import java.util.List;

import org.lasque.tusdk.core.gpuimage.GPUImageFilter;
import org.lasque.tusdk.core.gpuimage.Rotation;
import org.lasque.tusdk.core.utils.ReflectUtils;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.image.ImageOrientation;

/**
 * 滤镜容器
 * 
 */
public class FilterWrap
{
    /**
     * Stays null when createFilter does not know the option's filterType. hasParameter and
     * setRotation check for this, but process passes the filter on as is.
     */
    private GPUImageFilter filter;
    private FilterOption option;
    
    private FilterWrap(FilterOption option)
    {
        this.option = option;
        if (this.option == null)
        {
            TLog.d("Can not found FilterOption");
            return;
        }
        
        // Each wrap builds its own filter instance, so wraps never share filter state, even for
        // the same option.
        this.filter = this.option.createFilter();
        
        if (this.filter == null)
        {
            TLog.d("Can not found Filter class: %s", ReflectUtils.asString(this.option));
            return;
        }
        
        // 应用预设参数
        if (option.args != null && !option.args.isEmpty())
        {
            // The option's args are applied as progress presets. This is a no-op when the filter
            // lacks FilterParameterInterface.
            applyParameter(new FilterParameter(option.args));
        }
        
        // 设置Textures
        if (this.filter instanceof FilterParameter.FilterTexturesInterface)
        {
            // A filter that implements the textures interface takes this path, even if it is also
            // a two-input filter. Both paths fetch bitmaps by the option's code.
            FilterParameter.FilterTexturesInterface f = (FilterParameter.FilterTexturesInterface) filter;
            
            // Requires FilterLocalPackage.create to have run, because getInstance returns null
            // before that.
            List<Bitmap> images = FilterLocalPackage.getInstance().getTextures(this.option.code);
            
            if (images != null)
            {
                f.setTextures(images);
            }
        }
        else if (filter instanceof TuSdkGPUImageTwoInputFilter)
        {
            attachInputBitmaps((TuSdkGPUImageTwoInputFilter)filter);
        }
        
    }
    
    /**
     * 创建滤镜容器
     * @param option
     * @return
     */
    public static FilterWrap create(FilterOption option) 
    {
        // A null option yields a null wrap, which FilterManager.applyFilter treats as having no
        // filter to apply.
        if (option == null)
        {
            TLog.d("Can not found FilterOption");
            return null;
        }
        return new FilterWrap(option);
    }

    
    private void attachInputBitmaps(TuSdkGPUImageTwoInputFilter filter)
    {
        List<Bitmap> images = FilterLocalPackage.getInstance().getTextures(this.option.code);
        
        if (images == null)
        {
            return;
        }
        
        // 附加纹理从第二个输入开始
        int index = 2;
        // Bitmaps go to consecutive indices in list order: three bitmaps land at indices 2, 3 and
        // 4.
        for (Bitmap bitmap : images) {
            filter.setBitmapAtIndex(bitmap, index++);
        }
    }
    
    /**
     * 运行滤镜处理图片
     * 
     * @param image
     * @return
     */
    public Bitmap process(Bitmap image)
    {
        return process(image, ImageOrientation.Up);
    }
    
    /**
     * 运行滤镜处理图片
     * 
     * @param image
     * @param outputOritation 输出随机附加角度
     * @return
     */
    public Bitmap process(Bitmap image, ImageOrientation outputOritation)
    {
        return process(image, outputOritation, 0f);
    }
    
    /**
     * 运行滤镜处理图片
     * 
     * @param image
     * @param mOutputOritation 输出随机附加角度
     * @param changeValue 指定滤镜强度
     * @return
     */
    public Bitmap process(Bitmap image, ImageOrientation mOutputOritation, float changeValue)
    {
        // A new renderer is made per call, but it reuses this wrap's filter, so parameter changes
        // made on the wrap persist between calls.
        TuSdkGPUImage gpuImage = new TuSdkGPUImage();
        gpuImage.setFilter(getFilter());
        return gpuImage.getRotatedFilteredBitmap(image, mOutputOritation,
                changeValue);
    }


    /**
     * 获取滤镜配置Option
     * 
     * @return
     */
    public FilterOption getOption()
    {
        return option;
    }

    /**
     * 设置 Textures 方向
     * 
     * @param rotation
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical)
    {
        // Applies only to options with texturesKeepInput whose filter is a two-input filter. In
        // any other case the call does nothing.
        if (filter != null && option != null && option.texturesKeepInput && filter instanceof TuSdkGPUImageTwoInputFilter) ((TuSdkGPUImageTwoInputFilter) filter).setRotation(rotation, flipHorizontal, flipVertical); 
    }
    
    /**
     * 为滤镜应用参数
     * 
     * @param parameter
     */
    public void applyParameter(FilterParameter parameter)
    {
        // The parameter reaches the filter only when it supports FilterParameterInterface.
        // Otherwise it is silently dropped.
        if (hasParameter())
        {
            ((FilterParameter.FilterParameterInterface) filter).applyParameter(parameter);
        }
    }

    /**
     * 获取当前滤镜
     * 
     * @return
     */
    public GPUImageFilter getFilter()
    {
        return filter;
    }

    /**
     * 滤镜是否支持调整参数
     * 
     * @return
     */
    public boolean hasParameter()
    {
        return (filter != null) && (filter instanceof FilterParameter.FilterParameterInterface);
    }
    
    /*
     * 克隆 比较
     */
    /**
     * 克隆
     * 
     * @return
     */
    @Override
    public Object clone()
    {
        // Delegates to copy, so the clone has a freshly built filter carrying this wrap's current
        // parameter.
        return copy();
    }
    
    /**
     * 获取滤镜调节参数
     * 
     * @return
     */
    public FilterParameter getParameter() 
    {
        if ( ! hasParameter()) return null;
        // Returns the filter's own parameter object, not a copy made here, so changes to it act on
        // this wrap's filter.
        return ((FilterParameter.FilterParameterInterface)filter).getParameter();
    }
    
    /**
     * 重置滤镜参数到默认值
     * 
     */
    public void resetParameter() 
    {
        if (!hasParameter()) return;
        ((FilterParameter.FilterParameterInterface)filter).resetParameter();
    }
    
    /**
     * 重写比较方法
     * 
     * @param o
     * @return
     */
    @Override 
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof FilterWrap)) return false;
        
        FilterWrap filter = (FilterWrap)o;
        // Delegates to FilterOption.equals, so two wraps are equal when their options share an
        // optionId, whatever their parameters.
        return (this.option.equals(filter.getOption()));
    }

    /**
     * 获取一个新滤镜容器
     * @return
     */
    public FilterWrap copy()
    {
        // Rebuilds the filter from the same option, including presets and textures, and then
        // applies this wrap's current parameter. When the filter has no parameter support,
        // getParameter returns null and applyParameter skips it.
        FilterWrap wrap = FilterWrap.create(getOption());
        if (wrap != null) wrap.applyParameter(getParameter());
        return wrap;
    }
}
