/*
 * Holds one filter group as read from JSON. Each @DataBase annotation maps a field to a JSON key,
 * while sdkFile and selected are runtime state with no key. The group owns a list of FilterOption
 * entries: getFilterOption scans that list by id, getDefaultFilterOption runs the same lookup with
 * defaultFilterId, and copy duplicates only the descriptive fields.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import java.io.Serializable;
import java.util.ArrayList;

import org.lasque.tusdk.core.secret.TuSdkFile;
import org.lasque.tusdk.core.utils.json.DataBase;
import org.lasque.tusdk.core.utils.json.JsonBaseBean;

/**
 * 滤镜组合
 *
 */
public class FilterGroup extends JsonBaseBean implements Serializable
{
    private static final long serialVersionUID = 8451480274529438983L;
    /**
     * 滤镜组合ID
     */
    @DataBase(value = "id")
    public long groupId;
    /**
     * 包文件地址
     */
    @DataBase(value = "file")
    public String file;
    /**
     * 校验规则
     */
    @DataBase(value = "valid_type")
    public int validType;
    
    /**
     * 验证KEY
     */
    @DataBase(value = "valid_key")
    public String validKey;
    
    /**
     * 滤镜组合代码(唯一)
     */
    @DataBase(value = "code")
    public String code;
    
    /**
     * 滤镜组合名称
     */
    @DataBase(value = "name")
    public String name;
    
    /**
     * 列表显示图片
     */
    @DataBase(value = "thumb")
    public String thumb;
    
    /**
     * 预览图KEY
     */
    @DataBase(value = "thumb_key")
    public String thumbKey;
    
    /**
     * 默认滤镜ID
     */
    @DataBase(value = "default_filter_id")
    public long defaultFilterId;
    
    /**
     * 滤镜组合中的滤镜列表
     */
    @DataBase(value = "filters")
    public ArrayList<FilterOption> filters;
    
    /**
     * 滤镜组合 背景颜色
     */
    @DataBase(value = "color")
    public String color;
    
    /**
     * 本地缓存文件
     */
    public TuSdkFile sdkFile;
    
    /**
     * 是否正在被选中
     */
    public boolean selected;
    
    /**
     * 获取一个相同的滤镜组合（不包含滤镜）
     * 
     * @return
     */
    public FilterGroup copy()
    {
        // The copy keeps groupId, code, name, thumb, defaultFilterId, color and selected. It
        // leaves file, validType, validKey, thumbKey, filters and sdkFile at their defaults, so
        // getDefaultFilterOption on a copy returns null.
        FilterGroup copy = new FilterGroup();
        copy.groupId = this.groupId;
        copy.code = this.code;
        copy.name = this.name;
        copy.thumb = this.thumb;
        copy.defaultFilterId = this.defaultFilterId;
        copy.color = this.color;
        copy.selected = this.selected;
        return copy;
    }

    /**
     * 滤镜组合中查找滤镜
     *
     * @param filterId
     * @return
     */
    public FilterOption getFilterOption(long filterId)
    {
        // A linear scan that returns the first entry whose optionId matches. A null list or no
        // match gives null.
        if (filters != null)
        {
            for (FilterOption filter : filters)
            {
                if (filter.optionId == filterId) return filter;
            }
        }
        return null;
    }

    /**
     * 获取默认滤镜
     * 
     * @return
     */
    public FilterOption getDefaultFilterOption()
    {
        // Returns null when defaultFilterId matches no entry, for example when the field is left
        // at 0 and no filter has id 0.
        return getFilterOption(defaultFilterId);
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
        // When name is null, the fallback is built from code: code "abc" gives
        // "lsq_filter_group_abc", and a null code gives "lsq_filter_group_null".
        return (this.name == null) ? String.format("lsq_filter_group_%s", this.code) : this.name;  
    }
    
}
