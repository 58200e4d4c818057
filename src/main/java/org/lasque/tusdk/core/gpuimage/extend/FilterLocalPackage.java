/*
 * Process-wide singleton that fronts a FilterAdapter. Queries for groups, options, names, textures
 * and thumbnails, plus caching, are forwarded unchanged to the adapter built in the constructor.
 * The package also registers itself as that adapter's download delegate and passes each download
 * status change on to its FilterLocalPackageDelegate listeners. create must succeed with non-null
 * configs before getInstance returns anything. FilterWrap and FilterManager depend on that order.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.lasque.tusdk.core.TuSdkConfigs;
import org.lasque.tusdk.core.network.TuSdkDownloadItem;
import org.lasque.tusdk.core.network.TuSdkDownloadManger;
import org.lasque.tusdk.core.secret.FilterAdapter;
import org.lasque.tusdk.core.type.DownloadTaskStatus;

/**
 * 滤镜本地缓存包
 * 
 * 
 * 
 */
public class FilterLocalPackage implements TuSdkDownloadManger.TuSdkDownloadMangerDelegate
{
    /**
     * Set once by the first successful create and never cleared, so it stays null until then.
     */
    private static FilterLocalPackage mInstance;
    private FilterAdapter mAdapter;
    /**
     * Ordered listener list. addDelegate keeps nulls and duplicates out of it.
     */
    private List<FilterLocalPackageDelegate> mDelegates;
    
    private FilterLocalPackage(TuSdkConfigs configs)
    {
        mDelegates = new ArrayList<FilterLocalPackageDelegate>();
        mAdapter = new FilterAdapter(configs);
        // This registration routes the adapter's download events into
        // onDownloadMangerStatusChanged, which forwards them to the listeners.
        mAdapter.setDownloadDelegate(this);
    }

    /**
     * 获取已经实例化的对象
     * 
     * @return
     */
    public static FilterLocalPackage getInstance()
    {
        // Returns null until create has succeeded. FilterWrap dereferences the result without a
        // null check.
        return mInstance;
    }
    
    /**
     * 创建对象
     * 
     * @param configs
     * @return
     */
    public static FilterLocalPackage create(TuSdkConfigs configs)
    {
        // After the first creation, later calls ignore their configs and return the same instance.
        // A call with null configs before any creation returns null and creates nothing.
        if (mInstance == null && configs != null)
        {
            mInstance = new FilterLocalPackage(configs);
        }
        return mInstance;
    }
    
    /* 
     * 属性
     */ 

    /**
     * 获取滤镜配置是否准备就绪
     * 
     * @return
     */
    public boolean isReady()
    {
        return mAdapter.isReady();
    }
    
    /**
     * 获取滤镜分组列表
     * 
     * @return
     */
    public List<FilterGroup> getGroups()
    {
        return mAdapter.getGroups();
    }
    
    /**
     * 获取滤镜名称
     * 
     * @param groupId
     * @return
     */
    public String getFilterName(long groupId)
    {
        return mAdapter.getFilterName(groupId);
    }
    
    /**
     * 获取配置 Json 保存字串
     * 
     * @return
     */
    public JSONObject getConfigJson()
    {
        return mAdapter.getConfigJson();
    }
    
    /**
     * 获取滤镜列表 (如果为 null ， 将获取所有滤镜列表)
     * 
     * @param codes
     * @return
     */
    public List<FilterOption> getFilterOptions(List<String> codes)
    {
        return mAdapter.getFilterOptions(codes);
    }
    
    /**
     * 获取滤镜分组中的滤镜列表
     * 
     * @param group
     * @return
     */
    public List<FilterOption> getFilterOptions(FilterGroup group)
    {
        return mAdapter.getFilterOptions(group);
    }
    
    /**
     * 查询滤镜
     * 
     * @param code 
     * @return 
     */
    public FilterOption findFilterOption(String code)
    {
        return mAdapter.findFilterOption(code);
    }
    
    /* 
     * 滤镜加载
     */

    /**
     * 加载滤镜分组缩略图
     * 
     * @param imageView
     * @return
     */
    public void loadThumb(ImageView imageView)
    {
        mAdapter.loadThumb(imageView);
    }
    
    /**
     * 加载滤镜分组缩略图
     * 
     * @param imageView 图片显示视图
     * @param group 滤镜缩略图
     * @return
     */
    public void loadThumb(ImageView imageView, FilterGroup group)
    {
        mAdapter.loadThumb(imageView, group);
    }
    
    /**
     * 加载滤镜代码的缩略图
     * 
     * @param imageView 图片显示视图
     * @param option 滤镜
     */
    public void loadThumb(ImageView imageView, FilterOption option)
    {
        mAdapter.loadThumb(imageView, option);
    }
    
    /* 
     * 代理
     */

    /**
     * 添加滤镜全局代理
     * 
     * @param delegate
     */
    public void addDelegate(FilterLocalPackageDelegate delegate)
    {
        // Duplicates are detected through List.contains, so the delegate's equals decides what
        // counts as already added.
        if (delegate == null || mDelegates.contains(delegate)) return;
        mDelegates.add(delegate);
    }
    
    /**
     * 移除滤镜全局代理
     * 
     * @param delegate
     */
    public void removeDelegate(FilterLocalPackageDelegate delegate)
    {
        if (delegate == null) return;  
        // Removes only the first equal entry. An unregistered delegate is a no-op.
        mDelegates.remove(delegate);
    }
    
    /**
     * 滤镜资源 下载状态改变通知事件
     * 
     * @param downloadMnager
     * @param item
     * @param status
     */
    @Override
    public void onDownloadMangerStatusChanged(TuSdkDownloadManger downloadMnager,
            TuSdkDownloadItem item, DownloadTaskStatus status)
    {
        // 复制列表，防止遍历时列表发生变化
        List<FilterLocalPackageDelegate> delegates = 
                new ArrayList<FilterLocalPackage.FilterLocalPackageDelegate>(mDelegates);
        
        // Because the loop iterates the snapshot, a delegate added during this dispatch is not
        // called for the current event, and one removed during it still receives it.
        for (FilterLocalPackageDelegate delegate : delegates)
        {
            // Listeners are called in the order they were added, on whatever thread the download
            // manager reports from.
            delegate.onDownloadChanged(this, item, status);
        }
        
    }
    
    /**
     * 设置滤镜配置代理
     *
     * @param configDelegate 滤镜配置监听
     */
    public void setConfigDelegate(FilterAdapter.FiltersConfigDelegate configDelegate)
    {
        // FilterManager passes itself here so that onFilterConfigLoaded reaches its notifyReady.
        mAdapter.setConfigDelegate(configDelegate);
    }
    
    
    
    /**
     * 获取滤镜代码的内置图片数组
     *
     * @return Textures列表
     */
    public List<Bitmap> getTextures(String code)
    {
        // FilterWrap uses this to fetch the bitmaps it hands to texture-aware filters, keyed by
        // the option's code.
        return mAdapter.getTextures(code);
    }
    
    /**
     * 缓存代码的封包
     *
     * @return
     */
    public void cacheGroup(long code)
    {
        mAdapter.cacheGroup(code);
    }
    
    /**
     * 滤镜本地缓存包代理
     */
    public interface FilterLocalPackageDelegate
    {
        /**
         * 滤镜资源 下载状态改变通知事件
         * 
         * @param localPackage
         * @param item
         * @param status
         */
        public void onDownloadChanged(FilterLocalPackage localPackage, TuSdkDownloadItem item, DownloadTaskStatus status);
    }
}
