package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.TopupItem;

import java.util.List;

/** The community home's pinned lines, one title a line, for its rolling notice. */
public class TopupAdapter extends RollingAdapter {
    private final Context context;
    private List<TopupItem> items;

    public TopupAdapter(Context context, List<TopupItem> items) {
        this.context = context;
        this.items = items;
    }

    /** The new lines; the rolling line shows them from its next switch. */
    public void setData(List<TopupItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View createView(ViewGroup parent) {
        return View.inflate(context, R.layout.item_community_home_header_top, null);
    }

    @Override
    public void bindView(View view, Object item) {
        ((TextView) view.findViewById(R.id.topItem_tv_title)).setText(item == null ? "" : ((TopupItem) item).title);
    }
}
