package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlelia.zhensuo.module.consult.bean.ScienceKnowledgeBean;
import com.torlelia.zhensuo.module.consult.ui.adapter.ConsultScienceAdapter;

/** A consult home's knowledge item opens its page (wiki_url); one without a url opens nothing. */
public class ConsultScienceItemClickListener implements View.OnClickListener {
    private final ConsultScienceAdapter.ConsultScienceViewHolder holder;
    private final ConsultScienceAdapter adapter;

    public ConsultScienceItemClickListener(ConsultScienceAdapter.ConsultScienceViewHolder holder, ConsultScienceAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The row's place in the list, less the list's headers (the consult home's header).
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v) - (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        ScienceKnowledgeBean item = adapter.getItem(position);
        if (!TextUtils.isEmpty(item.wiki_url)) {
            ActivityLauncher.openUrl(v.getContext(), Uri.parse(item.wiki_url), v);
        }
    }
}
