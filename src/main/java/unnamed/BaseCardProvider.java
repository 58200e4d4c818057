package unnamed;

import com.selledex.base.recycler.GMRecyclerAdapter;

/**
 * BaseCardAdapter under the name some card providers use.
 */
public abstract class BaseCardProvider<T, VH extends GMRecyclerAdapter.BaseViewHolder> extends BaseCardAdapter<T, VH> {
}
