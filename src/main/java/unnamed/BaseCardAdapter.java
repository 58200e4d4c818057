package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.selledex.base.recycler.GMRecyclerAdapter;

/**
 * Creates and binds one kind of card (one view type) of a card list (CardAdapter), and handles a
 * tap on it. adapter is the list the card is shown in.
 */
public abstract class BaseCardAdapter<T, VH extends GMRecyclerAdapter.ItemViewHolder> {
    public CardAdapter adapter;

    public CardAdapter getAdapter() {
        return adapter;
    }

    public abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    public abstract void onBindViewHolder(@NonNull VH holder, @NonNull T data, int position);

    public void onCardItemClick(View view, T data, int position) {
    }

    /** Starts the intent with the page that shows the view as referrer. */
    public void startActivity(Intent intent, View view) {
        Context context = adapter != null && adapter.getContext() != null ? adapter.getContext() : view.getContext();
        ActivityLauncher.startActivity(context, intent, view);
    }
}
