package unnamed;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A one-layout list adapter (BaseQuickAdapter) under the name the list screens use; subclasses
 * bind an item in convert.
 */
public abstract class QuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /** Called when the list is scrolled to its end and the next page is wanted. */
    public interface LoadMoreListener extends BaseQuickAdapter.RequestLoadMoreListener {
    }

    public QuickAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public QuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    public QuickAdapter(int layoutResId) {
        super(layoutResId);
    }
}
