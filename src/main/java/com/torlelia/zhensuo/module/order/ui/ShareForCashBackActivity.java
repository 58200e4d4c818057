/*
 * Shows the cash-back screen for one order. The screen has a comment task and a diary-publish
 * task, each shown as either an action button or a done icon, plus a success layer shown at most
 * once and a floating list of published diaries. The order id comes from the launch URI or the
 * intent. Each onResume starts two independent requests, getCashBack and getCashBackForPublish,
 * whose callbacks feed showCashBackTask and showPublishDiary. The views found in initialize must
 * exist before any callback or click arrives, because both display methods and onClick write to
 * them. orderId, diaryId and publishItems are shared between the loaders and the click handler.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.CashBackPublishDiary;
import com.torlelia.zhensuo.module.order.bean.CashBackPublishItemBean;
import com.torlelia.zhensuo.module.order.bean.CashBackTask;
import com.torlelia.zhensuo.module.order.bean.CommentOrderTask;
import com.torlelia.zhensuo.module.order.bean.FinishDiaryTask;
import com.torlelia.zhensuo.module.order.ui.adapter.CashBackForPublishAdapter;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.UpdateOperationInfoActivity;

import java.text.SimpleDateFormat;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;
import unnamed.UrlConfig;

/**
 * The route annotation lets the screen be opened by its path string as well as by class.
 */
@Route(path = "/selledex/share_cashback")
public class ShareForCashBackActivity extends BaseActivity implements View.OnClickListener {
    public ImageView commentedIcon;
    public ImageView publishedIcon;
    public TextView commentDescription;
    public TextView publishDescription;
    public Button commentedButton;
    public Button publishedButton;
    public RelativeLayout successLayout;
    public RelativeLayout publishFloatLayout;
    public ImageView rightButton;
    public LoadingStatusView loadingView;
    /**
     * Set by intentWithActionView or intentWithNormal, then sent with both load requests and
     * passed to the order comment screen.
     */
    public String orderId;
    /**
     * Overwritten by every successful cash-back response and sent as diary_id whenever the diary
     * creation screen is opened.
     */
    public String diaryId;

    public TextView commentTitle;
    public TextView publishTitle;
    public CommentOrderTask commentOrderTask;
    public FinishDiaryTask finishDiaryTask;

    public ListView publishList;
    /**
     * Holds the topic list from the latest publish response. It is null until one arrives, and the
     * publish button ignores taps while it is null.
     */
    public List<CashBackPublishItemBean> publishItems;
    public CashBackForPublishAdapter publishAdapter;
    public TextView publishCenterTitle;

