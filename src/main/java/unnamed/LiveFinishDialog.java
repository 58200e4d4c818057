package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selledex.live.R;
import com.selledex.live.bean.PlayerBean;

/**
 * Shown to the audience when the broadcast has ended: the anchor, how many watched, and a button
 * that closes the room.
 */
public class LiveFinishDialog extends DialogFragment {

    private final Activity activity;
    private final String channelId;
    private final PlayerBean playerBean;
    private final String audienceNum;

    public LiveFinishDialog(Activity activity, String channelId, PlayerBean playerBean, String audienceNum) {
        this.activity = activity;
        this.channelId = channelId;
        this.playerBean = playerBean;
        this.audienceNum = audienceNum;
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_dialog_live_finish, container, false);
        ((TextView) root.findViewById(R.id.live_finish_tv_audience)).setText(
                getString(R.string.live_audience_num, audienceNum == null ? "0" : audienceNum));
        if (playerBean != null) {
            ((TextView) root.findViewById(R.id.live_finish_tv_name)).setText(playerBean.uname);
            ImageLoader.getInstance().displayImage(playerBean.user_portrait,
                    (ImageView) root.findViewById(R.id.live_finish_img_portrait));
        }
        root.findViewById(R.id.live_finish_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveManager.getInstance().leaveChannel(channelId);
                dismissAllowingStateLoss();
                activity.finish();
            }
        });
        return root;
    }
}
