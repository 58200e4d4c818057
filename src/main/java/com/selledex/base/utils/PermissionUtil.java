/*
 * Requests Android runtime permissions and builds the explanatory text shown when they are denied.
 * requestPermissions first shows a tip dialog describing the permissions and then starts the
 * request. On grant it closes the tip and calls the registered listener; on denial it hands off to
 * PermissionResultAction, which calls back into createPermissionMessage. The message holds one
 * entry per recognised permission, each starting with a dot icon span.
 */
package com.selledex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;

import androidx.annotation.NonNull;

import com.selledex.base.R;
import com.yanzhenjie.permission.Action;

import java.util.List;
import java.util.Map;

import unnamed.LazyDrawableSpan;
import unnamed.PermissionChecker;
import unnamed.PermissionHelper;

public class PermissionUtil {
    /**
     * Called only on the granted path; null means nobody is told.
     */
    public PermissionGranted grantedListener;

    /**
     * Walks the list in order and appends one entry per recognised permission. Unrecognised ones
     * are skipped, an empty list gives an empty builder, and duplicates produce duplicate entries.
     * Each entry is " 1 ", the label and three spaces, with no newline, so entries are separated
     * only by spacing.
     */
    @NonNull
    public final SpannableStringBuilder createPermissionMessage(List<String> list, Activity activity) {
        SpannableStringBuilder msgSb = new SpannableStringBuilder();
        for (int i = 0; i < list.size(); i++) {
            switch (list.get(i)) {
                case "android.permission.CALL_PHONE":
                case "android.permission.READ_PHONE_STATE":
                    // Phone state and call phone share one line. Call phone is skipped when
                    // READ_PHONE_STATE is anywhere in the list.
                    if (list.get(i).equals("android.permission.READ_PHONE_STATE")) {
                        msgSb.append(withPermissionIcon(activity,
                                " " + "1" + " " + activity.getString(R.string.permission_request_phone_state) + "   "));
                    } else if (list.get(i).equals("android.permission.CALL_PHONE")) {
                        if (!list.contains("android.permission.READ_PHONE_STATE")) {
                            msgSb.append(withPermissionIcon(activity,
                                    " " + "1" + " " + activity.getString(R.string.permission_request_call_phone) + "   "));
                        }
                    }
                    break;

                case "android.permission.ACCESS_FINE_LOCATION":
                    msgSb.append(withPermissionIcon(activity,
                            " " + "1" + " " + activity.getString(R.string.permission_request_location) + "   "));
                    break;

                case "android.permission.READ_CONTACTS":
                    msgSb.append(withPermissionIcon(activity,
                            " " + "1" + " " + activity.getString(R.string.permission_request_read_contacts) + "   "));
                    break;
                case "android.permission.RECORD_AUDIO":
                    msgSb.append(withPermissionIcon(activity,
                            " " + "1" + " " + activity.getString(R.string.permission_request_audio) + "   "));
                    break;

                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    msgSb.append(withPermissionIcon(activity,
                            " " + "1" + " " + activity.getString(R.string.permission_request_storage) + "   "));
                    break;

                case "android.permission.CAMERA":
                    msgSb.append(withPermissionIcon(activity,
                            " " + "1" + " " + activity.getString(R.string.permission_request_camera) + "   "));
                    break;

                default:
                    break;
            }
        }
        return msgSb;
    }

    /**
     * The character at index 1, the "1" that createPermissionMessage places between two spaces, is
     * drawn as the dot icon. The sequence must be at least two characters long or setSpan throws.
     */
    public final CharSequence withPermissionIcon(Context context, CharSequence sequence) {
        SpannableString spannableString = new SpannableString(sequence);
        // The icon bitmap is decoded again on every call.
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_permission_dot);
        LazyDrawableSpan span = new LazyDrawableSpan(context, image, DynamicDrawableSpan.ALIGN_BASELINE);

        spannableString.setSpan((span), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public interface PermissionGranted {
        void onPermissionGranted();
    }

    /**
     * The tip dialog is shown before the system prompt and stays up during it. The granted path
     * closes it directly, while the denied path closes it only when the settings dialog is
     * dismissed.
     */
    public void requestPermissions(final Activity activity, final boolean showRetryDialog, final String... permissions) {
        Map<String, String[]> map = PermissionHelper.getInstance().getPermissionDescriptions(permissions);
        PermissionHelper.getInstance().showTipDialog(activity, map);

        PermissionChecker.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //授权成功时关闭dialog
                        PermissionHelper.getInstance().dismissTipDialog();
                        if (null != grantedListener) {
                            grantedListener.onPermissionGranted();
                        }
                    }
                })
                .onDenied(new PermissionResultAction(this,activity,showRetryDialog,permissions))
                .start();
    }

    /**
     * Static bridge used by PermissionResultAction; util must not be null.
     */
    public static SpannableStringBuilder buildPermissionMessage(PermissionUtil util,List<String> permissions, Activity activity) {
        return util.createPermissionMessage(permissions, activity);
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns the
     * callback off.
     */
    public void setPermissionGrantedListener(PermissionGranted grantedListener) {
        this.grantedListener = grantedListener;
    }

}
