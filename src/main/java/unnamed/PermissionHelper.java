/*
 * Requests runtime permissions through RxPermissions and drives the dialogs around that request.
 * Before asking, it shows a tip dialog that describes each permission still missing. The
 * subscribed PermissionResultObserver then closes that tip and either calls the listener or opens
 * a PermissionDialog. That dialog lists the still-missing permissions with dot icons, and its
 * button either opens the app's settings page or reports failure. One shared instance holds both
 * dialogs, so each new request first closes any left from the previous one.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.selledex.base.R;
import com.selledex.common.permission.RequestPermissionListener;
import com.selledex.base.view.PermissionDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Callers reach this only through getInstance. The tipDialog and permissionDialog fields are
 * therefore shared by every request made anywhere in the app.
 */
public class PermissionHelper {

    private TipDialog tipDialog;
    private PermissionDialog permissionDialog;


    /** PackageManager.PERMISSION_GRANTED when the app holds the permission. */
    public static int checkSelfPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
    }

    public static PermissionHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    private PermissionHelper() {
    }

    /**
     * The holder class is initialised on the first getInstance call. JVM class initialisation
     * creates exactly one instance, even with concurrent callers.
     */
    private static class InstanceHolder {
        private static PermissionHelper getInstance() {
            return InstanceHolder.instance;
        }

        private static final PermissionHelper instance = new PermissionHelper();
    }

    //cancel dialog
    public void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Maps each requested permission that has a description to a two-element array of title and
     * text. Read and write storage share one entry, and so do fine and coarse location. For
     * example, read storage, write storage and camera give two keys: read storage and camera.
     */
    public Map<String, String[]> getPermissionDescriptions(String[] permissions) {
        Map<String, String[]> map = new HashMap<>();
        for (String permission : permissions) {
            // Skips repeats, and skips the second member of the storage or location pair once its
            // partner is already a key, so each pair yields one entry.
            if (map.containsKey(permission)
                    || (Objects.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE") && map.containsKey(Manifest.permission.READ_EXTERNAL_STORAGE))
                    || (Objects.equals(permission, "android.permission.READ_EXTERNAL_STORAGE") && map.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    || (Objects.equals(permission, "android.permission.ACCESS_FINE_LOCATION") && map.containsKey(Manifest.permission.ACCESS_COARSE_LOCATION))
                    || (Objects.equals(permission, "android.permission.ACCESS_COARSE_LOCATION") && map.containsKey(Manifest.permission.ACCESS_FINE_LOCATION))) {
                continue;
            }
            // Permissions not listed here get no entry, so the map can be empty, for example for
            // READ_PHONE_STATE alone.
            switch (permission) {
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    map.put(permission, new String[]{"位置权限", "星禾申请获取您的位置信息，为您推荐附近的门店，以及为您提供与当前位置相关的搜索和推荐结果。"});
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    map.put(permission, new String[]{"存储权限", "星禾申请获取您的存储权限，以上传图片，以便您上传头像、发布图片，以及保存内容到设备。"});
                    break;
                case Manifest.permission.CAMERA:
                    map.put(permission, new String[]{"相机权限", "星禾申请获取您的摄像头权限拍摄照片、视频并上传，以便您上传头像、发布图片和视频"});
                    break;
                case Manifest.permission.CALL_PHONE:
                    map.put(permission, new String[]{"拨打电话权限", "星禾申请调用您的电话拨打面板，用于您发起电话沟通"});
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    map.put(permission, new String[]{"麦克风权限", "星禾申请获取您的麦克风权限用于您向客服、医生发送语音消息、语音聊天"});
                    break;
            }
        }
        return map;
    }


    /**
     * The context must be a FragmentActivity for RxPermissions, and an Activity for the settings
     * jump. canRetry picks the settings dialog after onResult with a denial, and showDialog picks
     * the reject dialog in onRejected. The returned Disposable lets the caller cancel the
     * subscription.
     */
    public Disposable requestPermissions(Context context,
                                         final boolean canRetry,
                                         boolean showDialog,
                                         final RequestPermissionListener listener,
                                         final String... permissions) {

        // Checks for a window still attached to its decor view before dismissing, since the dialog
        // may belong to an activity that has gone away.
        if (null != permissionDialog && permissionDialog.isShowing() && permissionDialog.getWindow() != null
                && permissionDialog.getWindow().getDecorView().isAttachedToWindow()) {
            permissionDialog.dismiss();
        }
        dismissTipDialog();

        final Map<String, String[]> descriptions = getPermissionDescriptions(permissions);
        // The tip appears only when at least one permission is missing and at least one has a
        // description. The map is never null here.
        if (!hasAllPermissions(context, permissions) && descriptions != null && descriptions.size() > 0) {
            showTipDialog(context, descriptions);
        }

        // The same array fills both the observer's permissions field and the superclass
        // constructor.
        return new RxPermissions((FragmentActivity) context).request(permissions)
            .subscribe(new PermissionResultObserver(this, permissions, listener, canRetry, context, permissions, showDialog));
    }

    /**
     * Replaces the stored reference, so dismissTipDialog only ever closes the most recent tip.
     */
    public void showTipDialog(Context context, Map<String, String[]> result) {
        tipDialog = new TipDialog(context);
        tipDialog.setDescriptions(result);
        tipDialog.show();
    }

    /**
     * Every callback routes back into the shared helper. It closes the tip dialog and then either
     * notifies the listener or shows a PermissionDialog whose button behaviour depends on the
     * flags given to requestPermissions.
     */
    public class PermissionResultObserver extends PermissionObserver {

        private final PermissionHelper helper;
        private final RequestPermissionListener listener;
        private final boolean canRetry;
        private final Context context;
        private final String[] permissions;
        private final boolean showDialog;

        PermissionResultObserver(PermissionHelper helper, String[] permissions, RequestPermissionListener listener,
                                 boolean canRetry, Context context, String[] permissions1, boolean showDialog) {
            super(permissions);
            this.helper = helper;
            this.listener = listener;
            this.canRetry = canRetry;
            this.context = context;
            this.permissions = permissions1;
            this.showDialog = showDialog;
        }

        @Override
        public void onResult(PermissionResult result) {
            // The tip dialog is closed before any listener call or new dialog, so the tip and the
            // permission dialog never show together.
            helper.dismissTipDialog();
            if (result.granted) {
                if (listener != null) {
                    listener.onRequestSuccess();
                }
            } else {
                // On the retry path the listener gets no failure call. The dialog's button opens
                // app settings instead.
                if (canRetry) {
                    showDialogFor(helper, context, result, new RetryPermissionListener(this), permissions);
                } else {
                    if (listener != null) {
                        listener.onRequestFail();
                    }
                }
            }
        }

        @Override
        public void onRejected(PermissionResult result) {
            helper.dismissTipDialog();
            // With showDialog, failure is reported only when the user presses the dialog button,
            // not at once.
            if (showDialog) {
                showDialogFor(helper, context, result, new RejectPermissionListener(this), permissions);
            } else {
                if (listener != null) {
                    listener.onRequestFail();
                }
            }
        }

        @Override
        public void onComplete() {
            // Completion also counts as success for the listener, then the tip dialog is closed.
            if (listener != null) {
                listener.onRequestSuccess();
            }
            helper.dismissTipDialog();
        }

        private class RetryPermissionListener implements PermissionDialog.RequestPermission {

            private final PermissionResultObserver observer;

            RetryPermissionListener(PermissionResultObserver observer) {
                this.observer = observer;
            }

            @Override
            public void onClickRequestPermission() {
                //click and open permission settings
                openSettingsFor(observer.helper, observer.context);
            }

        }

        private class RejectPermissionListener implements PermissionDialog.RequestPermission {
            private final PermissionResultObserver observer;

            RejectPermissionListener(PermissionResultObserver observer) {
                this.observer = observer;
            }

            @Override
            public void onClickRequestPermission() {
                if (observer.listener != null) {
                    observer.listener.onRequestFail();
                }
            }

        }

    }


    /**
     * Returns false at the first missing permission. An empty array returns true.
     */
    private boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission1 : permissions) {
            if (!PermissionCheckUtil.hasPermission(context, permission1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * jump to Settings which user set permissions
     */
    private static void openSettingsFor(PermissionHelper helper, Context context) {
        // Static bridge that lets RetryPermissionListener reach the private openAppSettings.
        helper.openAppSettings(context);
    }

    private void openAppSettings(Context context) {
        //which jump to Settings
        Intent intent = new Intent();
        // Opens the platform's app-details settings screen for this app's own package. The
        // activity receives 10241 as the request code in onActivityResult.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        ((Activity) context).startActivityForResult(intent, 10241);
    }

    private static void showDialogFor(PermissionHelper helper, Context context, PermissionResult result, PermissionDialog.RequestPermission requestPermission, String[] permissions) {
        helper.showPermissionDialog(context, result, requestPermission, permissions);
    }

    private void showPermissionDialog(Context context, PermissionResult result,
                                      PermissionDialog.RequestPermission requestPermission,
                                      String... permissions) {
        // result.permissions is a comma-joined string, and only its piece count is compared below.
        String[] permissionStrings = result.permissions.split(",");
        List<String> permissionString = new ArrayList<>();
        int permissionStringsLen = permissionStrings.length;
        // When the result is granted and the piece count equals the requested count, the list
        // stays empty. The dialog then shows with empty text.
        if (result.granted && permissionStringsLen == permissions.length) {
            //already has permissions
        } else {
            for (String permission : permissions) {
                // Lists only permissions still missing at this moment, trimmed so they match the
                // Manifest constants in buildPermissionMessage.
                if (!PermissionCheckUtil.hasPermission(context, permission.trim())) {
                    permissionString.add(permission.trim());
                }
            }
        }

        SpannableStringBuilder permissionMsgs = buildPermissionMessage(context, permissionString);

        // Stored in the field so the next requestPermissions call can dismiss it.
        permissionDialog = new PermissionDialog(context, 1);
        permissionDialog.setCancelable(true);
        permissionDialog.setContentText(permissionMsgs);
        permissionDialog.setRequestPermissionListener(requestPermission);
        permissionDialog.show();
    }

    @NonNull
    private SpannableStringBuilder buildPermissionMessage(Context context, List<String> permissionString) {
        SpannableStringBuilder permissionMsgs = new SpannableStringBuilder();

        for (int i = 0; i < permissionString.size(); i++) {
            String ps = permissionString.get(i).trim();
            switch (ps) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    // Example: fine then coarse location add only one location line, because the
                    // second finds the resource text already present.
                    if (!permissionMsgs.toString().contains(context.getString(R.string.permission_request_location))) {
                        permissionMsgs.append(createDotSpan(context, " 1 " + context.getString(R.string.permission_request_location) + "   "));
                    }
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                case Manifest.permission.CALL_PHONE:
                    if (permissionString.get(i).equals(Manifest.permission.READ_PHONE_STATE)) {
                        permissionMsgs.append(createDotSpan(context, " 1 " + context.getString(R.string.permission_request_phone_state) + "   "));
                    } else {
                        if (permissionString.get(i).equals(Manifest.permission.CALL_PHONE)) {
                            // CALL_PHONE is dropped when READ_PHONE_STATE is anywhere in the list.
                            if (!permissionString.contains(Manifest.permission.READ_PHONE_STATE)) {
                                permissionMsgs.append(createDotSpan(context, " 1 " + context.getString(R.string.permission_request_call_phone) + "   "));
                            }
                        }
                    }
                    break;
                case Manifest.permission.CAMERA:
                    permissionMsgs.append(createDotSpan(context, " 1 " + context.getString(R.string.permission_request_camera) + "   "));
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    if (!permissionMsgs.toString().contains(context.getString(R.string.permission_request_storage))) {
                        permissionMsgs.append(createDotSpan(context, " 1 " + context.getString(R.string.permission_request_storage) + "   "));
                    }
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    permissionMsgs.append(createDotSpan(context, " 1 " + context.getString(R.string.permission_request_audio) + "   "));
                    break;
            }
        }
        return permissionMsgs;
    }

    /**
     * Draws the dot by putting a LazyDrawableSpan over index 1 to 2, the "1" in " 1 …", so every
     * line starts with the icon. The bitmap is decoded again on each call.
     */
    private CharSequence createDotSpan(Context context, CharSequence desc) {
        SpannableString spannableString = new SpannableString(desc);

        //设置图片的Bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_permission_dot);

        //用图片Span替换要显示圆点的位置
        LazyDrawableSpan imageSpan = new LazyDrawableSpan(context, bitmap, 1);

        //将图片Span设置到第二个字符上
        spannableString.setSpan(imageSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
