package unnamed;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * A photo filter of the editor: GPUImage filters applied one after another.
 */
public class GPUFilter extends GPUImageFilterGroup {

    public GPUFilter(List<GPUImageFilter> filters) {
        super(filters);
    }
}
