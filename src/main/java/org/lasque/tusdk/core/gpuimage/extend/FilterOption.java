/*
 * Describes a single filter as loaded from JSON. The annotated fields map to JSON keys, while
 * enabled is runtime-only. createFilter maps the numeric filterType to a concrete GPUImageFilter
 * subclass, and FilterWrap relies on both that and args, which it applies as preset parameter
 * values. equals and hashCode look only at optionId, so two options with the same id are
 * interchangeable in collections and in FilterWrap.equals.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import org.lasque.tusdk.core.filters.TuSdkNormalFilter;
import org.lasque.tusdk.core.filters.color.TuSdkGPUColorLomoFilter;
import org.lasque.tusdk.core.filters.color.TuSdkGPUColorLookupFilter;
import org.lasque.tusdk.core.filters.color.TuSdkGPUColorNoirFilter;
import org.lasque.tusdk.core.filters.color.TuSdkGPUColorSelectiveFilter;
import org.lasque.tusdk.core.filters.light.TuSdkLightGlareFilter;
import org.lasque.tusdk.core.filters.skin.TuSdkGPUSkinSmoothFilter;
import org.lasque.tusdk.core.filters.skin.TuSdkSkinColorFilter;
import org.lasque.tusdk.core.gpuimage.GPUImageFilter;
import org.lasque.tusdk.core.utils.json.DataBase;
import org.lasque.tusdk.core.utils.json.JsonBaseBean;

/**
 * 单个滤镜配置选项
 * 
 * 
 * 
 */
public class FilterOption extends JsonBaseBean implements Serializable
{
    private static final long serialVersionUID = -4968925307822656406L;
    /**
     * 滤镜ID
     */
    @DataBase(value = "id")
    public long optionId;
    /**
     * 滤镜 GroupId
     */
    @DataBase(value = "group_id")
    public long groupId;
    /**
     * 滤镜 tag
     */
    @DataBase(value = "code")
    public String code;
    /**
     * 名称
     */
    @DataBase(value = "name")
    public String name;
    /**
     * 缩略图
     */
    @DataBase(value = "thumb")
    public String thumb;
    /**
     * 预览图KEY
     */
    @DataBase(value = "thumb_key")
    public String thumbKey;
    /**
     * 类型
     */
    @DataBase(value = "filter_type")
    public int filterType;
    /**
     * Shaders
     */
    @DataBase(value = "shaders")
    public ArrayList<String> shaders;
    /**
     * 内置图片
     */
    @DataBase(value = "textures")
    public ArrayList<String> textures;
    /**
     * Textures 是否支持 多滤镜组合后 TextureId 保持输入
     */
    @DataBase(value = "textures_keep_input")
    public boolean texturesKeepInput;
    /**
     * 是否支持强度调整
     */
    @DataBase(value = "can_definition")
    public boolean canDefinition;
    /**
     *  固定硬编码KEY
     */
    @DataBase(value = "fk_key")
    public int fkKey;
    /**
     * 颜色
     */
    @DataBase(value = "color")
    public String color;
    /**
     * 参数字典
     */
    @DataBase(value = "args")
    public Hashtable<String, String> args;
    /**
     * 版本
     */
    @DataBase(value = "ver")
    public int ver;

    /**
     * 是否启用
     */
    public boolean enabled;

    /**
     * 获取一个相同的滤镜配置
     * 
     * @return
     */
    public FilterOption copy()
    {
        // The copy leaves thumbKey, shaders, textures and ver at their defaults. Its equals and
        // hashCode still match the source, because both use only optionId.
        FilterOption copy = new FilterOption();
        copy.optionId = this.optionId;
        copy.groupId = this.groupId;
        copy.code = this.code;
        copy.name = this.name;
        copy.thumb = this.thumb;
        copy.filterType = this.filterType;
        copy.texturesKeepInput = this.texturesKeepInput;
        copy.canDefinition = this.canDefinition;
        copy.fkKey = this.fkKey;
        copy.enabled = this.enabled;
        copy.color = this.color;
        // An empty args map is not copied, so the copy then has null args rather than an empty
        // map.
        if (args != null && !args.isEmpty())
        {
            // The copy gets its own Hashtable with the same string entries, so putting or removing
            // keys on one map does not affect the other.
            copy.args = new Hashtable<String, String>(args);
        }
        return copy;
    }

    /**
     * 创建滤镜
     *
     * @return {@link GPUImageFilter }
     */
    public GPUImageFilter createFilter()
    {
        GPUImageFilter filter = null;
        
        // Types not listed, for example 48, leave filter null. FilterWrap then logs the option and
        // keeps no filter, so the wrap renders with a null filter.
        switch (filterType)
        {
            case 0:
                filter = new TuSdkNormalFilter();
                break;
            case 16:
                filter = new TuSdkGPUColorLookupFilter();
                break;
            case 32:
                filter = new TuSdkGPUColorLomoFilter();
                break;
            case 64:
                filter = new TuSdkLightGlareFilter();
                break;
            case 96:
                filter = new TuSdkGPUSkinSmoothFilter();
                break;
            case 97:
                filter = new TuSdkSkinColorFilter();
                break;
            case 98:
                filter = new TuSdkGPUColorSelectiveFilter();
                break;
            case 240:
                filter = new TuSdkGPUColorNoirFilter();
                break;
        }
        return filter;
    }
    
    /* 
     * getter / seter
     */

    /**
     * 获取名称
     * 
     * @return
     */
    public String getDisplayName()
    {
        // When name is null, the fallback is built from code: code "abc" gives "lsq_filter_abc".
        return (this.name == null) ? String.format("lsq_filter_%s", this.code) : this.name;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof FilterOption)) return false;

        FilterOption option = (FilterOption)o;
        // Only optionId is compared, so options with different code, name or args are equal when
        // their ids match.
        if (optionId == option.optionId)
        {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit id into an int by XORing its high and low halves, the same way
        // Long.hashCode does. For example, id 0x100000002 gives 1 ^ 2 = 3.
        return (int)(optionId ^ (optionId >>> 32));
    }
}
