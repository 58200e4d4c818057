package unnamed;

import com.torlelia.zhensuo.module.topic.ui.fragment.TopicSearchFragment;

/** A tapped word of the diary search's history: searched again, as a hot word is. */
public class HistoryTagClickListener extends HotWordClickListener {
    public HistoryTagClickListener(TopicSearchFragment fragment, String word) {
        super(fragment, word);
    }
}
