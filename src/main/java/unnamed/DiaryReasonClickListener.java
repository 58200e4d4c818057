package unnamed;

import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter;

/** A mixed home diary row's reason bar: as a post row's (TopicReasonClickListener). */
public class DiaryReasonClickListener extends TopicReasonClickListener {
    public DiaryReasonClickListener(MixDataAdapter adapter, HomeMixBean item) {
        super(adapter, item);
    }
}
