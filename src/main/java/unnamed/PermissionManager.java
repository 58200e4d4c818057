/*
 * Requests Android runtime permissions through RxPermissions and shows explanatory dialogs around
 * the request. requestPermissions clears any open dialogs, shows a tip dialog built by
 * buildPermissionMessages when a permission is missing, then subscribes to the request. A grant
 * notifies the listener and closes the tip. A denial either reports failure or shows a
 * PermissionDialog listing the missing permissions, built by buildPermissionSpannable. The dialog
 * and tipDialog fields hold the latest dialogs on the one shared instance, so each call replaces
 * the references left by the one before.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.selledex.base.view.PermissionDialog;
import com.selledex.common.R;
import com.selledex.common.permission.RequestPermissionListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PermissionManager {
    /**
     * Latest tip dialog shown by showTipDialog; dismissTipDialog closes it once the request
     * outcome arrives.
     */
    public PermissionTipDialog tipDialog;

    public static PermissionManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public PermissionManager() {
    }

    public static class SingletonHolder {
        /**
         * Holder idiom: INSTANCE is created when SingletonHolder is first initialized, and class
         * initialization makes that creation happen once.
         */
        public static final PermissionManager INSTANCE = new PermissionManager();
        public static PermissionManager getInstance() {
            return INSTANCE;
        }
    }

    // 权限请求的错误不做处理
    public static void ignoreError(Throwable throwable) throws Exception {
    }

    /**
     * Returns the RxPermissions subscription, and disposing it drops the pending callbacks.
     * Because of the cast below the context must be a FragmentActivity, and it must be an Activity
     * if the settings page is opened.
     */
    public Disposable requestPermissions(final Context context,
                                         final boolean guideSettings,
                                         final boolean forceRequest,
                                         final RequestPermissionListener listener,
                                         final String... permissions) {
        // Closes a request dialog that is still open from an earlier call before this request
        // starts.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dismissTipDialog();
        // 展示tip弹框
        Map<String, String[]> messages = buildPermissionMessages(permissions);
        // The tip appears only if at least one permission is missing and at least one has a
        // message. For example, with CAMERA and READ_PHONE_STATE both missing, only the camera
        // message is shown.
        if (!hasPermissions(context, permissions)) {
            if (messages != null && messages.size() > 0) {
                showTipDialog(context, messages);
            }
        }


        // Errors from the request stream go to ignoreError and are dropped, so in that case the
        // listener is not called.
        Disposable disposable = new RxPermissions((FragmentActivity) context).request(permissions)
                .subscribe(new PermissionResultConsumer(permissions) {
                    @Override
                    public void onGranted() {
                        if (listener != null) {
                            listener.onRequestSuccess();
                        }
                        dismissTipDialog();
                    }

                    @Override
                    public void onPermanentlyDenied(PermissionResult result) {
                        dismissTipDialog();
                        // With guideSettings set, the dialog's button opens the app settings page
                        // and the listener is not called here; otherwise failure is reported at
                        // once.
                        if (guideSettings) {
                            showRequestDialogFor(PermissionManager.this, context, result, () -> goToSettings(context), permissions);
                        } else {
                            if (listener != null) {
                                listener.onRequestFail();
                            }
                        }
                    }

                    private void goToSettings(Context context) {
                        PermissionManager.openSettings(PermissionManager.this, context);
                    }

                    @Override
                    public void onDenied(PermissionResult result) {
                        dismissTipDialog();
                        // With forceRequest set, a dialog explains the missing permissions and its
                        // button reports failure; otherwise failure is reported at once. On both
                        // paths the tip dialog is closed first.
                        if (forceRequest) {
                            showRequestDialogFor(PermissionManager.this, context, result, () -> notifyFail(listener), permissions);
                        } else {
                            if (listener != null) {
                                listener.onRequestFail();
                            }
                        }
                    }

                    // Null-safe failure callback used by the forceRequest dialog button.
                    public static void notifyFail(RequestPermissionListener listener) {
                        if (listener != null) {
                            listener.onRequestFail();
                        }
                    }

                }, PermissionManager::ignoreError);
        return disposable;

    }

    /**
     * 打开设置界面
     */
    public final void openAppSettings(Context context) {
        // Builds the standard app-details settings action for this app, with a package: URI
        // holding the app's own package name.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        ((Activity) context).startActivityForResult(intent, 10241);
    }

    public final CharSequence buildDotSpan(Context context, CharSequence text) {
        SpannableString spannableString = new SpannableString(text);
        LazyDrawableSpan drawableSpan = new LazyDrawableSpan(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_permission_dot), 1);
        // The span covers index 1 only. Callers prefix the text with " 1 ", so the digit is drawn
        // as the dot bitmap and the spaces pad it.
        spannableString.setSpan(drawableSpan, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * True only when every permission is held; an empty array gives true.
     */
    public final boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!PermissionCheckUtil.hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public PermissionDialog dialog;

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }


    /**
     * Lists the given denied permissions, sends the user to app settings when the dialog's button
     * is pressed, and stores the dialog as the one dismissDialog closes.
     */
    public void showSettingDialog(final Context context, List<String> deniedPermission) {
        SpannableStringBuilder sb = buildPermissionSpannable(context, deniedPermission);
        dialog = new PermissionDialog(context, 1);
        dialog.setCancelable(true);
        dialog.setContentText(sb);
        dialog.setRequestPermissionListener(() -> jumpToSettings(context));
        dialog.show();
    }

    private void jumpToSettings(Context context) {
        openSettings(PermissionManager.this, context);
    }

    public static void openSettings(PermissionManager permissionManager, Context context) {
        permissionManager.openAppSettings(context);
    }

    public static void showRequestDialogFor(final PermissionManager permissionManager, Context context, PermissionResult result, PermissionDialog.RequestPermission requestPermission, String[] permissions) {
        permissionManager.showRequestDialog(context, result, requestPermission, permissions);
    }


    public final void showRequestDialog(final Context context, PermissionResult result, PermissionDialog.RequestPermission requestPermission, String... permissions) {
        // Only the count of comma-separated names in result.name is used.
        String[] denis = result.name.split(",");
        List<String> deniedPermission = new ArrayList<>();
        // When result.granted is true and that count equals permissions.length, no permission is
        // collected and the dialog text stays empty.
        if (!result.granted || denis.length != permissions.length) {
            for (String permission : permissions) {
                // Each permission is checked again against the current grant state, so only those
                // still missing are listed.
                if (!PermissionCheckUtil.hasPermission(context, permission.trim())) {
                    deniedPermission.add(permission.trim());
                }
            }
        }
        SpannableStringBuilder sb = buildPermissionSpannable(context, deniedPermission);
        dialog = new PermissionDialog(context, 1);
        dialog.setCancelable(true);
        dialog.setContentText(sb);
        // The caller supplies the button action, either opening settings or reporting failure.
        dialog.setRequestPermissionListener(requestPermission);
        dialog.show();


    }

    @NonNull
    public SpannableStringBuilder buildPermissionSpannable(Context context, List<String> deniedPermission) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Each line is " 1 label   " passed through buildDotSpan, so the "1" becomes a dot and
        // three spaces separate the entries.
        for (int position = 0; position < deniedPermission.size(); position++) {
            String permission = deniedPermission.get(position).trim();
            switch (permission) {
                //定位
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    // Fine and coarse location share one label, as do read and write storage, so
                    // the contains check keeps each label once. For example, [FINE, COARSE] yields
                    // a single location line.
                    if (!sb.toString().contains(context.getString(R.string.permission_request_location))) {
                        sb.append(buildDotSpan(context, " 1 " + context.getString(R.string.permission_request_location)
                                + "   "));
                    }
                    break;
                //存储
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    if (!sb.toString().contains(context.getString(R.string.permission_request_storage))) {
                        sb.append(buildDotSpan(context, " 1 " + context.getString(R.string.permission_request_storage)
                                + "   "));
                    }
                    break;
                //录音
                case Manifest.permission.RECORD_AUDIO:
                    // Audio and camera have no such check, so a repeated entry adds its line
                    // again.
                    sb.append(buildDotSpan(context, " 1 " + context.getString(R.string.permission_request_audio)
                            + "   "));
                    break;
                //相机
                case Manifest.permission.CAMERA:
                    sb.append(buildDotSpan(context, " 1 " + context.getString(R.string.permission_request_camera)
                            + "   "));
                    break;
                //拨打电话
                case Manifest.permission.READ_PHONE_STATE:
                // READ_PHONE_STATE and CALL_PHONE share this branch. For example, [CALL_PHONE,
                // READ_PHONE_STATE] yields only the phone-state line, while [CALL_PHONE] alone
                // yields the call-phone line.
                case Manifest.permission.CALL_PHONE:
                    // Phone state suppresses call phone wherever it comes in the list.
                    if (deniedPermission.get(position).equals(Manifest.permission.READ_PHONE_STATE)) {
                        sb.append(buildDotSpan(context, " 1 " + context.getString(R.string.permission_request_phone_state)
                                + "   "));
                    } else if (deniedPermission.get(position).equals(Manifest.permission.CALL_PHONE)
                            && !deniedPermission.contains(Manifest.permission.READ_PHONE_STATE)) {
                        sb.append(buildDotSpan(context, " 1 " + context.getString(R.string.permission_request_call_phone)
                                + "   "));
                    }
                    break;
                // Any other permission adds no line.
                default:
                    break;
            }
        }
        return sb;
    }

    public Map<String, String[]> buildPermissionMessages(String[] permissions) {
        // Maps each permission to a two-element array of title and explanation text for the tip
        // dialog.
        Map<String, String[]> messages = new HashMap<>();
        for (String permission : permissions) {
            if (messages.containsKey(permission)) continue;
            // Keeps the first permission of each read/write storage pair and each fine/coarse
            // location pair, so one explanation shows per group. For example, [WRITE, READ,
            // CAMERA] gives the keys WRITE and CAMERA.
            if ((Objects.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE) && messages.containsKey(Manifest.permission.READ_EXTERNAL_STORAGE)) ||
                    (Objects.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE) && messages.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE)) ||
                    (Objects.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION) && messages.containsKey(Manifest.permission.ACCESS_COARSE_LOCATION)) ||
                    (Objects.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION) && messages.containsKey(Manifest.permission.ACCESS_FINE_LOCATION))
            )
                continue;
            // Permissions with no case here, such as READ_PHONE_STATE, get no entry.
            switch (permission) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    messages.put(permission, new String[]{"位置权限", "悦颜申请获取您的位置信息，为您推荐附近的门店，以及为您提供与当前位置相关的搜索和推荐结果。"});
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    messages.put(permission, new String[]{"麦克风权限", "悦颜申请获取您的麦克风权限用于您向客服、医生发送语音消息、语音聊天"});
                    break;
                case Manifest.permission.CAMERA:
                    messages.put(permission, new String[]{"相机权限", "为提供上传头像以及扫描商品包装防伪码进行药品验真的功能，悦颜需申请获取你的摄像头权限，用于拍摄照片并按你的操作上传。你可在手机设置中随时管理或关闭该权限，未授权不影响其他功能使用"});
                    break;
                case Manifest.permission.CALL_PHONE:
                    messages.put(permission, new String[]{"拨打电话权限", "悦颜申请调用您的电话拨打面板，用于您发起电话沟通"});
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    messages.put(permission, new String[]{"存储权限", "悦颜申请获取您的存储权限，以上传图片，以便您上传头像、发布图片，以及保存内容到设备。"});
                    break;
            }
        }
        return messages;
    }

    public void showTipDialog(Context context, Map<String, String[]> messages) {
        // Replaces tipDialog with a new dialog; requestPermissions dismisses the previous one
        // before calling this.
        tipDialog = new PermissionTipDialog(context);
        tipDialog.setMessages(messages);
        tipDialog.show();
    }
}
