package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter;

/** A tap on a mixed home row's reason bar ("why you see this") opens the page it links to (reason_jump). */
public class TopicReasonClickListener implements View.OnClickListener {
    private final MixDataAdapter adapter;
    private final HomeMixBean item;

    public TopicReasonClickListener(MixDataAdapter adapter, HomeMixBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.reason_jump)), v);
    }
}
