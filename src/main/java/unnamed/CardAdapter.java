package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selledex.base.bean.CardBean;
import com.selledex.base.recycler.GMRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A feed of cards of several kinds: each item's card type (MultiItemEntity.getItemType) picks the
 * provider (BaseCardAdapter) that creates and binds its row and handles a tap on it.
 */
public class CardAdapter<T> extends GMRecyclerAdapter<T> {
    public final SparseArray<BaseCardAdapter> providers = new SparseArray<>();

    public CardAdapter(Context context, List<T> beans) {
        super(context, beans);
    }

    /** The cards of a CardManager, drawn by its providers; the manager's changes show here. */
    @SuppressWarnings("unchecked")
    public CardAdapter(CardManager cards) {
        super(cards.context, (List<T>) cards.data);
        for (int i = 0; i < cards.providers.size(); i++) {
            addProvider(cards.providers.keyAt(i), cards.providers.valueAt(i));
        }
        cards.adapter = this;
    }

    /** The view type of the header view. */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    /** A view shown above the cards (the older feeds' header), or null. */
    private View header;

    public void addHeaderView(View header) {
        this.header = header;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + headerCount();
    }

    public CardAdapter<T> addProvider(int cardType, BaseCardAdapter provider) {
        provider.adapter = this;
        providers.put(cardType, provider);
        return this;
    }

    public CardAdapter<T> register(int cardType, BaseCardAdapter provider) {
        return addProvider(cardType, provider);
    }

    public CardAdapter<T> registerProvider(int cardType, BaseCardAdapter provider) {
        return addProvider(cardType, provider);
    }

    public BaseCardAdapter getProvider(int cardType) {
        return providers.get(cardType);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return HEADER_TYPE;
        }
        Object item = mBeans.get(position - headerCount());
        return item instanceof MultiItemEntity ? ((MultiItemEntity) item).getItemType() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        BaseCardAdapter provider = providers.get(viewType);
        if (provider == null) {
            // A card of a type no provider knows takes no space.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        provider.adapter = this;
        return provider.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BaseCardAdapter provider = providers.get(getItemViewType(position));
        if (provider == null || !(holder instanceof GMRecyclerAdapter.BaseViewHolder)) {
            return;
        }
        position -= headerCount();
        final Object item = mBeans.get(position);
        final int bindPosition = position;
        provider.onBindViewHolder((GMRecyclerAdapter.BaseViewHolder) holder, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition() - headerCount();
                if (at < 0) {
                    return;
                }
                provider.onCardItemClick(v, item, at);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(at, v);
                }
            }
        });
    }

    /** Empties the list, before a first page is loaded again. */
    public void refresh() {
        mBeans.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        mBeans.clear();
        notifyDataSetChanged();
    }

    /** How many cards are loaded: the offset of the next page. */
    public int getStartNum() {
        return mBeans.size();
    }

    /** Adds the cards that the list doesn't hold yet (by unique id), at the end. */
    public void addWithoutDuplicate(List<? extends T> cards) {
        addWithoutDuplicate(mBeans.size(), cards);
    }

    public void addWithoutDuplicate(int index, List<? extends T> cards) {
        if (cards == null || cards.isEmpty()) {
            return;
        }
        Set<String> ids = new HashSet<>();
        for (T bean : mBeans) {
            String id = uniqueId(bean);
            if (id != null) {
                ids.add(id);
            }
        }
        List<T> fresh = new ArrayList<>();
        for (T card : cards) {
            String id = uniqueId(card);
            if (id == null || ids.add(id)) {
                fresh.add(card);
            }
        }
        int at = Math.max(0, Math.min(index, mBeans.size()));
        mBeans.addAll(at, fresh);
        notifyDataSetChanged();
    }

    private static String uniqueId(Object bean) {
        if (bean instanceof CardBean) {
            String id = ((CardBean) bean).getUniqueId();
            return id == null || id.isEmpty() ? null : ((CardBean) bean).getCardType() + ":" + id;
        }
        return null;
    }

    public void deleteItem(T item) {
        int index = mBeans.indexOf(item);
        if (index >= 0) {
            mBeans.remove(index);
            notifyItemRemoved(index + headerCount());
        }
    }
}