   /**
    * Keeps the success layer to a single showing per activity instance, although onResume reloads
    * the task every time the screen comes back.
    */
   public boolean cashBackNotShown=true;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_order_share_for_cash_back;
    }

    @Override
    public void initialize() {
        ((TextView)findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.cash_back_title);

        commentedIcon = (ImageView) findViewById(R.id.cashBack_im_commented);
        publishedIcon = (ImageView)findViewById(R.id.cashBack_im_published);
        commentTitle = (TextView) findViewById(R.id.cashBack_tv_comment_title);
        commentDescription = (TextView) findViewById(R.id.cashBack_tv_comment_description);
        publishTitle = (TextView) findViewById(R.id.cashBack_tv_publish_title);
        publishDescription = (TextView) findViewById(R.id.cashBack_tv_publish_description);
        commentedButton = (Button) findViewById(R.id.cashBack_bt_commented);
        publishedButton = (Button)findViewById(R.id.cashBack_bt_published);
        publishList= (ListView) findViewById(R.id.cashBack_lv_publish_list);
        rightButton = (ImageView) findViewById(R.id.titlebarNormal_iv_rightBtn);
        successLayout= (RelativeLayout) findViewById(R.id.cashBack_rl_success);
        publishFloatLayout= (RelativeLayout) findViewById(R.id.cashBack_rl_publish_floating);
        loadingView= (LoadingStatusView) findViewById(R.id.cashBack_loading);
        // The title bar's right button gets the rules icon here; tapping it opens the rules web
        // page in onClick.
        rightButton.setImageResource(R.drawable.icon_cash_back_rule);
        publishCenterTitle= (TextView) findViewById(R.id.cashBack_tv_publish_center_title);

        rightButton.setVisibility(View.VISIBLE);
        publishFloatLayout.setVisibility(View.GONE);
        // The loading view stays up until showCashBackTask reports success or failure; the publish
        // request never changes it.
        loadingView.setVisibility(View.VISIBLE);
        // Must run after the lookups above, because it registers listeners on the button and
        // loading-view fields that were just assigned.
        setClickListeners();
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        // The order id comes from the URI's order_id query parameter.
        orderId = data.getQueryParameter("order_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Here the order id comes from the string extra keyed info.
        orderId = intent.getStringExtra("info");
    }

    /*设置返现布局*/
    public final void showCashBackTask(CashBackTask cashBackTask) {
        // A null task means the request failed, because onError passes null. The failed state
        // offers a reload, and the method returns before touching the task views, so they keep any
        // earlier content.
        if (null == cashBackTask) {
            loadingView.loadFailed();
            return;
        }else{
            loadingView.loadSuccess();
        }
        commentOrderTask = cashBackTask.comment_order_task;
        finishDiaryTask = cashBackTask.finish_diary_task;
        diaryId = cashBackTask.diary_id;

        commentTitle.setText(commentOrderTask.title);
        commentDescription.setText( commentOrderTask.desc);

        // A finished task hides its button and shows a non-clickable done icon; an unfinished one
        // shows the button instead, so both states are reset on each reload.
        if (commentOrderTask.commented) {
            commentedButton.setVisibility(View.GONE);
            commentedIcon.setImageResource(R.drawable.icon_cash_back_available);
            commentedIcon.setVisibility(View.VISIBLE);
            commentedIcon.setClickable(false);
        } else {
            commentedButton.setVisibility(View.VISIBLE);
            commentedIcon.setVisibility(View.GONE);
        }

        publishTitle.setText(finishDiaryTask.title);
        publishDescription.setText(finishDiaryTask.desc);
        if (finishDiaryTask.published) {
            publishedButton.setVisibility(View.GONE);
            publishedIcon.setImageResource(R.drawable.icon_cash_back_available);
            publishedIcon.setVisibility(View.VISIBLE);
            publishedIcon.setClickable(false);
        } else {
            publishedButton.setVisibility(View.VISIBLE);
            publishedIcon.setVisibility(View.GONE);
        }
        // 返现成功弹窗，只显示一次
        if (cashBackTask.is_cashback&&cashBackNotShown) {
            successLayout.setVisibility(View.VISIBLE);
            TextView tvMoney = (TextView) findViewById(R.id.cashBack_tv_money);
            // Appending an empty string turns the fee into text whatever its numeric type, so it
            // is never taken as a string resource id.
            tvMoney.setText(cashBackTask.cashback_fee + "");
            String dateString = "";
            try {
                if (!TextUtils.isEmpty(cashBackTask.cashback_time)) {
                    // Treats cashback_time as seconds. It shifts the value back by 28800 seconds
                    // (8 hours) and then converts to milliseconds. For example, 100000 becomes
                    // (100000 - 28800) * 1000 = 71200000.
                    long timelong = Long.parseLong(cashBackTask.cashback_time);
                    timelong = (timelong - 60 * 60 * 8) * 1000;

                    // The pattern gives year, month and day with Chinese unit characters, and the
                    // date is formatted in the device's default time zone.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                    dateString = simpleDateFormat.format(timelong);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tvDate = (TextView) findViewById(R.id.cashBack_tv_date);
            tvDate.setText(dateString);
            // Cleared only after the layer is filled, so later onResume reloads skip this block.
            cashBackNotShown=false;
        }
    }

    /*发表布局*/
    public final void showPublishDiary(CashBackPublishDiary publishDiary){
        // A failed request passes null here; the earlier list and adapter then stay on screen
        // unchanged.
        if (null==publishDiary) {
            return;
        }
         publishItems = publishDiary.topics;
        publishCenterTitle.setText(publishDiary.title);
        // A new adapter is built for each response, so the list always reflects the most recent
        // topics.
        publishAdapter = new CashBackForPublishAdapter(this, publishItems);
        publishList.setAdapter(publishAdapter);
    }

    public final void setClickListeners() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        findViewById(R.id.cashBack_iv_success_cancel).setOnClickListener(this);
        findViewById(R.id.cashBack_iv_publish_cancel).setOnClickListener(this);
        findViewById(R.id.cashBack_bt_publish).setOnClickListener(this);
        commentedButton.setOnClickListener(this);
        publishedButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                // A reload retries both requests, not just the one that drives the loading view.
                loadCashBack();
                loadCashBackForPublish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // Skips finish when the activity is already finishing, for example after a quick
                // double tap.
                if(!isFinishing()){
                    finish();
                }
                break;
            case R.id.cashBack_iv_success_cancel:
                successLayout.setVisibility(View.GONE);
                break;
            case R.id.cashBack_iv_publish_cancel:
                publishFloatLayout.setVisibility(View.GONE);
                // Closing the floating list reloads the cash-back task, so the task states shown
                // underneath are refreshed.
                loadCashBack();
                break;
            case R.id.cashBack_bt_commented:// 评价订单
                StatisticsSDK.onEvent(
                        "order_share_click_to_evaluate", null
                );
                // Opens the order comment screen, passing the order id under order_id.
                intent = new Intent(this, UpdateOperationInfoActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                break;
            case R.id.cashBack_bt_published:
                // Nothing happens until the publish response has supplied a list.
                if (null != publishItems) {
                    // With no topics there is nothing to review in the floating layer, so the user
                    // goes straight to diary creation.
                    if (publishItems.size() == 0) {
                        // 如果返回为空，则直接跳转
                        StatisticsSDK.onEvent(
                                "order_share_click_to_post", null    );
                        intent=new Intent(this, CreateDiaryActivity.class).putExtra("diary_id",diaryId);
                        startActivity(intent);
                        // Finishing here means that leaving the diary screen does not return to
                        // this one.
                        finish();
                    } else {
                        // 展示浮层，进行点击反应
                        publishFloatLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.cashBack_bt_publish:
                StatisticsSDK.onEvent(
                        "order_share_float_click_to_post", null  );
                // This does the same as the direct path above but logs a different event, because
                // the tap comes from the floating layer.
                intent=new Intent(this, CreateDiaryActivity.class).putExtra("diary_id",diaryId);
                startActivity(intent);
                finish();
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                // The rules page address is the configured base URL followed by a fixed path.
                startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("url", UrlConfig.getBaseUrl()+ "/csc/returnmoney"));
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes both tasks after the user returns from the comment
        // or diary screens.
        loadCashBack();
        loadCashBackForPublish();

    }

    /*获得返现信息*/
    public final void loadCashBack() {
        // Both callback paths end in showCashBackTask. onError passes null to trigger the failed
        // state, and onSuccess casts the payload to CashBackTask.
        ApiClient2.getService().getCashBack(orderId).enqueue(
                new ResponseCallback(0){

                    @Override
                    public void onError(int errorNo, int errorCode, String errorMessage) {
                        showCashBackTask(null);
                    }

                    @Override
                    public void onSuccess(int resultType, Object data, GMResponse response) {
                        showCashBackTask((CashBackTask) data);
                    }
                }
        );
    }

    public final void loadCashBackForPublish(){
        // This mirrors loadCashBack, but an error here only leaves the current list in place.
        ApiClient2.getService().getCashBackForPublish(orderId).enqueue(
                new ResponseCallback(0){

                    @Override
                    public void onError(int errorNo, int errorCode, String errorMessage) {
                        showPublishDiary(null);
                    }

                    @Override
                    public void onSuccess(int resultType, Object data, GMResponse response) {
                        showPublishDiary((CashBackPublishDiary) data);
                    }
                }
        );
    }

}
