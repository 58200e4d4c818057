/*
 * Shows and edits the signed-in user's profile: avatar, nickname, birthday, city and address.
 * initialize wires the click handlers and shows the cached username. It then calls loadUserInfo,
 * whose result goes to showUserInfo; that fills the views and writes the portrait, nickname and
 * birthday back to the cache. onRestart repeats the load so changes made in screens opened from
 * here appear on return. Clicks lead to the album, a date picker, and the city, nickname and
 * address screens; their results come back through onActivityResult or onDateSet, which call
 * uploadPortrait or updateBirthday.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.selledex.cache.core.ICache;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.UserBasicInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;

import unnamed.CacheManager;
import unnamed.ApiClient2;
import unnamed.FilePart;
import unnamed.JsonObjectWrapper;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;

/**
 * Registered with ARouter under this path, so other code can open the screen by path rather than
 * by class.
 */
@Route(path = "/selledex/personal_info")
public class PersonalProfileActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public TextView saveText;

    public ImageView avatarView;
    public TextView nicknameText;
    public TextView birthText;
    public TextView addressText;
    public TextView cityText;
    public RelativeLayout addressLayout;

    /**
     * Last profile returned by the server; stays null until a load succeeds, and updateBirthday
     * does nothing while it is null because it needs city_id from it.
     */
    public UserBasicInfo userInfo;
    /**
     * Nickname handed to the nickname editor as its starting text; seeded from the cache and
     * replaced by the editor's result, but not by showUserInfo.
     */
    public String userName;
    /**
     * Cache opened under Constants.torleliaCacheOld; the nickname editor writes the same
     * "username" key in the same cache.
     */
    public ICache cache;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_personal_profile;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "personal_profile";
        cache = CacheManager.getCache(Constants.torleliaCacheOld);

        // 设置标题栏
        TextView textView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        textView.setText(R.string.personal_profile_title);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        findViewById(R.id.personalProfile_rl_portait).setOnClickListener(this);
        findViewById(R.id.personalProfile_rl_birth).setOnClickListener(this);

        saveText = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        saveText.setVisibility(View.GONE);
        saveText.setText(R.string.save);
        saveText.setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.personalProfileHeader_iv_avatar);
        nicknameText = (TextView) findViewById(R.id.personalProfile_tv_nickname);
        birthText = (TextView) findViewById(R.id.personalProfile_tv_birth);
        addressText = (TextView) findViewById(R.id.personalProfile_tv_address);
        cityText = (TextView) findViewById(R.id.personalProfile_tv_city);
        addressLayout = (RelativeLayout) findViewById(R.id.personalProfile_rl_address);
        cityText.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        // The cached name is shown at once so the field is not blank while the request runs; with
        // no cached name the default "" leaves the field untouched.
        userName = cache.get("username", "");
        if (!TextUtils.isEmpty(userName)) {
            nicknameText.setText(userName);
        }

        loadUserInfo();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads so edits made in screens started from here show up, including the address
        // screen, which is started without a request code.
        loadUserInfo();
    }

    /**
     * 加载用户个人信息
     */
    public final void loadUserInfo() {
        // Each request shows the loading dialog before enqueueing and dismisses it in onComplete
        // rather than in the success or error branch.
        showLD();

        ApiClient2.getService()
            .UserBasicInfo()
            .enqueue(new ResponseCallback<UserBasicInfo>(0) {
                @Override
                public void onComplete(int requestId, Call call) {
                    super.onComplete(requestId, call);
                    dismissLD();
                }

                @Override
                public void onSuccess(int requestId, UserBasicInfo rspData, GMResponse rsp) {
                    showUserInfo(rspData);
                }

                @Override
                public void onError(int requestId, int errCode, String error) {
                    // An error passes null, which showUserInfo ignores, so the cached name stays
                    // on screen and no message is shown.
                    showUserInfo(null);
                }
            });
    }

    /**
     * 数据填充
     */
    public final void showUserInfo(UserBasicInfo rspData) {
        if (rspData == null) return;
        userInfo = rspData;

        String portrait = rspData.portrait;
        // Each field is written only when the server value is non-empty, so an empty value never
        // blanks out text already shown from the cache or from another screen.
        if (!TextUtils.isEmpty(portrait)) {
            // Stored under the key "potrait", the same key uploadPortrait writes; readers of the
            // cache must use this spelling.
            cache.put("potrait", portrait)
                .apply();
            ImageLoader.getInstance().displayImage(portrait, avatarView, Constants.roundedDisplayOptions);
        }

        // City and address are only displayed and are not cached, unlike portrait, nickname and
        // birthday.
        if (!TextUtils.isEmpty(rspData.city)) {
            cityText.setText(rspData.city);
        }

        if (!TextUtils.isEmpty(rspData.nick_name)) {
            cache.put("username", rspData.nick_name)
                .apply();
            nicknameText.setText(rspData.nick_name);
        }

        if (!TextUtils.isEmpty(rspData.birthday)) {
            cache.put("birthday", rspData.birthday)
                .apply();
            birthText.setText(rspData.birthday);
        }

        if (!TextUtils.isEmpty(rspData.address)) {
            addressText.setText(rspData.address);
        }
    }

    /**
     * 上传头像
     */
    public final void uploadPortrait(String path) {
        showLD();

        ApiClient2.getService()
            .modifyUserPortrait(FilePart.create("portrait", path), 0)
            .enqueue(new ResponseCallback<JsonObjectWrapper>(0) {
                @Override
                public void onComplete(int requestId, Call call) {
                    super.onComplete(requestId, call);
                    dismissLD();
                }

                @Override
                public void onSuccess(int requestId, JsonObjectWrapper rspData, GMResponse rsp) {
                    // The server returns the new image URL under "portrait"; the avatar changes
                    // only after a successful upload, and the URL is cached under the same key as
                    // in showUserInfo.
                    String portrait = rspData.getString("portrait");

                    cache.put("potrait", portrait)
                        .apply();
                    ImageLoader.getInstance().displayImage(portrait, avatarView, Constants.roundedDisplayOptions);
                }

                @Override
                public void onError(int requestId, int errCode, String error) {
                    ToastUtils2.showToast(error);
                }
            });
    }

    /**
     * 更新生日
     */
    public final void updateBirthday(final String birth) {
        // A birthday picked before any profile load succeeds is dropped silently, because the
        // request below sends userInfo.city_id.
        if (userInfo == null) return;

        showLD();

        // Sends only the current city_id and the new birthday; every other field slot is null.
        ApiClient2.getService().postUserInfo(
                null, null, null, null, null, userInfo.city_id, birth, 0, null)
            .enqueue(new ResponseCallback<String>(0) {
                @Override
                public void onComplete(int requestId, Call call) {
                    super.onComplete(requestId, call);
                    dismissLD();
                }

                @Override
                public void onSuccess(int requestId, String rspData, GMResponse rsp) {
                    ToastUtils2.showCustomMessage(rsp.message);
                    // The label changes only on success; the new birthday is not written to the
                    // cache here, unlike in showUserInfo.
                    birthText.setText(birth);
                }

                @Override
                public void onError(int requestId, int errCode, String error) {
                    ToastUtils2.showCustomMessage(error);
                }
            });
    }

    public final void saveNickname() {
        // The nickname is read from the label, trimmed; an empty value stops with a toast and
        // sends no request.
        final String nickname = nicknameText.getText()
            .toString()
            .trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils2.showResToast(R.string.please_input_your_nickname);
            return;
        }

        showLD();

        ApiClient2.getService()
            .postUserInfo(null, null, nickname, null, null, null, null, 0, null)
            .enqueue(new ResponseCallback<String>(0) {
                @Override
                public void onComplete(int requestId, Call call) {
                    super.onComplete(requestId, call);
                    dismissLD();
                }

                @Override
                public void onSuccess(int requestId, String rspData, GMResponse rsp) {
                    ToastUtils2.showToast(rsp.message);
                    // On success the name is cached, returned as the "nickname" extra with
                    // RESULT_OK, and the screen closes.
                    cache.put("username", nickname)
                        .apply();

                    Intent intent = new Intent();
                    intent.putExtra("nickname", nickname);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(int requestId, int errCode, String error) {
                    ToastUtils2.showToast(error);
                }
            });
    }

    /**
     * timeStamp is in milliseconds; zero or less keeps the current time. The calendar uses the
     * Asia/Shanghai zone, so the year, month and day shown first are those in that zone, with
     * MONTH zero-based as Calendar defines it.
     */
    public final void showDatePicker(long timeStamp) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        if (timeStamp > 0) calendar.setTime(new Date(timeStamp));
        DatePickerDialog dialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        dialog.setCloseOnSingleTapDay(false);
        dialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Takes seconds and multiplies by 1000 as a long, so 86400 seconds becomes 86400000
     * milliseconds before formatting to the year-month-day pattern.
     */
    public final String formatDate(long timeSeconds) {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(new Date(Long.valueOf(timeSeconds) * 1000l));
    }

    /**
     * Asks the album scheme for one picture, crop only, under request code 344; if building or
     * starting the intent throws, the error is only logged and the user sees nothing.
     */
    public final void openAlbum() {
        HashMap<String, String> params = new HashMap<>();
        params.put("max_pic_num", "1");
        params.put("crop_only", "true");
        try {
            Uri uri = SchemeUtils.buildUri("selledex", "open_album", params);
            startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), 344);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, is ignored for every request code,
        // and super is not called in that case.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 344:

                // Code 344 is the album result; a missing intent or an empty path list both show
                // the same crop error toast.
                if (data == null) {
                    ToastUtils2.showResToast(R.string.crop_picture_err);
                    return;
                }


                List<String> croppedPicPathList = data.getStringArrayListExtra("pic_path");
                if (croppedPicPathList == null || croppedPicPathList.size() == 0) {
                    ToastUtils2.showResToast(R.string.crop_picture_err);
                    return;
                }

                // Only the first path is uploaded, matching max_pic_num of 1 in openAlbum.
                uploadPortrait(croppedPicPathList.get(0));
                break;
            case 5001:
                // Code 5001 is the nickname editor's result; that screen has already cached the
                // new name, so only the field and userName change here.
                userName = data.getStringExtra("nickname");
                if (!TextUtils.isEmpty(userName)) {
                    nicknameText.setText(userName);
                }
                break;
            case 5000:
                // Code 5000 is the city screen's result; only the label changes, and
                // userInfo.city_id keeps its old value until the next load.
                String cityName = data.getStringExtra("city_name");
                if (!TextUtils.isEmpty(cityName)) {
                    cityText.setText(cityName);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if (!isFinishing()) finish();
                break;
            case R.id.titlebarNormal_tv_rightText:
                saveNickname();
                break;
            case R.id.personalProfile_rl_portait:
                // The keyboard is hidden before leaving for the album; the transition below is
                // applied even if openAlbum failed to start anything.
                ScreenUtils.hideSoftInput(this);
                openAlbum();
                overridePendingTransition(R.anim.fade_in, R.anim.activity_standby);
                break;
            case R.id.personalProfile_rl_birth:
                // Always opens on the current date, not on the stored birthday.
                showDatePicker(System.currentTimeMillis());
                break;
            case R.id.personalProfile_rl_address: {
                startActivity(new Intent(this, PersonalAddressActivity.class).putExtra("from_personal", true));
                break;
            }
            case R.id.personalProfile_tv_city:
                ScreenUtils.hideSoftInput(this);
                startActivityForResult(new Intent(this, PersonalUserCityActivity.class).putExtra("is_first", false), 5000);
                break;
            case R.id.personalProfile_tv_nickname:
                // The current userName goes as "nick_name"; the editor shows it and compares typed
                // text against it to decide whether to show its save button.
                startActivityForResult(new Intent(this, PersonalProfileNickNameActivity.class).putExtra("nick_name", userName), 5001);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picked day starts in the device default zone, which formatDate uses; formatDate expects seconds.
        Calendar picked = Calendar.getInstance();
        // clear() zeroes the time fields so the timestamp is the start of the picked day and does
        // not depend on the current hour; the zero-based month from the picker is passed to set
        // unchanged.
        picked.clear();
        picked.set(year, month, day);
        String birth = formatDate(picked.getTimeInMillis() / 1000);
        updateBirthday(birth);
    }
}
