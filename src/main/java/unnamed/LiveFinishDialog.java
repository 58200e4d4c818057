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

    public LiveFinishDialog() {
        setCancelable(false);
    }

    /** The values shown are kept in the arguments, so a dialog the system makes again has them too. */
    public LiveFinishDialog(Activity activity, String channelId, PlayerBean playerBean, String audienceNum) {
        this();
        Bundle args = new Bundle();
        args.putString("channel_id", channelId);
        args.putString("audience_num", audienceNum);
        if (playerBean != null) {
            args.putString("uname", playerBean.uname);
            args.putString("user_portrait", playerBean.user_portrait);
        }
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final String audienceNum = args.getString("audience_num");
        View root = inflater.inflate(R.layout.live_dialog_live_finish, container, false);
        ((TextView) root.findViewById(R.id.live_finish_tv_audience)).setText(
                getString(R.string.live_audience_num, audienceNum == null ? "0" : audienceNum));
        if (args.containsKey("uname")) {
            ((TextView) root.findViewById(R.id.live_finish_tv_name)).setText(args.getString("uname"));
            ImageLoader.getInstance().displayImage(args.getString("user_portrait"),
                    (ImageView) root.findViewById(R.id.live_finish_img_portrait));
        }
        root.findViewById(R.id.live_finish_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveManager.getInstance().leaveChannel(args.getString("channel_id"));
                dismissAllowingStateLoss();
                requireActivity().finish();
            }
        });
        return root;
    }
}
