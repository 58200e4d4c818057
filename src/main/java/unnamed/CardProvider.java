package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.selledex.base.recycler.GMRecyclerAdapter;

/**
 * BaseCardAdapter under the name some card providers use; their rows are GMRecyclerAdapter
 * ViewHolders.
 */
public abstract class CardProvider<T, VH extends GMRecyclerAdapter.ViewHolder> extends BaseCardAdapter<T, VH> {
    @Override
    public abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    @Override
    public abstract void onBindViewHolder(@NonNull VH holder, @NonNull T data, int position);
}
