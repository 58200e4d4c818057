package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selledex.live.R;
import com.selledex.live.bean.PlayerBean;
import com.selledex.live.player.widget.DialogWelfare;

/**
 * The older live panels' service card: the room's service by name (or title, when one is given)
 * with its hospital; a tap on either tells the panel through its ServiceItemListener.
 */
public class ServiceDialog extends DialogWelfare {
    public interface ServiceItemListener {
        void onServiceHospitalTap();

        void onServiceDetailTap();
    }

    public ServiceDialog(Context context, PlayerBean.Service service, String title, final ServiceItemListener listener,
                         View.OnClickListener panel) {
        super(context, new OnDialogWelfareClickListener() {
            @Override
            public void clickHospitalHomepage() {
                listener.onServiceHospitalTap();
            }

            @Override
            public void clickWelfare() {
                listener.onServiceDetailTap();
            }
        });
        ((TextView) findViewById(R.id.dialog_welfare_tv_welfare)).setText(title == null || title.isEmpty() ? service.name : title);
    }
}
