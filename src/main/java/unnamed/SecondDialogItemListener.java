package unnamed;

import com.selledex.uikit.view.DialogForItems;

import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivity;

/** The older service detail's "not on sale" sheet: its one item leaves the page. */
public class SecondDialogItemListener implements DialogForItems.ItemClickListener {
    private final WelfareDetailActivity activity;

    public SecondDialogItemListener(WelfareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void click(int position) {
        activity.finish();
    }
}
