package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.common.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalServiceActivityActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonColumnItem;

/** A tapped service activity opens its page; one without a url does nothing. */
public class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    private final PersonalServiceActivityActivity activity;

    public ServiceItemClickListener(PersonalServiceActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof CommonColumnItem && !TextUtils.isEmpty(((CommonColumnItem) item).url)) {
            activity.startActivity(new Intent(activity, CommonWebViewActivity.class).putExtra("url", ((CommonColumnItem) item).url));
        }
    }
}
