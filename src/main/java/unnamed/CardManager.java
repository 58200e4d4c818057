package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.selledex.base.bean.CardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of one feed and the provider of each card type; the card list made on it (CardAdapter)
 * shows them, and each change here shows there.
 */
public class CardManager {
    public final Context context;
    public final List<CardBean> data;
    final SparseArray<BaseCardAdapter> providers = new SparseArray<>();
    CardAdapter adapter;

    public CardManager(Context context, List<CardBean> cards) {
        this.context = context;
        this.data = cards == null ? new ArrayList<CardBean>() : new ArrayList<>(cards);
    }

    public CardManager register(int cardType, BaseCardAdapter provider) {
        providers.put(cardType, provider);
        return this;
    }

    /** How many cards are loaded: the offset of the next page. */
    public int getOffset() {
        return data.size();
    }

    public void addCards(List<CardBean> cards) {
        insertCards(data.size(), cards);
    }

    public void insertCards(int index, List<CardBean> cards) {
        if (cards != null) {
            data.addAll(Math.max(0, Math.min(index, data.size())), cards);
            changed();
        }
    }

    public void insertCard(int index, CardBean card) {
        data.add(Math.max(0, Math.min(index, data.size())), card);
        changed();
    }

    public void removeCard(CardBean card) {
        if (data.remove(card)) {
            changed();
        }
    }

    private void changed() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
