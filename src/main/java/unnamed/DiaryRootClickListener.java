package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.module.home.bean.HomeStaggeredBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter;
import com.torlelia.zhensuo.module.diary.DiaryActivity;

/** A tap on a staggered home card (a diary: its page) opens it. */
public class DiaryRootClickListener implements View.OnClickListener {
    private final HomeStaggeredAdapter.DiaryViewHolder holder;
    private final HomeStaggeredAdapter adapter;

    public DiaryRootClickListener(HomeStaggeredAdapter.DiaryViewHolder holder, HomeStaggeredAdapter adapter) {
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
        v.getContext().startActivity(new Intent(v.getContext(), DiaryActivity.class).putExtra("diary_id", item.diary.id));
    }
}
