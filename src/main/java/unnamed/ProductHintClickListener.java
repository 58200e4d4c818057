package unnamed;

import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.bean.WMHint;
import com.torlelia.zhensuo.ui.ServiceDetailActivity;

/** The older service page: a tap on the product introduction shows the service's hint under that title. */
public class ProductHintClickListener implements View.OnClickListener {
    private final ServiceDetailActivity activity;

    public ProductHintClickListener(ServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WMHint hint = new WMHint();
        hint.title = ((TextView) v).getText().toString();
        hint.content = ServiceDetailActivity.getService(activity).hint;
        ServiceDetailActivity.showHintFor(activity, hint);
    }
}
