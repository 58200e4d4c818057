package unnamed;

import com.selledex.uikit.view.WMDialog;
import com.torlelia.zhensuo.ui.ServiceDetailActivity;

/** The booking dialog of the older service page: its first item calls, its second texts. */
public class ServiceDialogItemListener implements WMDialog.OnItemClickListener {
    private final ServiceDetailActivity activity;
    private final ServiceOrderListener listener;

    public ServiceDialogItemListener(ServiceDetailActivity activity, ServiceOrderListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            listener.call();
        } else {
            listener.sms();
        }
    }
}
