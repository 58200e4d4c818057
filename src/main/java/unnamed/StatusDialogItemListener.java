package unnamed;

import com.torlelia.zhensuo.common.view.WMDialog;
import com.torlelia.zhensuo.module.welfare.ui.OrderStatusActivity;

/** The older order page's action dialog: its first item cancels the order, the other only closes it. */
public class StatusDialogItemListener implements WMDialog.OnItemClickListener {
    private final OrderStatusActivity activity;
    private final WMDialog dialog;

    public StatusDialogItemListener(OrderStatusActivity activity, WMDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        dialog.dismiss();
        if (position == 0) {
            OrderStatusActivity.cancel(activity);
        }
    }
}
