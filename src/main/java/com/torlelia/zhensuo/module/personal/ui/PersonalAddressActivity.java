/*
 * Edits the user's mailing address: loadUserInfo fills the form from the server, the city is
 * picked in PersonalUserCityActivity and returned under request code 5000, and submitAddress
 * validates the fields, asks for confirmation and hands off to postAddress. Both the back key and
 * the title bar back button go through exitWithConfirm. It closes at once when the screen was
 * opened from the personal center or a submit was confirmed, and otherwise asks first.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.UserBasicInfo;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;

//个人中心--邮寄地址
@Route(path = "/selledex/personal_info_address")
public class PersonalAddressActivity extends BaseActivity implements View.OnClickListener {
    //#6246 它是TView
    @BindView(R.id.btn_save)
    public TextView btnSave;

    /**
     * Read from the "from_personal" extra in parseIntent; when true, leaving skips the
     * confirmation dialog.
     */
    public boolean fromPersonal = false; //激活 个人主页跳转到 此界面的
    public EditText nameEdit;
    public EditText phoneEdit;
    public EditText addressEdit;
    public EditText postCodeEdit;
    public TextView cityView;
    public TextView rightTextView;
    /**
     * Set as soon as the user confirms the submit dialog, before the server answers, so
     * exitWithConfirm stops asking once a post has started.
     */
    public boolean submitted = false;
    public String prizeId;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_personal_address;
    }

    @Override
    public void initialize() {
        //参数配置
        PAGE_NAME = "mail_address";

        TextView titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        titleView.setText(R.string.personal_profile_address);

        // The back button and the city and save controls all share onClick, which tells them apart
        // by view id.
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        cityView = (TextView) findViewById(R.id.personalAddress_tv_city);

        nameEdit = (EditText) findViewById(R.id.personalAddress_et_realName);
        phoneEdit = (EditText) findViewById(R.id.personalAddress_et_telePhone);
        addressEdit = (EditText) findViewById(R.id.personalAddress_et_detailedAddress);
        postCodeEdit = (EditText) findViewById(R.id.personalAddress_et_postCode);

        rightTextView = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        rightTextView.setVisibility(View.GONE);
        cityView.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // Runs last, so every field view has been found before the request callback fills them.
        loadUserInfo();//1.-加载-展示-用户信息-我的地址信息
    }

    @Override
    public void intentWithActionView(Uri routeUri) {
        super.intentWithActionView(routeUri);

        // 普通字符串
        prizeId = routeUri.getQueryParameter("prize_id");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key, so the activity only closes through
            // exitWithConfirm and never through the default back handling.
            case KeyEvent.KEYCODE_BACK:
                exitWithConfirm();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // No dialog is started on an activity that is already finishing.
                if (isFinishing()) {
                    return;
                }
                exitWithConfirm();
                break;

            case R.id.personalAddress_tv_city://点击-改变邮寄地址的-城市
                ScreenUtils.hideSoftInput(this);
                // Request code 5000 must match the check in onActivityResult, which reads the
                // chosen "city_name".
                Intent intent = new Intent(this, PersonalUserCityActivity.class).putExtra("is_first", false);
                startActivityForResult(intent, 5000);
                break;

            case R.id.btn_save:
                submitAddress();
                break;
        }
    }

    @Override
    public void parseIntent(Intent data) {
        super.parseIntent(data);

        fromPersonal = data.getBooleanExtra("from_personal", false);
    }

    //退出-确认-提示
    public final void exitWithConfirm() {
        if (fromPersonal) {//个人中心（fromPersonal=true) 直接退出
            finish();
        } else {
            if (submitted) {//提交-直接退出
                finish();

            } else {//非--提交-（提示进行兑换礼物）
                StatisticsSDK.onEvent("mail_address_click_cancel");

                // Item 0 is confirm, which closes the screen, and item 1 is cancel, which only
                // dismisses the dialog, following the order passed to setItemStrings.
                final WMDialog dialog = new WMDialog(this);
                dialog.setDialogTitle(R.string.personal_profile_exchange_gift);
                dialog.setItemStrings(new int[]{R.string.confirm, R.string.cancel});
                dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 1) {// 取消
                            dialog.dismiss();
                        } else {
                            finish();
                        }
                    }
                }).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns before super.onActivityResult is called, so neither
        // this class nor the base class sees it.
        if(resultCode != Activity.RESULT_OK) {
            return;
        }
        if(requestCode == 5000) {//5000-回调-修改-<城市>
            String city_name = data.getStringExtra("city_name");

            //且不为空
            if (!TextUtils.isEmpty(city_name)) {
                cityView.setText(city_name);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //填充用户地址信息
    public void fillUserInfo(UserBasicInfo userInfo) {
        // On a load error this receives null, so the form keeps whatever it already shows.
        if (userInfo == null) {
            return;
        }

        nameEdit.setText(userInfo.name);
        phoneEdit.setText(userInfo.phone);
        addressEdit.setText(userInfo.address);

        cityView.setText(userInfo.city);
        postCodeEdit.setText(userInfo.zip_code);
    }

    //加载并展示用户信息
    public void loadUserInfo() {
        // The loading indicator shown here is hidden in onComplete, and the result then goes to
        // fillUserInfo.
        showLD();
        ApiClient2.getService()
                .UserBasicInfo()
                .enqueue(new ResponseCallback<UserBasicInfo>(0) {
                    @Override
                    public void onComplete(int statusCode, Call call) {
                        super.onComplete(statusCode, call);
                        dismissLD();
                    }

                    @Override
                    public void onError(int statusCode, int code, String msg) {
                        fillUserInfo(null);
                    }

                    @Override
                    public void onSuccess(int statusCode, UserBasicInfo data, GMResponse response) {
                        fillUserInfo(data);
                    }
                });
    }

    //填写用户-邮寄地址-信息 -提交
    public void postAddress() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String postCode = postCodeEdit.getText().toString().trim();

        // Only lengths are checked: the trimmed post code must be 6 characters and the phone 11,
        // so "12345" triggers the post code toast and no request is sent.
        if (postCode.length() != 6) {
            ToastUtils2.showResMessage(R.string.personal_address_toast_input_correct_post);
            return;
        }

        if (phone.length() != 11) {// 11
            ToastUtils2.showResMessage(R.string.personal_address_toast_input_correct_phone);
            return;
        }

        showLD();
        // Name, phone, address and post code are sent by position; the city text is not among the
        // values passed.
        Call<GMResponse<String>> call = ApiClient2.getService().postUserInfo(
                name, phone, null, address, postCode,
                null, null, 0, null);
        call.enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onComplete(int statusCode, Call call) {
                super.onComplete(statusCode, call);
                dismissLD();
            }

            @Override
            public void onError(int statusCode, int code, String msg) {
                // On failure the server's message is shown and the form stays open for another
                // try.
                ToastUtils2.showCustomMessage(msg);
            }

            @Override
            public void onSuccess(int statusCode, String data, GMResponse<String> response) {
                finish();
            }
        });
    }

    /**
     * 提交-邮寄地址
     */
    public final void submitAddress() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String postCode = postCodeEdit.getText().toString().trim();

        // The checks run in order (name, address, post code, phone), and the first one that fails
        // shows its toast and stops. For example, a phone of " 1380013800 " trims to 10 characters
        // and triggers the phone toast.
        if (name.trim().length() == 0) {
            ToastUtils2.showResMessage(R.string.personal_profile_toast_input_name);
            return;
        }

        if (address.trim().length() == 0) {
            ToastUtils2.showResMessage(R.string.personal_profile_toast_input_address);
            return;
        }

        if (postCode.length() != 6) {
            ToastUtils2.showResMessage(R.string.personal_address_toast_input_correct_post);
            return;
        }

        if (phone.length() != 11) {// 11
            ToastUtils2.showResMessage(R.string.personal_address_toast_input_correct_phone);
            return;
        }

        StatisticsSDK.onEvent("mail_address_click_submit");
        final WMDialog dialog = new WMDialog(this);
        dialog.setDialogTitle(R.string.personal_profile_toast_modofy_address);
        dialog.setItemStrings(new int[]{R.string.confirm, R.string.cancel});
        dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 1) {// 取消
                    dialog.dismiss();
                } else {
                    // The flag is set before the request is sent, so a later back press closes the
                    // screen without asking even while the post is still running.
                    submitted = true;
                    postAddress();//2.-网络提交-地址信息到服务器
                }
            }
        }).show();

    }
}
