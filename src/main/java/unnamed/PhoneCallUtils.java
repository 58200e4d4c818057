/*
 * Offers a dial dialog for a phone URL and a fire-and-forget private message to a doctor.
 * showCallDialog lists one stripped form of the URL; a tap, when the context is a GMActivity,
 * requests CALL_PHONE and on grant dismisses the popup and opens the dialer with the unmodified
 * URL. sendPrivateMessage builds text from the doctor name and current time, posts it through the
 * API client and only logs the outcome.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selledex.base.GMActivity;
import com.selledex.base.utils.PermissionUtil;
import com.selledex.gm_flutter.R;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.DialogForItems;

import java.util.ArrayList;
import java.util.List;

public class PhoneCallUtils {
    public static void showCallDialog(final Context context, final String url, String expertTitle) {
        // A null or empty url is only logged and no dialog appears.
        if (TextUtils.isEmpty(url)) {
            Logger2.log("PhoneCallUtils", "url is null or empty");
        } else {
            if (TextUtils.isEmpty(expertTitle)) {
                expertTitle = context.getString(R.string.call_expert);
            }
            List<String> list = new ArrayList();
            // Only the displayed label is stripped; the dial intent below still uses url as given.
            list.add(VersionUtils.stripPrefixBeforeDigit(url));

            new DialogForItems(context).setMode(0).setTitle(expertTitle).setItems(list).setOnItemClickListener(new DialogForItems.ItemClickListener() {
                @Override
                public void click(int position) {
                    // Any other Context gets no permission request and no dial, so the tap does
                    // nothing.
                    if ((context instanceof GMActivity)) {
                        PermissionUtil util = new PermissionUtil();
                        util.requestPermissions((GMActivity)context, false, new String[] { "android.permission.CALL_PHONE" });
                        util.setPermissionGrantedListener(new PermissionUtil.PermissionGranted() {
                            @Override
                            public void onPermissionGranted() {
                                PopupHelper.dismissPopup();
                                context.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
                            }
                        });
                    }
                }
            }).show();
        }
    }

    /** A call asked for by the page element uiId: the dial dialog for tel, with the default title. */
    public static void makeCall(Context context, String uiId, String tel) {
        showCallDialog(context, tel, null);
    }

    public static void sendPrivateMessage(Context context, String doctorName, String targetId) {
        // Fills the message string with the doctor name and the current time in the pattern shown.
        final String content = context.getString(com.torlelia.zhensuo.R.string.private_message_content_to_doctor, new Object[] { doctorName, DateUtils2.formatNow("yyyy年M月d日HH:mm分") });
        ApiClient.getService().createConversation(null, content, null, targetId, null, null, null, null, "1", "", "", "", "", "", "", "").enqueue(new ResponseCallback(0)
        {
            @Override
            public void onError(int requestCode, int code, String errorMessage)
            {
                // Failures are only logged with their code; nothing is retried or shown to the
                // user.
                Logger2.log("PhoneCallUtils", "Private message failed to send ! " + code);
            }

            @Override
            public void onSuccess(int requestCode, Object data, GMResponse response)
            {
                Logger2.log("PhoneCallUtils", "Private message [" + content + "] has been sent to [" + targetId + "] successfully !");
            }
        });
    }
}
