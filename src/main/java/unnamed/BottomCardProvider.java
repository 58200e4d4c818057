package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.selledex.base.bean.CardBean;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;

/** The card at the end of a finished list (card type 36): a "no more content" line. */
public class BottomCardProvider extends BaseCardAdapter<CardBean, GMRecyclerAdapter.ItemViewHolder> {

    @Override
    public GMRecyclerAdapter.ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new GMRecyclerAdapter.ItemViewHolder(inflater.inflate(R.layout.card_bottom_no_more, parent, false));
    }

    /** In a staggered grid the card spans every column. */
    private boolean fullSpan;

    public BottomCardProvider forStaggeredLayout() {
        fullSpan = true;
        return this;
    }

    @Override
    public void onBindViewHolder(@NonNull GMRecyclerAdapter.ItemViewHolder holder, @NonNull CardBean data, int position) {
        android.view.ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (fullSpan && lp instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams) {
            ((androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
