/*
 * Screen where the user enters or edits the name and 18-character ID number for optional insurance
 * on an order, then reports the chosen premium back to the calling screen. Startup fetches the
 * insurance info from the server. The response fills the price, pre-fills any saved name and ID,
 * and sets the agreement checkbox. Two text watchers, the load response and the checkbox share the
 * `name`, `idCard` and `bean` fields, and submit reads them. After a confirm dialog, submit saves
 * the name and ID, then returns the loaded premium as an activity result. Cancel returns a premium
 * of 0 instead.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.module.order.bean.InsuranceEditBean;

import org.apache.http.Header;
import org.json.JSONObject;

import unnamed.ApiService;
import unnamed.PinkResponseHandler;
import unnamed.ToastUtils;

public class InsuranceEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView priceText, ruleText, submitText, cancelText;
    private EditText nameEdit, idEdit;
    private ImageView priceDesIcon, selectReadIcon;
    private RelativeLayout selectReadLayout;
    private LoadingStatusView loadingView;
    /**
     * Stays null until a load succeeds with parseable data; its isSelected flag holds the
     * agreement checkbox state that submit checks.
     */
    private InsuranceEditBean bean;
    /**
     * Written by the text watchers and by a successful load; read by submit validation and sent as
     * the request parameters.
     */
    private String name, idCard;
    /**
     * Copied from the loaded bean and sent back as the "insurance_premium" extra after a
     * successful save; stays 0 while nothing has loaded.
     */
    public int premium;

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_insurance_edit;
    }

    @Override
    protected void initialize() {
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.insurance_edit_title);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

        priceText = (TextView) findViewById(R.id.insurance_edit_tv_price);
        ruleText = (TextView) findViewById(R.id.insurance_edit_tv_rule);
        submitText = (TextView) findViewById(R.id.insurance_edit_tv_submit);
        cancelText = (TextView) findViewById(R.id.insurance_edit_tv_cancel);
        nameEdit = (EditText) findViewById(R.id.insurance_edit_et_name);
        idEdit = (EditText) findViewById(R.id.insurance_edit_et_id);
        priceDesIcon = (ImageView) findViewById(R.id.insurance_edit_iv_price_des);
        selectReadIcon = (ImageView) findViewById(R.id.insurance_edit_iv_select_read);
        selectReadLayout = (RelativeLayout) findViewById(R.id.insurance_edit_rl_select_read);
        loadingView = (LoadingStatusView) findViewById(R.id.insurance_edit_loadingView);

        ruleText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        priceDesIcon.setOnClickListener(this);
        selectReadLayout.setOnClickListener(this);

        // The retry action on the failure state runs the whole fetch again, so `bean` and the form
        // are rebuilt from the new response.
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadData();
            }
        });

        // The fetch is asynchronous, so its response is handled after the watchers below are
        // registered and the activity's setup has returned.
        loadData();

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes a name of only spaces become "", so submit treats it as empty and
                // shows the empty-name warning.
                name = editable.toString().trim();
            }
        });
        idEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed as well, so " 1234" counts as 4 characters in the length check.
                idCard = editable.toString().trim();
            }
        });
    }

    private void loadData() {
        // Every callback path calls dismissLD, so the progress indicator never stays up after a
        // response or failure.
        showLD();
        ApiService.getInsuranceInfo(mContext, new PinkResponseHandler(mContext) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissLD();
                ToastUtils.show("网络错误");
                // Shows the failed state, and its retry callback calls loadData again.
                loadingView.loadFailed();
            }

            @Override
            public void handleData(JSONObject data) {
                dismissLD();
                // The field is assigned before showBean runs, because showBean writes through
                // this.bean rather than its parameter.
                bean = InsuranceEditBean.objectFromData(data);
                showBean(bean);
                // setText in showBean has already fired the watchers with trimmed text; these
                // lines then store the raw server values in their place.
                if (bean != null && bean.insurance_user_info != null) {
                    name = bean.insurance_user_info.name;
                    idCard = bean.insurance_user_info.id_card;
                }
            }
        });
    }

    private void showBean(InsuranceEditBean bean) {
        if (bean == null) {
            loadingView.loadFailed();
        } else {
            loadingView.loadSuccess();
            // A premium of 0 leaves the price view showing whatever text the layout gave it.
            if (bean.premium != 0) {
                priceText.setText(getString(R.string.settlement_preview_insurance_price, bean.premium));
            }
            premium = bean.premium;
            if (bean.insurance_user_info != null) {
                nameEdit.setText(bean.insurance_user_info.name);
                idEdit.setText(bean.insurance_user_info.id_card);
                // Saved user info makes the agreement count as already accepted, and only then is
                // the cancel-purchase button enabled.
                this.bean.isSelected = true;
                cancelText.setEnabled(true);
                selectReadIcon.setImageResource(R.drawable.ic_common_selected);
            } else {
                this.bean.isSelected = false;
                cancelText.setEnabled(false);
                selectReadIcon.setImageResource(R.drawable.ic_common_unselected);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // Guards against calling finish twice if the back button is tapped during an
                // in-flight finish.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.insurance_edit_iv_price_des:
                StatisticsSDK.onEvent("edit_insurance_click_user_rule");
                // Opens the doc only when the server supplied a non-empty link; otherwise the tap
                // only records the event.
                if (bean != null && !TextUtils.isEmpty(bean.insurance_hybrid_doc)) {
                    startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("url", bean.insurance_hybrid_doc));
                }
                break;
            case R.id.insurance_edit_rl_select_read:
                // Before data loads, `bean` is null and taps on the checkbox are ignored, so the
                // agreement cannot be ticked until the load succeeds.
                if (bean != null) {
                    if (bean.isSelected) {
                        selectReadIcon.setImageResource(R.drawable.ic_common_unselected);
                        bean.isSelected = false;
                    } else {
                        StatisticsSDK.onEvent("edit_insurance_checked_insurance_rule");
                        selectReadIcon.setImageResource(R.drawable.ic_common_selected);
                        bean.isSelected = true;
                    }
                }
                break;
            case R.id.insurance_edit_tv_rule:
                StatisticsSDK.onEvent("edit_insurance_click_insurance_rule");
                if (bean != null && !TextUtils.isEmpty(bean.surgery_hybrid_doc)) {
                    startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("url", bean.surgery_hybrid_doc));
                }
                break;
            case R.id.insurance_edit_tv_submit:
                // Checks run in this order and only the first failure is shown: empty name, empty
                // ID, ID length, then agreement.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(R.string.insurance_edit_empty_name_warn);
                } else if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.show(R.string.insurance_edit_empty_id_warn);
                } else if (idCard.length() != 18) {
                    ToastUtils.show(R.string.insurance_edit_wrong_id_warn);
                } else if (bean == null || !bean.isSelected) {
                    ToastUtils.show(R.string.insurance_edit_read_necessary);
                } else {
                    WMDialog dialog = new WMDialog(mContext, R.string.insurance_edit_submit_dialog_hint,
                                                   R.string.insurance_edit_submit_dialog_title);
                    dialog.setItemStrings(new int[]{ R.string.insurance_edit_submit_dialog_ok, R.string.insurance_edit_submit_dialog_cancel });
                    dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Position 0 is the first string set above, the OK item; any other
                            // position takes no action in this listener.
                            switch (position) {
                                case 0:
                                    submitInsurance();
                                    break;
                            }
                        }
                    }).show();
                }
                break;
            case R.id.insurance_edit_tv_cancel:
                StatisticsSDK.onEvent("edit_insurance_click_cancel_buy");
                // Reports a premium of 0 with RESULT_OK, so the caller receives a zero premium
                // rather than a cancelled result.
                Intent intent = new Intent(mContext, SettlementNewPreviewActivity.class);
                intent.putExtra("insurance_premium", 0);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void submitInsurance() {
        StatisticsSDK.onEvent("edit_insurance_click_confirm_submit");
        showLD();
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("id_card", idCard);
        ApiService.saveInsuranceUserInfo(mContext, params, new PinkResponseHandler(mContext) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissLD();
                ToastUtils.show("添加失败，请重试");
            }

            @Override
            public void handleData(JSONObject data) {
                dismissLD();
                // A null data object is treated as a failed save, and the screen stays open so the
                // user can retry.
                if (data != null) {
                    ToastUtils.show("添加成功");
                    Intent intent = new Intent(mContext, SettlementNewPreviewActivity.class);
                    // Returns the premium from the last load, so the amount shown to the user is
                    // the amount reported back.
                    intent.putExtra("insurance_premium", premium);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.show("添加失败，请重试");
                }
            }
        });
    }
}
