/*
 * Holds a filter's adjustable arguments as an ordered list of FilterArg entries. Each entry keeps
 * a raw value in [minValue, maxValue] and exposes it as a progress in [0, 1]. Optional presets,
 * keyed by argument name, can replace an argument's default when it is added. Every real change
 * through setProgress or reset raises a changed flag, and takeChangedArgs collects the flagged
 * arguments and clears their flags, so a filter can push only what moved since the last take. Name
 * lookups ignore case.
 */
package org.lasque.tusdk.core.gpuimage.extend;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.lasque.tusdk.core.utils.StringHelper;

/**
 * 滤镜调整参数
 * 
 * 
 * 
 */
public class FilterParameter
{
    private List<FilterArg> args;
    /**
     * Set by the first addArg with a non-null name. hasArgs reports this flag, not the list size.
     */
    private boolean hasAddedArgs;
    /**
     * Values are read as progress strings in [0, 1], not as raw argument values. addArg consults
     * them.
     */
    private Map<String, String> presets;

    public FilterParameter()
    {
        this.args = new ArrayList<FilterArg>();
    }

    /**
     * FilterWrap passes FilterOption.args here so the option's presets become the starting values.
     */
    public FilterParameter(Map<String, String> presets)
    {
        this();
        this.presets = presets;
    }

    /**
     * 重置参数指定状态
     * 
     * @param argName
     */
    public void resetArg(String argName)
    {
        // Blank or unknown names are ignored, and reset only flags the argument if its value
        // actually moves back.
        FilterArg arg = this.findArg(argName);

        if (arg != null)
        {
            arg.reset();
        }
    }

    /**
     * 设置指定参数的进度
     * 
     * @param argName
     * @param progress
     */
    public void setArgValue(String argName, float progress)
    {
        // progress is a fraction of the argument's range, not a raw value, and setProgress clamps
        // it to [0, 1].
        FilterArg arg = this.findArg(argName);

        if (arg != null)
        {
            arg.setProgress(progress);
        }
    }

    /**
     * 添加参数
     * 
     * @param argName
     * @param defaultValue
     * @param minValue
     * @param maxValue
     */
    public void addArg(String argName, float defaultValue, float minValue, float maxValue)
    {
        // Duplicate names are not rejected. findArg and the setters then act only on the first
        // argument added under that name.
        if (argName == null) return;

        this.hasAddedArgs = true;
        FilterArg arg = this.new FilterArg();
        arg.name = argName;
        arg.value = defaultValue;
        arg.defaultValue = defaultValue;
        arg.minValue = minValue;
        arg.maxValue = maxValue;

        // A preset is a progress: with min 0 and max 2, the preset "0.25" gives a value of 0.5,
        // and that value becomes the new default. Presets outside [0, 1], such as "1.5", are
        // ignored, and defaultValue stays as passed.
        if (this.presets != null && this.presets.containsKey(argName))
        {
            String argToken = this.presets.get(argName);
            float number = StringHelper.parseFloat(argToken);
            if (number >= 0f && number <= 1f)
            {
                arg.setProgress(number);
                // Clears the flag set by setProgress so that a preset value is not reported by
                // takeChangedArgs as a user change.
                arg.changed = false;
                arg.defaultValue = arg.getValue();
            }
        }

        this.args.add(arg);
    }

    /**
     * 是否已添加参数
     * 
     * @return
     */
    public boolean hasArgs()
    {
        return this.hasAddedArgs;
    }

    /**
     * 获取参数列表
     * 
     * @return
     */
    public List<FilterArg> getArgs()
    {
        return this.args;
    }

    /**
     * 查找指定参数
     * 
     * @param argName
     * @return
     */
    public FilterArg findArg(String argName)
    {
        if (StringHelper.isBlank(argName))
        {
            return null;
        }

        // Case-insensitive match that returns the first hit. getName is never null here because
        // addArg rejects null names.
        for (FilterArg item : this.args)
        {
            if (item.getName().equalsIgnoreCase(argName))
            {
                return item;
            }
        }

        return null;
    }

    /**
     * 添加偏移值
     * 
     * @param argName
     * @param deltaValue
     */
    public void addArgValue(String argName, float deltaValue)
    {
        FilterArg arg = this.findArg(argName);

        if (arg != null)
        {
            // The delta is in progress units and the result is clamped. For example, a progress of
            // 0.9 plus a delta of 0.3 ends at 1.
            arg.setProgress(arg.getProgress() + deltaValue);
        }
    }

