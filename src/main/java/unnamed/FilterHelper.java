package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The photo editor's filters: their types, names and the GPUImage filters each is made of.
 */
public class FilterHelper {

    public enum FilterType {
        NORMAL, FRESH, WARM, COOL, VIVID, RETRO, MONO
    }

    public static List<FilterItem> getFilterItems() {
        List<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem(FilterType.NORMAL, "原图"));
        items.add(new FilterItem(FilterType.FRESH, "清新"));
        items.add(new FilterItem(FilterType.WARM, "暖阳"));
        items.add(new FilterItem(FilterType.COOL, "冷调"));
        items.add(new FilterItem(FilterType.VIVID, "鲜艳"));
        items.add(new FilterItem(FilterType.RETRO, "复古"));
        items.add(new FilterItem(FilterType.MONO, "黑白"));
        return items;
    }

    public static GPUFilter createFilter(Context context, FilterType type) {
        List<GPUImageFilter> filters;
        switch (type) {
            case FRESH:
                filters = Arrays.<GPUImageFilter>asList(new GPUImageBrightnessFilter(0.08f), new GPUImageSaturationFilter(1.1f));
                break;
            case WARM:
                filters = Arrays.<GPUImageFilter>asList(new GPUImageWhiteBalanceFilter(6500f, 0f));
                break;
            case COOL:
                filters = Arrays.<GPUImageFilter>asList(new GPUImageWhiteBalanceFilter(4200f, 0f));
                break;
            case VIVID:
                filters = Arrays.<GPUImageFilter>asList(new GPUImageSaturationFilter(1.4f), new GPUImageContrastFilter(1.15f));
                break;
            case RETRO:
                filters = Arrays.<GPUImageFilter>asList(new GPUImageSepiaToneFilter(0.6f), new GPUImageVignetteFilter());
                break;
            case MONO:
                filters = Arrays.<GPUImageFilter>asList(new GPUImageGrayscaleFilter());
                break;
            default:
                filters = Arrays.asList(new GPUImageFilter());
                break;
        }
        return new GPUFilter(new ArrayList<>(filters));
    }
}
