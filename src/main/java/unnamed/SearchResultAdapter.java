package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.base.bean.CardBean;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.bean.OrganizationSearchHintBean;
import com.torlelia.zhensuo.module.newsearch.bean.SearchHorServiceBean;
import com.torlelia.zhensuo.module.newsearch.ui.view.SearchDoubleServiceItem;

import java.util.List;

/**
 * Results of a search inside one hospital: its services (card type 2), and a hint row (card type
 * 3) before the services it recommends when few or none matched.
 */
public class SearchResultAdapter extends CardAdapter<CardBean> {

    public SearchResultAdapter(Context context, List<CardBean> beans) {
        super(context, beans);
        addProvider(2, new ServiceProvider());
        addProvider(3, new HintProvider());
    }

    public static class ServiceProvider extends BaseCardAdapter<SearchHorServiceBean, ServiceProvider.ServiceViewHolder> {

        @Override
        public ServiceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            SearchDoubleServiceItem item = new SearchDoubleServiceItem(parent.getContext());
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ServiceViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull ServiceViewHolder holder, @NonNull SearchHorServiceBean data, int position) {
            ((SearchDoubleServiceItem) holder.itemView).bindData(data);
        }

        @Override
        public void onCardItemClick(View view, SearchHorServiceBean data, int position) {
            if (data != null && !TextUtils.isEmpty(data.gm_url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.gm_url)), view);
            }
        }

        public static class ServiceViewHolder extends GMRecyclerAdapter.BaseViewHolder {
            public ServiceViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public static class HintProvider extends BaseCardAdapter<OrganizationSearchHintBean, HintProvider.HintViewHolder> {

        @Override
        public HintViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new HintViewHolder(inflater.inflate(R.layout.item_organization_search_hint, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HintViewHolder holder, @NonNull OrganizationSearchHintBean data, int position) {
            TextView text = (TextView) holder.itemView.findViewById(R.id.tv_organization_search_hint);
            text.setText(data.isSkusLessThan5 ? R.string.organization_search_few_results : R.string.organization_search_no_results);
        }

        public static class HintViewHolder extends GMRecyclerAdapter.BaseViewHolder {
            public HintViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
