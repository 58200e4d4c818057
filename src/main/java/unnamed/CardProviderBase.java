package unnamed;

import androidx.annotation.NonNull;

import com.selledex.base.recycler.GMRecyclerAdapter;

/**
 * A card provider for any item type whose holder is one of CardAdapterBase's row holders: binding
 * goes to the onBindViewHolder written for the holder's type (ViewHolder or CardViewHolder).
 */
public abstract class CardProviderBase extends BaseCardProvider<Object, GMRecyclerAdapter.BaseViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull GMRecyclerAdapter.BaseViewHolder holder, @NonNull Object item, int position) {
        if (holder instanceof CardAdapterBase.CardViewHolder) {
            onBindViewHolder((CardAdapterBase.CardViewHolder) holder, item, position);
        } else if (holder instanceof GMRecyclerAdapter.ViewHolder) {
            onBindViewHolder((GMRecyclerAdapter.ViewHolder) holder, item, position);
        }
    }

    public void onBindViewHolder(@NonNull CardAdapterBase.CardViewHolder holder, @NonNull Object item, int position) {
    }

    public void onBindViewHolder(@NonNull GMRecyclerAdapter.ViewHolder holder, @NonNull Object item, int position) {
    }
}
