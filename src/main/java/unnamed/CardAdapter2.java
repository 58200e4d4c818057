package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.common.bean.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A card list for one RecyclerView and the page it is on: header views first, then the cards,
 * each drawn by the provider registered for its card type.
 */
public class CardAdapter2 extends CardAdapter<Object> {
    private static final int HEADER_TYPE = -1000;

    public RecyclerView recyclerView;
    public PageInfo pageInfo;
    public final List<View> headerViews = new ArrayList<>();

    public CardAdapter2(RecyclerView recyclerView, PageInfo pageInfo) {
        super(recyclerView.getContext(), new ArrayList<>());
        this.recyclerView = recyclerView;
        this.pageInfo = pageInfo;
        // a list that its layout gives no layout manager is a vertical one
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(this);
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyDataSetChanged();
    }

    public void setHeader(View header) {
        addHeaderView(header);
    }

    public void setHeaderView(View header) {
        addHeaderView(header);
    }

    public void addHeader(View header) {
        addHeaderView(header);
    }

    public CardAdapter2 registerCardProvider(int cardType, BaseCardAdapter provider) {
        addProvider(cardType, provider);
        return this;
    }

    public void clearData() {
        clear();
    }

    @Override
    public void addData(List beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        mBeans.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + mBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return HEADER_TYPE - position;
        }
        Object item = mBeans.get(position - headerViews.size());
        return item instanceof MultiItemEntity ? ((MultiItemEntity) item).getItemType() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType <= HEADER_TYPE) {
            View header = headerViews.get(HEADER_TYPE - viewType);
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new GMRecyclerAdapter.BaseViewHolder(header);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < headerViews.size()) {
            return;
        }
        final int cardPosition = position - headerViews.size();
        final BaseCardAdapter provider = providers.get(getItemViewType(position));
        if (provider == null || !(holder instanceof GMRecyclerAdapter.BaseViewHolder)) {
            return;
        }
        final Object item = mBeans.get(cardPosition);
        provider.onBindViewHolder((GMRecyclerAdapter.BaseViewHolder) holder, item, cardPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provider.onCardItemClick(v, item, cardPosition);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(cardPosition, v);
                }
            }
        });
    }
}
