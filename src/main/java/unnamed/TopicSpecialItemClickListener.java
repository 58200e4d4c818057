package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.topic.bean.TopicSpecial;
import com.torlelia.zhensuo.module.topic.ui.fragment.TopicHomeFragment;

/** A tapped special of the older community home's header: its list opens. */
public class TopicSpecialItemClickListener implements AdapterView.OnItemClickListener {
    private final TopicHomeFragment fragment;

    public TopicSpecialItemClickListener(TopicHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof TopicSpecial) {
            fragment.onSpecialClick((TopicSpecial) item);
        }
    }
}
