package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;

/**
 * The end-of-list card (card type 36) under a short last page: it only says there is no more.
 */
public class FooterCardProvider extends BaseCardAdapter<Object, FooterCardProvider.FooterViewHolder> {

    @Override
    public FooterViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FooterViewHolder(inflater.inflate(R.layout.layout_discovery_home_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FooterViewHolder holder, @NonNull Object data, int position) {
    }

    public static class FooterViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
