/*
 * Runs the payment screen for one of three kinds of bill: a settlement, a maidan or a hospital pay
 * id. It loads the amount and allowed payment channels from the server, lets the user pick a
 * channel (and, for type 3 items, an installment period), then hands the payment to
 * PaymentManager. The launch intent decides payType, and payType picks the fetch endpoint, the
 * pre-payment jump endpoint and the screen shown after success. Control flows initialize →
 * loadPayData → bindPayData to fill the lists, and the pay button leads to zeroPay or to
 * requestPayJump → pay. List taps write paymentClass, payChannel and huabeiPeriod, and pay reads
 * them.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.utils.pay.PaymentManager;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.HeightFixedListView;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CountDownTextView;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.order.bean.HuaBeiBean;
import com.torlelia.zhensuo.module.order.bean.OrderPayJumpBean;
import com.torlelia.zhensuo.module.order.bean.PayToggle;
import com.torlelia.zhensuo.module.order.bean.PaymentTypeItem;
import com.torlelia.zhensuo.module.order.bean.SettlementPayBean;
import com.torlelia.zhensuo.module.order.ui.adapter.HuaBeiListAdapter;
import com.torlelia.zhensuo.module.order.ui.adapter.PaymentTypeAdapter;
import com.torlelia.zhensuo.module.order.ui.adapter.PaymentWelfareAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ActivityCallbacks;
import unnamed.AlipayPaymentHandler;
import unnamed.ApiClient2;
import unnamed.ApiLogger;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.FragmentHolder;
import unnamed.ResponseCallback;
import unnamed.WechatPayPresenter;

@Route(path = "/selledex/payment_order")
public class PaymentActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * These three ids come from the launch intent. Which of them are non-empty decides payType in
     * intentWithNormal, and payType then decides which id is sent to the server.
     */
    public String settlementId;
    public String maidanId;
    public TextView prepaymentView;
    public TextView payTextView;
    public HeightFixedListView paymentTypeList;
    public RelativeLayout payButton;
    public HeightFixedListView ordersList;
    public LoadingStatusView loadingView;
    /**
     * Null until loadPayData succeeds. zeroPay and requestPayJump return early while it is null;
     * pay reads it without a check.
     */
    public SettlementPayBean settlementPay;
    public HighlightTextView stagesView;

    public CountDownTextView countDownView;

    /**
     * Rebuilt on every bindPayData in the order alipay, wechat, type 3. The installment confirm
     * writes its texts into the last entry.
     */
    public List<PaymentTypeItem> paymentTypes;
    /**
     * Handler class passed to PaymentManager. It stays null until bindPayData or a list tap sets
     * it.
     */
    public Class<? extends ActivityCallbacks> paymentClass = null;
    public PaymentTypeAdapter paymentTypeAdapter;
    /**
     * 0 for settlement, 1 for maidan, 2 for hospital pay. The default 0 keeps deep-link launches,
     * which only set settlementId, on the settlement path.
     */
    public int payType;
    public TextView titleView;
    public HuaBeiListAdapter huabeiAdapter;
    public String hospitalPayId;
    public String gmUrl;
    /**
     * Taken from the pay-jump response only when payType is 0. It is the wait before the result
     * page opens after a successful payment.
     */
    public int jumpDelaySeconds;
    public RecyclerView huabeiRecycler;
    public LinearLayout huabeiContainer;
    public RelativeLayout huabeiChooseLayout;
    public LinearLayout endTimeLayout;

    /**
     * Holds huabei_fee from the last bind that returned a non-empty list.
     */
    public List<HuaBeiBean> huabeiList;
    /**
     * Installment period confirmed in the panel. 0 means none is confirmed, and the pay button
     * refuses a selected type 3 item while it is 0.
     */
    public int huabeiPeriod;
    public LinearLayout paymentTypeLayout;
    /**
     * Falls back to "common" when the intent has none; it is only sent with the pay-click
     * statistic.
     */
    public String groupBuyBusinessType;
    /**
     * 0: 支付宝
     * 1：花呗分期
     */
    public int payChannel;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "order_pay";
        BUSINESS_ID = settlementId;
        titleView = findViewById(R.id.titlebarNormal_tv_title);
        countDownView = findViewById(R.id.payment_tv_orders_end_time);
        endTimeLayout = findViewById(R.id.payment_ll_orders_end_time);
        // Hospital pay uses the installment title and hides the countdown row; the other two kinds
        // show it.
        if (payType == 2) {
            titleView.setText(R.string.order_payment_installment_title);
            endTimeLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(R.string.order_payment_title);
            endTimeLayout.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        paymentTypeList = findViewById(R.id.payment_lv_payment_type);
        huabeiChooseLayout = findViewById(R.id.payment_rl_huabei_choose);
        huabeiContainer = findViewById(R.id.payment_ll_huabei_choose);
        huabeiRecycler = findViewById(R.id.payment_rlv_huabei_type);
        huabeiRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        findViewById(R.id.payment_tv_huabei_confirm).setOnClickListener(this);
        huabeiChooseLayout.setOnClickListener(this);
        payButton = findViewById(R.id.payment_rl_pay);
        payButton.setOnClickListener(this);
        payTextView = findViewById(R.id.payment_tv_pay);
        // The retry action on the loading view repeats the same fetch.
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadPayData();
            }
        });
        paymentTypeList.setOnItemClickListener(this);
        ordersList = findViewById(R.id.payment_hfl_orders);
        prepaymentView = findViewById(R.id.settlement_detail_tv_total_prepayment);

        stagesView = findViewById(R.id.payment_tv_stages);
        paymentTypeLayout = findViewById(R.id.ll_payment_type);
        // Runs last so every view the callback touches has already been looked up.
        loadPayData();


    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        // Only the settlement id is read here, so payType keeps its default 0.
        settlementId = data.getQueryParameter("settlement_id");

    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        settlementId = intent.getStringExtra("settlement_id");
        maidanId = intent.getStringExtra("maidan_id");
        hospitalPayId = intent.getStringExtra("hospital_pay_id");
        groupBuyBusinessType = intent.getStringExtra("group_buy_business_type");
        if (TextUtils.isEmpty(groupBuyBusinessType)) {
            groupBuyBusinessType = "common";
        }
        // The checks run in order and later ones overwrite earlier ones. For example, an intent
        // with both maidan_id and hospital_pay_id ends with payType 2.
        if (!TextUtils.isEmpty(settlementId)) {
            payType = 0;
        }
        if (!TextUtils.isEmpty(maidanId)) {
            payType = 1;
        }
        if (!TextUtils.isEmpty(hospitalPayId)) {
            payType = 2;
        }
        // With no id at all there is nothing to load, so the screen closes.
        if (TextUtils.isEmpty(settlementId) && TextUtils.isEmpty(maidanId) && TextUtils.isEmpty(hospitalPayId)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.titlebarNormal_iv_leftBtn) {
            confirmGiveUp();

        } else if (i == R.id.payment_rl_pay) {
            // The click statistic is sent only for settlement bills.
            if (!TextUtils.isEmpty(settlementId)) {
                Map<String, Object> map = new HashMap<>();
                map.put("settlement_id", settlementId);
                map.put("business_type", groupBuyBusinessType);
                StatisticsSDK.onEvent(
                        "order_payment_click_pay",
                        map);
            }
            // A zero-amount bill skips channel checks and the jump request entirely.
            if (settlementPay != null && settlementPay.is_zero_pay) {
                zeroPay();
            } else {
                // A selected type 3 item without a confirmed period shows a prompt and stops
                // before any request is made.
                if (paymentTypes != null && paymentTypes.size() != 0) {
                    for (int j = 0; j < paymentTypes.size(); j++) {
                        if (paymentTypes.get(j).type == 3 && paymentTypes.get(j).selected && huabeiPeriod == 0) {
                            ToastUtils2.showResMessage(R.string.payment_huabei_installment_type);
                            return;
                        }
                    }
                }
                requestPayJump();
            }
        } else if (i == R.id.payment_rl_huabei_choose) {
            // Tapping the backdrop hides the panel without confirming, so huabeiPeriod stays
            // unchanged.
            toggleHuabeiPanel(false);
        } else if (i == R.id.payment_tv_huabei_confirm) {
            if (huabeiList == null || huabeiList.size() == 0) {
                return;
            }
            // The first selected entry wins. Its texts go into the last payment type entry, which
            // is where bindPayData appends the type 3 item, and its period becomes the confirmed
            // one.
            for (int j = 0; j < huabeiList.size(); j++) {
                if (huabeiList.get(j).is_selected) {
                    paymentTypes.get(paymentTypes.size() - 1).describe = huabeiList.get(j).fee_desc;
                    paymentTypes.get(paymentTypes.size() - 1).highlight_describe = huabeiList.get(j).pay_amount_desc;
                    paymentTypeAdapter.notifyDataSetChanged();
                    huabeiPeriod = huabeiList.get(j).period;

                    toggleHuabeiPanel(false);
                    return;
                }
            }
            // Reached only when no entry in the list is marked selected.
            ToastUtils2.showResMessage(R.string.payment_huabei_installment_type);

        }
    }

    public final void zeroPay() {
        if (settlementPay == null) {
            return;
        }
        showLD();
        // Sends settlementId whatever payType is.
        ApiClient2.getInstance().zeroPayCallback(settlementId).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onError(int i, int i1, String s) {
                ToastUtils2.showToast(s);
                dismissLD();
            }

            @Override
            public void onSuccess(int i, String settlementPayBean, GMResponse<String> gmResponse) {
                ToastUtils2.showResToast(R.string.pay_success);
                // The result page opens only for settlement bills; other kinds just get the toast.
                if (!TextUtils.isEmpty(settlementId)) {
                    startActivity(new Intent(PaymentActivity.this, PayResultActivity.class)
                            .putExtra("PAY_SETTLEMENT_ID", settlementId)
                            .putExtra("gm_url", gmUrl));
                }
                dismissLD();
                // Posts event code 10 with the success text, the same message pay sends after a
                // channel payment.
                EventBusHelper.post(new EventMessage<>(10, getResources().getString(R.string.pay_success)));
                finishDelayed();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        PaymentTypeItem paymentTypeItem = paymentTypes.get(i);
        // Unlike types 0 and 1, type 3 sends no channel statistic. It uses the same handler class
        // as type 0 but with payChannel 1.
        switch (paymentTypeItem.type) {
            case 0:
                trackChannelCheck("alipay");

                paymentClass = AlipayPaymentHandler.class;
                paymentTypeAdapter.selectByType(paymentTypeItem.type);
                payChannel = 0;
                break;
            case 1:
                trackChannelCheck("wechat");
                paymentClass = WechatPayPresenter.class;
                paymentTypeAdapter.selectByType(paymentTypeItem.type);
                payChannel = 0;
                break;
            case 3:
                paymentClass = AlipayPaymentHandler.class;
                paymentTypeAdapter.selectByType(paymentTypeItem.type);
                payChannel = 1;
                // Re-marks the list to match the confirmed period, so taps that were never
                // confirmed are dropped. For example, if 6 was confirmed and 12 was tapped and
                // then dismissed, the panel reopens with 6 ticked. With no confirmed period, the
                // earlier marks are left as they are.
                if (huabeiPeriod != 0) {
                    if (huabeiList != null && huabeiList.size() != 0) {
                        for (int j = 0; j < huabeiList.size(); j++) {
                            if (huabeiList.get(j).period == huabeiPeriod) {
                                huabeiList.get(j).is_selected = true;
                            } else {
                                huabeiList.get(j).is_selected = false;
                            }
                        }
                        huabeiAdapter.notifyDataSetChanged();
                    }
                }
                toggleHuabeiPanel(true);
                break;
            // Any other type leaves selection and handler unchanged.
            default:
        }
    }

    public final void setupHuabeiList(final List<HuaBeiBean> huabeiBeans) {
        // Preselects the first entry. The caller passes this only a non-empty list, so get(0) has
        // an element.
        huabeiBeans.get(0).is_selected = true;
        huabeiAdapter = new HuaBeiListAdapter(mContext, huabeiBeans);
        huabeiRecycler.setAdapter(huabeiAdapter);
        huabeiAdapter.setOnItemClickListener(huabeiRecycler, new GMRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View view) {
                // Single selection: every entry is cleared and the tapped one marked. huabeiPeriod
                // is only set later by the confirm button.
                for (int i = 0; i < huabeiBeans.size(); i++) {
                    huabeiBeans.get(i).is_selected = false;
                }
                huabeiBeans.get(position).is_selected = true;
                huabeiAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reports the channel the screen has put into use for this settlement.
     */
    public final void trackChannelCheck(String s) {
        Map<String, Object> map = new HashMap<>();
        map.put("channel", s);
        map.put("settlement_id", settlementId);
        StatisticsSDK.onEvent("order_payment_check_channel", map);
    }

    public final void bindPayData(SettlementPayBean settlementPayBean) {
        // The error callback passes null here, which shows the failure state with its retry
        // action.
        if (settlementPayBean == null) {
            loadingView.loadFailed();
            return;
        }
        settlementPay = settlementPayBean;
        loadingView.loadSuccess();
        // Nothing in this method shows the layout again once it is hidden.
        if (!settlementPay.is_show_all_pay_tool) {
            paymentTypeLayout.setVisibility(View.GONE);
        }
        // The same actual_pay value fills both the pay button and the total line.
        payTextView.setText("￥" + settlementPay.actual_pay);
        ordersList.setAdapter(new PaymentWelfareAdapter(this, settlementPay.services));
        prepaymentView.setText("￥" + settlementPay.actual_pay);
        countDownView.setTime(settlementPay.pay_countdown);
        if (settlementPay.is_support_renmai_payment) {
            stagesView.setVisibility(View.VISIBLE);
            stagesView.setText(settlementPay.renmai_payment_description);
        } else {
            stagesView.setVisibility(View.GONE);
        }
        // Items are added in a fixed order, which later code relies on: the type 3 item, when
        // present, comes last.
        paymentTypes = new ArrayList<>();
        PayToggle payToggle = settlementPayBean.pay_toggle;
        if (payToggle != null) {
            if (payToggle.alipay) {
                paymentTypes.add(PaymentTypeItem.getAlipayType());
            }
            if (payToggle.wechat) {
                paymentTypes.add(PaymentTypeItem.getWechatType());
            }
            if (payToggle.huabei) {
                paymentTypes.add(PaymentTypeItem.getHuabeiType());
            }

        }
        if (paymentTypes != null) {
            // With no toggle, or every toggle false, a single alipay item is used. It is not
            // marked selected, but paymentClass is set to the alipay handler.
            if (paymentTypes.size() == 0) {
                paymentTypes.add(PaymentTypeItem.getAlipayType());
                paymentClass = AlipayPaymentHandler.class;
                trackChannelCheck("alipay");
            } else if (paymentTypes.size() == 1) {
                paymentTypes.get(0).selected = true;
                switch (paymentTypes.get(0).type) {
                    case 0:
                        paymentClass = AlipayPaymentHandler.class;
                        trackChannelCheck("alipay");
                        break;
                    case 1:
                        paymentClass = WechatPayPresenter.class;
                        trackChannelCheck("wechat");
                        break;
                    default:
                }

            } else {
                paymentTypes.get(0).selected = true;
                paymentClass = paymentTypes.get(0).type == 1 ? WechatPayPresenter.class : AlipayPaymentHandler.class;
                trackChannelCheck(paymentTypes.get(0).type == 1 ? "wechat" : "alipay");
            }
        }
        paymentTypeAdapter = new PaymentTypeAdapter(mContext, paymentTypes);
        paymentTypeList.setAdapter(paymentTypeAdapter);

        // huabeiList is replaced only by a non-empty list; otherwise it keeps what an earlier load
        // set.
        if (settlementPayBean.huabei_fee != null && settlementPayBean.huabei_fee.size() != 0) {
            huabeiList = settlementPayBean.huabei_fee;
            setupHuabeiList(huabeiList);
        }


    }

    public final void confirmGiveUp() {
        WMDialog wmDialog = new WMDialog(mContext, R.string.hint, R.string.payment_give_up_hint);
        wmDialog.setItemStrings(new int[]{R.string.yes, R.string.no});
        wmDialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int adapterPosition) {
                // Position 0 is the first string set above. Confirming logs the back statistic and
                // returns RESULT_OK to the caller.
                if (adapterPosition == 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("settlement_id", settlementId);
                    StatisticsSDK.onEvent("order_pay_click_back", map);
                    // The isFinishing guard skips a second finish if the activity is already
                    // closing.
                    if (!isFinishing()) {
                        setResult(RESULT_OK);
                        finish();
                    }

                } else {
                    mDialogLoad.dismiss();
                }
            }
        }).show();
    }

    public final void toggleHuabeiPanel(final boolean show) {


        // Both the fade and the slide take 600 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);

        ObjectAnimator objectAnimator = null;
        ObjectAnimator objectAnimator1 = null;

        if (show) {
            // Showing fades the backdrop from 0 to 1 in tenths and slides the container up from
            // its own height to 0. Before the container is laid out, getHeight returns 0 and the
            // slide covers no distance.
            objectAnimator = ObjectAnimator.ofFloat(huabeiChooseLayout, View.ALPHA, 0.0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f);
            objectAnimator1 = ObjectAnimator.ofFloat(huabeiContainer, "translationY", huabeiContainer.getHeight(), 0);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(huabeiChooseLayout, View.ALPHA, 1.0f, 0.9f, 0.8f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f, 0.1f, 0.0f);
            objectAnimator1 = ObjectAnimator.ofFloat(huabeiContainer, "translationY", 0, huabeiContainer.getHeight());

        }
        // Each playTogether call adds one animator with no ordering between them, so the fade and
        // slide start together.
        animatorSet.playTogether(objectAnimator);
        animatorSet.playTogether(objectAnimator1);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                huabeiChooseLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The backdrop is only removed from layout after the hide animation finishes.
                if (show) {
                    huabeiChooseLayout.setVisibility(View.VISIBLE);
                } else {
                    huabeiChooseLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();

    }

    public final void loadPayData() {
        Call<GMResponse<SettlementPayBean>> call = null;
        // payType 1 fetches by maidan id and 0 by settlement id; any other value, in practice 2,
        // fetches by hospital pay id.
        if (payType == 1) {
            call = ApiClient2.getInstance().getMaidanPay(maidanId);
        } else if (payType == 0) {
            call = ApiClient2.getInstance().getSettlementPay(settlementId);
        } else {
            call = ApiClient2.getInstance().getHospitalPay(hospitalPayId);
        }

        call.enqueue(new ResponseCallback<SettlementPayBean>(0) {
            @Override
            public void onSuccess(int i, SettlementPayBean settlementPayBean, GMResponse<SettlementPayBean> gmResponse) {
                bindPayData(settlementPayBean);
            }

            @Override
            public void onError(int i, int i1, String s) {
                bindPayData(null);
            }
        });
    }

    public final void pay() {
        // Assumes settlementPay is non-null; requestPayJump, its only caller here, checks that
        // first. payType, payChannel and huabeiPeriod travel with the request.
        FragmentHolder fragmentHolder = new FragmentHolder();
        fragmentHolder.id = settlementPay.id;
        fragmentHolder.title = settlementPay.name;
        fragmentHolder.name = settlementPay.name;
        fragmentHolder.amount = settlementPay.actual_pay;
        fragmentHolder.payType = payType;
        fragmentHolder.channel = payChannel;
        fragmentHolder.period = huabeiPeriod;
        // Status "1" is logged before launching and again on success; "0" is logged on failure.
        StatisticsUtils.trackPayStatus("1", settlementPay.id, settlementPay.name,
                StatisticsUtils.resolvePayType(paymentClass, payChannel), settlementPay.actual_pay);
        PaymentManager.getInstance().pay(this, paymentClass, fragmentHolder, new PaymentManager.PaymentResultListener() {
            @Override
            public void onPayFail(FragmentHolder fragmentHolder1, int i, String s) {
                StatisticsUtils.trackPayStatus("0", settlementPay.id, settlementPay.name,
                        StatisticsUtils.resolvePayType(paymentClass, payChannel), settlementPay.actual_pay);
                ToastUtils2.showToast(s);
            }

            @Override
            public void onPaySuccess(FragmentHolder fragmentHolder1) {
                StatisticsUtils.trackPayStatus("1", settlementPay.id, settlementPay.name,
                        StatisticsUtils.resolvePayType(paymentClass, payChannel), settlementPay.actual_pay);

                if (!TextUtils.isEmpty(settlementId)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("settlement_id", settlementId);
                    StatisticsSDK.onEvent("order_payment_pay_success", map);
                }
                // For settlement bills the loading dialog stays up for jumpDelaySeconds × 1000 ms
                // before the toast and result page. For example, 3 gives 3000 ms, and 0 runs the
                // jump on the next message loop.
                if (payType == 0) {
                    showLD();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.showResToast(R.string.pay_success);
                            if (!TextUtils.isEmpty(settlementId)) {
                                startActivity(new Intent(PaymentActivity.this, PayResultActivity.class)
                                        .putExtra("PAY_SETTLEMENT_ID", settlementId)
                                        .putExtra("gm_url", gmUrl));
                            }
                            dismissLD();
                            ApiLogger.log("{\"sub_title\":\"\u7b2c\u4e00\u65f6\u95f4\u83b7\u5f97\u8ba2\u5355\u7684\u6700\u65b0\u6d88\u606f\uff1f\",\"title\":\"\u6253\u5f00\u63a8\u9001\u901a\u77e5\",\"general_key\":\"notification_alert\",\"type\":\"pay_success\"}");
                        }
                    }, jumpDelaySeconds * 1000);
                } else if (payType == 1) {
                    ToastUtils2.showResToast(R.string.pay_success);
                    startActivity(new Intent(PaymentActivity.this, PersonalMyMaiDanOrderActivity.class));
                    ApiLogger.log("{\"sub_title\":\"\u7b2c\u4e00\u65f6\u95f4\u83b7\u5f97\u8ba2\u5355\u7684\u6700\u65b0\u6d88\u606f\uff1f\",\"title\":\"\u6253\u5f00\u63a8\u9001\u901a\u77e5\",\"general_key\":\"notification_alert\",\"type\":\"pay_success\"}");
                } else if (payType == 2) {
                    ToastUtils2.showResToast(R.string.payment_huabei_installment_success);
                    startActivity(new Intent(PaymentActivity.this, PersonalMyOrderActivity.class).putExtra("tab_type", 1));
                    ApiLogger.log("{\"sub_title\":\"\u7b2c\u4e00\u65f6\u95f4\u83b7\u5f97\u8ba2\u5355\u7684\u6700\u65b0\u6d88\u606f\uff1f\",\"title\":\"\u6253\u5f00\u63a8\u9001\u901a\u77e5\",\"general_key\":\"notification_alert\",\"type\":\"pay_success\"}");
                }
                // Every kind ends by posting event code 10 and calling finishDelayed.
                EventBusHelper.post(new EventMessage<>(10, getResources().getString(R.string.pay_success)));
                finishDelayed();
            }
        });
        // The pay button is disabled for 2000 ms after the payment call so repeated taps cannot
        // start a second payment.
        payButton.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                payButton.setClickable(true);
            }
        }, 2000);

    }

    public final void requestPayJump() {
        if (settlementPay == null) {
            return;
        }
        // The loading dialog opened here is closed in onComplete, whichever way the request ends.
        showLD();
        Call call = null;
        if (payType == 1) {
            call = ApiClient2.getInstance().payMaidanJump(maidanId);
        } else if (payType == 0) {
            call = ApiClient2.getInstance().payJump(settlementId);
        } else {
            call = ApiClient2.getInstance().payHospitalJump(hospitalPayId);
        }

        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int i, Object o, GMResponse gmResponse) {
                // Only the settlement response is read, for gm_url and the delay. For other kinds
                // the body is ignored and those fields keep their old values.
                if (payType == 0) {
                    OrderPayJumpBean orderPayJumpBean = (OrderPayJumpBean) o;
                    gmUrl = orderPayJumpBean.gm_url;
                    jumpDelaySeconds = orderPayJumpBean.jump_delay_seconds;
                }
                pay();
            }

            @Override
            public void onError(int i, int i1, String s) {
                // On error only a toast is shown and pay is not called.
                ToastUtils2.showToast(s);
            }

            @Override
            public void onComplete(int i, Call call) {
                super.onComplete(i, call);
                dismissLD();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same give-up confirmation as the title-bar button instead
        // of closing at once.
        confirmGiveUp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
