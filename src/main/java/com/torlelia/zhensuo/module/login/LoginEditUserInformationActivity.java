/*
 * Lets a newly signed-in user optionally set an avatar and a nickname before moving on to the next
 * page. An avatar is picked through an album intent with request code 344, and the returned path
 * is previewed right away. Pressing Next starts an avatar upload and a nickname update as separate
 * async calls. Each call sets its own flag on success and then calls goToNextPage, which navigates
 * only once both flags are true. The back key is swallowed, so the page is left only through Next
 * or Skip.
 */
package com.torlelia.zhensuo.module.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.selledex.cache.core.ICache;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.bean.GrayPageInformationBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.CircleCropTransform;
import unnamed.FilePart;
import unnamed.ImageOptions;
import unnamed.JsonObjectWrapper;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;

@Route(path = "/selledex/login_edit_information")
public class LoginEditUserInformationActivity extends BaseActivity {


    @BindView(R.id.tv_to_next)
    public TextView tvToNext;
    @BindView(R.id.personalProfile_rl_portait)
    public RelativeLayout rLAvatar;
    @BindView(R.id.personalProfileHeader_iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.personalProfile_ed_nickname)
    public EditText nickname;
    @BindView(R.id.iv_clear_close)
    public ImageView ivClearBtn;//清空按钮
    @BindView(R.id.tv_skip)
    public TextView tvSkip;
    @BindView(R.id.rl_share)
    public RelativeLayout rlShare;
    @BindView(R.id.cb_share)
    public CheckBox checkBoxShare;
    /**
     * User cache taken in initialize; it receives the portrait URL returned by the upload and the
     * new nickname.
     */
    public ICache cache;
    /**
     * Filled from the album result and null until a picture is picked; only the first element is
     * used.
     */
    public List<String> avatarPaths;
    /**
     * Set true once the avatar upload succeeds or when Next is pressed with no avatar; together
     * with nicknamePending it gates goToNextPage.
     */
    public boolean avatarPending = false;
    public boolean nicknamePending = false;

    /**
     * Launch count read from the guide cache in initialize and passed to each click report.
     */
    public int startAppCount;

