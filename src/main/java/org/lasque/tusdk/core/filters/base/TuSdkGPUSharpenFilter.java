/*
 * Sharpen filter that exposes its sharpness as a FilterParameter float arg bounded to -4..4 and
 * seeded from e(). setParameter appends the arg to an uninitialized parameter, accepts an
 * initialized one only if it equals the current one, and then applies its args. submitParameter
 * applies only the changed args.
 */
package org.lasque.tusdk.core.filters.base;

import java.util.List;

import org.lasque.tusdk.core.gpuimage.GPUImageSharpenFilter;
import org.lasque.tusdk.core.gpuimage.extend.FilterParameter;

/**
 * TuSdk GPU 锐化滤镜
 */
public class TuSdkGPUSharpenFilter extends GPUImageSharpenFilter implements FilterParameter.FilterParameterInterface {
    private FilterParameter mParameter;

    private void applyArgs(List<FilterParameter.FilterArg> args){
        if(args == null){
            return;
        }
        for(FilterParameter.FilterArg arg : args){
            if(arg == null){
                continue;
            }else if(arg.getKey().equalsIgnoreCase("sharpness")){
                setSharpness(arg.getValue());
            }
        }
    }

    /**
     * 创建滤镜参数
     * @param parameter 滤镜自定义参数
     * @return
     */
    private FilterParameter createParameter(FilterParameter parameter)
    {
        if(parameter == null) parameter = new FilterParameter();
        parameter.appendFloatArg("sharpness", e(), -4, 4);
        return parameter;
    }

    @Override
    public void setParameter(FilterParameter parameter) {
        if(parameter == null){
            return;
        }
        // 判断参数适应
        if(!parameter.isInitialized()){
            mParameter = createParameter(parameter);
        }else if(!getParameter().equals(parameter)){
            // An initialized parameter that differs from this filter's own is rejected without
            // changing mParameter or applying anything.
            return;
        }else{
            mParameter = parameter;
        }
        applyArgs(mParameter.getArgs());
    }

    @Override
    public FilterParameter getParameter() {
        if(mParameter == null){
            mParameter = createParameter(null);
        }
        return mParameter;
    }

    @Override
    public void submitParameter() {
        applyArgs(getParameter().getChangedArgs());
    }
}
