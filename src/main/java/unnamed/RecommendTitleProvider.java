package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.common.likefeeds.listener.IStaticViewClickListener;

/**
 * Shows a ready-made header or title view as the card of one card type; a tap on it goes to the
 * click listener, when one is set.
 */
public class RecommendTitleProvider extends CardWrapper {
    private IStaticViewClickListener clickListener;

    public RecommendTitleProvider(View view) {
        super(view);
    }

    public void setClickListener(IStaticViewClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    @NonNull
    public GMRecyclerAdapter.BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        GMRecyclerAdapter.BaseViewHolder holder = super.onCreateViewHolder(inflater, parent);
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick();
            }
        });
        return holder;
    }
}