    /**
     * Replaces any filters the EditText already had. It drops an insertion only when the inserted
     * chunk is exactly one space, so typing a space is blocked but pasting "a b" passes through.
     * Returning null keeps the input as typed.
     */
    public static void blockSpaceInput(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source,
                                       int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) return "";
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }
    /**
     * Consumes both the down and up events of the back key, so the system back action never runs
     * on this page.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //禁用物理返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public void initialize() {
        PAGE_NAME = "new_user_info";
        Map<String, Object> attr = new HashMap<>();
        // The flag is "1" only when the stored count is exactly 1; a count of 0 or 2 gives "0".
        // EXTRA_PARAM then becomes JSON such as {"is_first_start":"1"}.
        attr.put("is_first_start",
                CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0) == 1 ? "1" : "0");
        EXTRA_PARAM = new Gson().toJson(attr);
        cache = CacheManager.getCache(Constants.cacheUserOld);
        blockSpaceInput(nickname);
        super.initialize();
        nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear button whenever the field holds text and hides it (GONE) when
                // the field is emptied, including by clearEditText.
                ivClearBtn.setVisibility(editable.toString().length()>0?View.VISIBLE:View.GONE);
            }
        });
        startAppCount = CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0);
    }

    /**
     * Asks for one picture in crop-only mode through a "selledex" scheme URI, started for result
     * 344, which onActivityResult matches. If the intent cannot be started, for example because
     * nothing handles the URI, the exception is only printed.
     */
    public final void openAlbum() {
        HashMap<String, String> params = new HashMap<>();
        params.put("max_pic_num", "1");
        params.put("crop_only", "true");

        try {
            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    SchemeUtils.buildUri("selledex", "open_album", params)),
                    344);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless both arguments are true. Both upload callbacks call it, so whichever
     * succeeds last does the navigation. The URI from GrayPageInformationBean is opened in a new
     * task when it is non-empty; otherwise MainActivity starts. Either way, the share checkbox is
     * saved as 1 or 0 and reported before finish.
     */
    public final void goToNextPage(boolean AvatarDone, boolean NicknameDone) {
        if (AvatarDone && NicknameDone) {
            String path = GrayPageInformationBean.getNextPageUri();
            if (!TextUtils.isEmpty(path)){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                startActivity(new Intent(mContext, MainActivity.class));
            }
            CacheManager.getCache(Constants.cacheGuideOld)
                    .put("kyc_share_social", checkBoxShare.isChecked() ? 1 : 0)
                    .apply();
            Map<String, Object> map = new HashMap<>();
            map.put("page_name", PAGE_NAME);
            map.put("is_checked", checkBoxShare.isChecked() ? 1 : 0);
            StatisticsSDK.onEvent("report_status", map);
            finish();
        }
    }

    /**
     * Shows the loading dialog and sends the file as a "portrait" part; onComplete dismisses the
     * dialog. On error only a toast appears and avatarPending stays false, so Next can be pressed
     * again.
     */
    public final void uploadAvatar(String path) {
        showLD();
        ApiClient2.getService().modifyUserPortrait(
                FilePart.create("portrait", path), 0)
                .enqueue(new ResponseCallback<JsonObjectWrapper>(0) {
                    @Override
                    public void onComplete(int token, Call call) {
                        super.onComplete(token, call);
                        dismissLD();

                    }

                    @Override
                    public void onSuccess(int token, JsonObjectWrapper wrapper, GMResponse response) {
                        String portrait = wrapper.getString("portrait");
                        cache.put("potrait", portrait).apply();
                        avatarPending = true;
                        // Passes the current nickname flag, so navigation waits here if the
                        // nickname call has not succeeded yet.
                        goToNextPage(true,nicknamePending);
                    }

                    @Override
                    public void onError(int token, int code, String message) {
                        ToastUtils2.showToast(message);
                    }
                });
    }

    /**
     * An empty nickname only shows a toast and leaves nicknamePending unchanged. Otherwise only
     * the nickname argument is non-null in the request. On success the server message is shown and
     * the name is stored before the flag is set.
     */
    public final void updateNickname(final String newNickname) {
        if (TextUtils.isEmpty(newNickname)) {
            ToastUtils2.showResToast(R.string.please_input_your_nickname);
            return;
        }
        showLD();
        ApiClient2.getService().postUserInfo(null, null,
                newNickname, null, null,
                null, null, 0, null)
                .enqueue(new ResponseCallback<String>(0) {
                    @Override
                    public void onComplete(int token, Call call) {
                        super.onComplete(token, call);
                        dismissLD();
                    }

                    @Override
                    public void onSuccess(int token, String result, GMResponse gmResponse) {
                        ToastUtils2.showToast(gmResponse.message);
                        cache.put("username", newNickname).apply();
                        nicknamePending = true;
                        goToNextPage(avatarPending,true);
                    }

                    @Override
                    public void onError(int token, int code, String message) {
                        ToastUtils2.showToast(message);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early without reaching super.onActivityResult.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 344:
                if (data == null) {
                    ToastUtils2.showResToast(R.string.crop_picture_err);
                    return;
                }
                // Only the "pic_path" list is read. The first path is shown circle-cropped, and
                // the upload itself waits until Next.
                avatarPaths = data.getStringArrayListExtra("pic_path");
                if (avatarPaths == null || avatarPaths.size() == 0) {
                    ToastUtils2.showResToast(R.string.crop_picture_err);
                    return;
                }
                Glide.with(this).load(avatarPaths.get(0)).apply(ImageOptions.transformOf(new CircleCropTransform()))
                        .into(ivAvatar);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
    }
    @Override
    public int loadLayoutId() {
        return R.layout.activity_edit_user_information;
    }

    @OnClick({R.id.tv_to_next,R.id.rl_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_next:
                StatisticsUtils.reportPageClick(PAGE_NAME, "next", startAppCount);
                String newNickname = nickname.getText().toString();
                // With neither an avatar nor a nickname, navigation happens immediately. The
                // branches below still run and mark both flags done, since there is nothing to
                // send.
                if ((avatarPaths == null || avatarPaths.get(0) == null) && TextUtils.isEmpty(newNickname)) {
                    goToNextPage(true, true);
                }
                // A missing part is marked done here, so the success of the other call alone
                // triggers navigation. After a partial failure, pressing Next again uploads the
                // avatar again even if that upload had already succeeded.
                if (avatarPaths != null && avatarPaths.get(0)!= null) {
                    uploadAvatar(avatarPaths.get(0));
                } else avatarPending = true;
                if (!TextUtils.isEmpty(newNickname)) {
                    updateNickname(nickname.getText().toString());
                } else nicknamePending = true;
                break;
            // The row and the checkbox toggle the same box; the state is read later by
            // goToNextPage.
            case R.id.rl_share:
            case R.id.cb_share:
                if (checkBoxShare.isChecked()) {
                    checkBoxShare.setChecked(false);
                } else {
                    checkBoxShare.setChecked(true);
                }
                break;
        }
    }

    @OnClick({R.id.personalProfile_rl_portait})
    public void onImageAvatarClick(){
        // Hides the keyboard before leaving for the album; the transition call sets the animation
        // for this switch.
        ScreenUtils.hideKeyboard(this);
        openAlbum();
        overridePendingTransition(R.anim.fade_in,R.anim.activity_standby);
    }
    @OnClick({R.id.tv_skip})
    public void skip() {
        StatisticsUtils.reportPageClick(PAGE_NAME, "skip", startAppCount);
        goToNextPage(true, true);
    }

    @OnClick(R.id.iv_clear_close)
    public void clearEditText() {
        nickname.setText("");
    }

}
