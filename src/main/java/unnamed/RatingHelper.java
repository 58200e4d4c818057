package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selledex.uikit.view.WMDialog;
import com.torlelia.zhensuo.R;

/**
 * "Rate us": opens this app's page in the installed app market; the older main screen first asks
 * whether to.
 */
public class RatingHelper {

    public static void showRatingDialog(Context context) {
        new WMDialog(context, context.getString(R.string.rating_dialog_title), "")
                .setItemStrings(new int[]{R.string.ok, R.string.cancel})
                .setOnItemClickListener(position -> {
                    if (position == 0) {
                        rateApp(context);
                    }
                }).show();
    }

    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app market on the device
            e.printStackTrace();
        }
    }
}
