package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;

/**
 * A list's section title row (for example "热门" above a service detail's recommendations).
 */
public class ListCategoryProvider extends BaseCardAdapter<Object, GMRecyclerAdapter.BaseViewHolder> {
    public Context context;
    public String title;

    public ListCategoryProvider(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    @NonNull
    public GMRecyclerAdapter.BaseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_list_category_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GMRecyclerAdapter.BaseViewHolder holder, @NonNull Object dataBean, int position) {
        ((ViewHolder) holder).titleText.setText(title);
    }


    public static class ViewHolder extends GMRecyclerAdapter.BaseViewHolder {
        public TextView titleText;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.list_category_tv_title);
        }
    }
}
