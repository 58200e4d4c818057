package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selledex.uikit.view.DialogForItems;

import com.torlelia.zhensuo.module.welfare.bean.WelfareDetail;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivity;

/** The older service detail's call sheet: its one item dials the service's number. */
public class FirstDialogItemListener implements DialogForItems.ItemClickListener {
    private final WelfareDetailActivity activity;

    public FirstDialogItemListener(WelfareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void click(int position) {
        WelfareDetail detail = WelfareDetailActivity.getDetail(activity);
        if (detail != null && !TextUtils.isEmpty(detail.phone)) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.phone)));
        }
    }
}
