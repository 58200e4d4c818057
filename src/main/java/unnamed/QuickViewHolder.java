package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/** A row of a QuickAdapter list. */
public class QuickViewHolder extends BaseViewHolder {
    public QuickViewHolder(View view) {
        super(view);
    }
}
