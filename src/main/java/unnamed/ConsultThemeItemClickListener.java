package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.consult.bean.ConsultHomeThemeBean;
import com.torlelia.zhensuo.module.consult.ui.adapter.ConsutlThemeAdapter;

/** A theme of the consult home's grid opens its page (url); one without a url opens nothing. */
public class ConsultThemeItemClickListener implements View.OnClickListener {
    private final ConsutlThemeAdapter.ConsultThemeViewHolder holder;
    private final ConsutlThemeAdapter adapter;

    public ConsultThemeItemClickListener(ConsutlThemeAdapter.ConsultThemeViewHolder holder, ConsutlThemeAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = ((AdapterView<?>) v.getParent()).getPositionForView(v);
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        ConsultHomeThemeBean theme = adapter.getItem(position);
        if (!TextUtils.isEmpty(theme.url)) {
            ActivityLauncher.openUrl(v.getContext(), Uri.parse(theme.url), v);
        }
    }
}
