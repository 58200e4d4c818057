package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.module.home.bean.HomeStaggeredBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter;

/** A tap on a staggered home card (an operation slot: its url) opens it. */
public class OperationRootClickListener implements View.OnClickListener {
    private final HomeStaggeredAdapter.OperationViewHolder holder;
    private final HomeStaggeredAdapter adapter;

    public OperationRootClickListener(HomeStaggeredAdapter.OperationViewHolder holder, HomeStaggeredAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        HomeStaggeredBean item = adapter.items.get(position);
        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(item.custom.url)));
    }
}