    /**
     * 获取参数名称列表
     * 
     * @return
     */
    public List<String> getArgNames()
    {
        // Names come back in the order the arguments were added.
        List<String> names = new ArrayList<String>(this.args.size());
        for (FilterArg arg : this.args)
        {
            names.add(arg.getName());
        }
        return names;
    }

    /**
     * 获取参数数量
     * 
     * @return
     */
    public int getArgCount()
    {
        return this.args == null ? 0 : this.args.size();
    }

    /**
     * 获取已更改的参数
     * 
     * @return
     */
    public ArrayList<FilterArg> takeChangedArgs()
    {
        // This read consumes the flags: a second call with no changes in between returns an empty
        // list.
        ArrayList<FilterArg> ags = new ArrayList<FilterArg>();

        // 获得需要更新的参数
        for (FilterArg arg : this.getArgs())
        {
            if (arg.changed)
            {
                arg.changed = false;
                ags.add(arg);
            }
        }

        return ags;
    }

    /**
     * 比较参数是否相同
     * 
     * @param o
     * @return
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof FilterParameter)) return false;

        FilterParameter filter = (FilterParameter)o;

        // 数量相同 比较参数名
        if (this.args.size() == filter.getArgs().size())
        {
            List<FilterArg> fargs = filter.getArgs();
            for (int i = 0, len = fargs.size(); i < len; i++)
            {
                if (!fargs.get(i).name.equalsIgnoreCase(this.args.get(i).name))
                {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 重置所有参数
     */
    public void resetArgs()
    {
        // Only arguments whose value differs from defaultValue are flagged as changed. After
        // presets, that default is the preset value.
        for (FilterArg arg : this.getArgs())
        {
            arg.reset();
        }
    }

    /**
     * 滤镜AfterTreatment支持
     * 
     */
    public interface FilterParameterInterface
    {
        /**
         * 应用滤镜参数
         * 
         * @param filterParameter
         */
        public void applyParameter(FilterParameter filterParameter);

        /**
         * 获取滤镜调节参数
         * 
         * @return
         */
        public FilterParameter getParameter();

        /**
         * 重置滤镜参数到默认值
         * 
         */
        public void resetParameter();
    }

    /**
     * FilterTextureInterface
     * 
     */
    public interface FilterTexturesInterface
    {
        /**
         * 设置Textures
         * 
         * @param bitmaps
         */
        public void setTextures(List<Bitmap> bitmaps);
    }

    /**
     * 滤镜参数项
     */
    public class FilterArg
    {
        /**
         * name and the bounds are written only by addArg, since the fields are private to this
         * class and its outer class.
         */
        private String name;
        private float value;
        private float defaultValue;
        private float minValue;
        private float maxValue;
        /**
         * Raised by setProgress and reset, and cleared by takeChangedArgs or by addArg after a
         * preset.
         */
        private boolean changed;

        /**
         * 获取参数进度
         * 
         * @return
         */
        public float getProgress()
        {
            // Maps value to [0, 1]: with min -1, max 1 and value 0, the progress is 0.5. When
            // minValue equals maxValue the division is by zero, giving NaN or an infinity.
            return (this.value - this.minValue) / (this.maxValue - this.minValue);
        }

        /**
         * 设置参数进度
         * 
         * @param progress
         */
        public void setProgress(float progress)
        {
            // Out-of-range input is clamped rather than rejected, so -0.2 becomes 0 and 1.7
            // becomes 1.
            if (progress < 0f)
            {
                progress = 0;
            }
            else if (progress > 1f)
            {
                progress = 1f;
            }

            // Nothing happens when the progress is unchanged, so changed marks only real movement.
            // With min 0 and max 10, a progress of 0.3 sets value to 3.
            if (this.getProgress() != progress)
            {
                this.changed = true;
                this.value = (this.maxValue - this.minValue) * progress + this.minValue;
            }
        }

        /**
         * 获取参数当前值
         * 
         * @return
         */
        public float getValue()
        {
            return this.value;
        }

        /**
         * 恢复默认值
         */
        public void reset()
        {
            // Float equality is exact here, so any difference from the default counts as a change.
            if (this.value != this.defaultValue)
            {
                this.value = this.defaultValue;
                this.changed = true;
            }
        }

        /**
         * 获取参数名称
         * 
         * @return
         */
        public String getName()
        {
            return this.name;
        }
    }
}
