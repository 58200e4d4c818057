package unnamed;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A quick adapter over items of several kinds: each item's type (MultiItemEntity.getItemType)
 * picks the row layout registered for it (BaseQuickAdapter's multi-item form).
 */
public abstract class MultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public MultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /** The row layout of items of this type. */
    public void registerLayout(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    /** registerLayout under BRVAH's name. */
    public void addItemType(int type, int layoutResId) {
        registerLayout(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layouts.get(viewType));
    }
}
