package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/** A row of a QuickAdapter list. */
public class ItemViewHolder extends BaseViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
