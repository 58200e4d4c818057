package unnamed;

import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter;

/** A mixed home Q&A row's reason bar: as a post row's (TopicReasonClickListener). */
public class QaReasonClickListener extends TopicReasonClickListener {
    public QaReasonClickListener(MixDataAdapter adapter, HomeMixBean item) {
        super(adapter, item);
    }
}
