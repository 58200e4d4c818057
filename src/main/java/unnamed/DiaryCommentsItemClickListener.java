package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter;

/** A tap on one of the comments under a mixed home diary row opens the diary. */
public class DiaryCommentsItemClickListener implements AdapterView.OnItemClickListener {
    private final MixDataAdapter adapter;
    private final HomeMixBean item;

    public DiaryCommentsItemClickListener(MixDataAdapter adapter, HomeMixBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.openDiaryDetail(item);
    }
}
