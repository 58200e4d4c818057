package unnamed;

import android.content.Context;
import android.view.View;

import com.selledex.base.recycler.GMRecyclerAdapter;

import java.util.List;

/**
 * GMRecyclerAdapter under the name some list adapters use, with its row holders (ViewHolder,
 * BaseViewHolder, CardViewHolder, ViewHolderBase) and OnItemClickListener.
 */
public abstract class CardAdapterBase<T> extends GMRecyclerAdapter<T> {
    public CardAdapterBase(Context context, List<T> beans) {
        super(context, beans);
    }

    public CardAdapterBase(Context context, List<T> beans, String tag) {
        super(context, beans, tag);
    }

    public static class CardViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        public CardViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ViewHolderBase extends GMRecyclerAdapter.BaseViewHolder {
        public ViewHolderBase(View itemView) {
            super(itemView);
        }
    }
}
