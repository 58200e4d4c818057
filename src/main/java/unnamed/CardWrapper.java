package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.selledex.base.recycler.GMRecyclerAdapter;

/**
 * Shows a ready-made view (a list's title, for instance) as the card of one card type.
 */
public class CardWrapper extends BaseCardAdapter<Object, GMRecyclerAdapter.BaseViewHolder> {
    public View view;

    public CardWrapper(View view) {
        this.view = view;
    }

    @Override
    @NonNull
    public GMRecyclerAdapter.BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view can sit in one place only: a holder made again takes it from the old one.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new GMRecyclerAdapter.BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GMRecyclerAdapter.BaseViewHolder holder, @NonNull Object data, int position) {
    }
}
