/*
 * Lets the user fill in or edit the operation details of one diary: the chosen items, operation
 * date, doctor, hospital, price, rating and the good and bad comment tags. onCreate takes the
 * diary id from a VIEW intent's data URI or from the extras, and finishes at once if there is
 * none. Otherwise initViews wires the views and starts loadOperationInfo, and showInfo later fills
 * the shared operationInfo bean and the views from the server copy. The picker screens report back
 * through onActivityResult and the date picker through setOperationTimestamp, each writing into
 * operationInfo. The confirm button copies price and rating into it and posts everything with
 * submitOperationInfo, while updateSubmitState keeps that button disabled until items and a date
 * are set.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.HeightFixedGridView;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.RatingForTopicSupplyment;
import com.torlelia.zhensuo.common.view.RatingForTopicSupplyment.RatingCallback;
import com.torlelia.zhensuo.module.expert.ui.ExpertHospitalSearchActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertSearchForTopicActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicOperationInfo;
import com.torlelia.zhensuo.module.topic.ui.adapter.AddInfoCommentAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import unnamed.SubmitStateWatcher;
import unnamed.OperationInfoResponseHandler;
import unnamed.GoodCommentItemClickListener;
import unnamed.BadCommentItemClickListener;
import unnamed.SubmitResponseHandler;
import unnamed.DateFormatUtil;
import unnamed.JsonUtils;
import unnamed.ApiClient;

public class TopicCreateAddInfoActivity extends BaseActivity implements View.OnClickListener, RatingCallback,
    DatePickerDialog.OnDateSetListener, DatePickerDialog.OnCancleListener {
    /**
     * Set once in onCreate and never empty afterwards; both the fetch and the update request are
     * keyed by it.
     */
    private String diaryId;

    private ImageButton submitButton;
    private TextView operationItemsView;
    private TextView operationTimeView;
    private TextView doctorNameView;
    private TextView hospitalNameView;
    private EditText priceInput;
    private RatingForTopicSupplyment ratingBar;
    private TextView ratingText;
    private HeightFixedGridView goodCommentGrid;
    private HeightFixedGridView badCommentGrid;
    private AddInfoCommentAdapter goodCommentAdapter;
    private AddInfoCommentAdapter badCommentAdapter;
    private LoadingStatusView loadingStatus;

    /**
     * Starts as an empty bean so picker results and submit checks have an object to work on before
     * loading ends; showInfo swaps in the server object, so values written to this first object
     * before then are not carried over.
     */
    private TopicOperationInfo operationInfo = new TopicOperationInfo();
    /**
     * Seconds, not milliseconds. -1 means never set and 0 means cleared through the picker's
     * cancel; updateSubmitState treats both as no date.
     */
    private long operationTimestamp = -1L;

    /**
     * One watcher instance is shared by the item label, doctor, hospital and price views, and it
     * is built with this activity.
     */
    private TextWatcher textWatcher = new SubmitStateWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903078);

        Intent intent = getIntent();
        // A VIEW launch carries the id as the diary_id query parameter of its data URI. Finishing
        // before initViews means no view is bound and no request is sent.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri == null) {
                finish();
                return;
            } else {
                String did = uri.getQueryParameter("diary_id");
                if (TextUtils.isEmpty(did)) {
                    finish();
                    return;
                }
                diaryId = did;
            }
        } else {
            // Any other launch must put the id in the extras as a string under the same key,
            // diary_id.
            Bundle extras = intent.getExtras();
            if (extras == null) {
                finish();
                return;
            }

            String did = extras.getString("diary_id");
            if (TextUtils.isEmpty(did)) {
                finish();
                return;
            }
            diaryId = did;
        }

        initViews();
    }

    @Override
    protected int loadLayoutId() {
        return 0;
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_title_text);
        title.setText(2131165576);
        findViewById(R.id.rl_title_back).setOnClickListener(this);

        submitButton = (ImageButton) findViewById(R.id.ib_title_confirm);
        submitButton.setOnClickListener(this);

        /**
         * 日记操作项目
         */
        operationItemsView = (TextView) findViewById(R.id.tv_topic_operation_item);
        operationItemsView.addTextChangedListener(textWatcher);
        findViewById(R.id.rl_topic_operation_item).setOnClickListener(this);

        /**
         * 手术日期
         */
        findViewById(R.id.rl_topic_operation_time).setOnClickListener(this);
        operationTimeView = (TextView) findViewById(R.id.tv_topic_operation_time);

        /**
         * 专家
         */
        doctorNameView = (TextView) findViewById(R.id.tv_topic_operation_doctor);
        doctorNameView.setOnClickListener(this);
        doctorNameView.addTextChangedListener(textWatcher);

        /**
         * 医院
         */
        hospitalNameView = (TextView) findViewById(R.id.tv_topic_operation_hospital);
        hospitalNameView.setOnClickListener(this);
        hospitalNameView.addTextChangedListener(textWatcher);

        /**
         * 价格
         */
        priceInput = (EditText) findViewById(R.id.et_topic_operation_price);
        priceInput.addTextChangedListener(textWatcher);

        /**
         * 评分
         */
        ratingText = (TextView) findViewById(R.id.tv_topic_operation_rating_desc);
        ratingBar = (RatingForTopicSupplyment) findViewById(R.id.rating_bar_topic_operation_rating);
        ratingBar.setCallBack(this);
        // Starts at zero; showInfo later sets the loaded rating.
        ratingBar.setRating(0);

        /**
         * 列表
         */
        goodCommentGrid = (HeightFixedGridView) findViewById(R.id.gv_good_comments);
        badCommentGrid = (HeightFixedGridView) findViewById(R.id.gv_bad_comments);

        loadingStatus = (LoadingStatusView) findViewById(R.id.loading_view);

        // Run before any data arrives, so confirm starts disabled: the items are null and the
        // timestamp is still -1.
        updateSubmitState();

        loadOperationInfo();
    }

    /**
     * Joins the names with single spaces and no trailing space, so names A, B, C give "A B C" and
     * an empty list gives "".
     */
    private String joinItemNames(List<CommonTag> items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            sb.append(items.get(i).name);
            if (i != items.size() - 1) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            // Hands the current selection over as JSON under selected_items. is_create_topic false
            // makes the item screen return its selection with RESULT_OK instead of opening the
            // diary screen.
            case R.id.rl_topic_operation_item: {
                Intent intent = new Intent(this, TopicCreateOperationItemActivity.class);
                Bundle bundle = new Bundle();
                if (operationInfo.operation_items != null) {
                    bundle.putString("selected_items",
                            JsonUtils.toJson(operationInfo.operation_items));
                }
                bundle.putBoolean("is_create_topic", false);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);
            }
            break;
            case R.id.rl_topic_operation_time:
                // Passes -1 or 0 when no date is set, so the picker then opens on the current day.
                showDatePicker(operationTimestamp);
                break;
            case R.id.tv_topic_operation_doctor: {
                Intent intent = new Intent(this, ExpertSearchForTopicActivity.class);
                startActivityForResult(intent, 1001);
            }
            break;
            case R.id.tv_topic_operation_hospital: {
                Intent intent = new Intent(this, ExpertHospitalSearchActivity.class);
                startActivityForResult(intent, 1002);
            }
            break;
            case R.id.ib_title_confirm:
                // Price and rating are read from the views only here. The rating is rounded, so
                // 3.6 stars are sent as 4, whereas onRatingChanged truncates.
                operationInfo.price = priceInput.getText().toString().trim();
                operationInfo.rating = Math.round(ratingBar.getRating());
                submitOperationInfo(operationInfo);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves every field as it was.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // The selection is replaced only when the JSON parses to a list. The amount is the
            // count followed by a resource string, so 3 items give "3" plus that suffix.
            case 1000: {
                String json = data.getStringExtra("selected_items");
                List<CommonTag> items = JsonUtils.parseList(json, CommonTag.class);
                if (items != null) {
                    operationInfo.operation_items = items;
                    operationInfo.operation_item_amount = items.size() + getResources().getString(2131165514);
                    operationItemsView.setText(joinItemNames(items));
                }
            }
            break;
            // Doctor id and name are always overwritten, even with null. Hospital fields change
            // only when this result carries them, so a doctor picked without a hospital keeps the
            // earlier hospital.
            case 1001: {
                String expertId = data.getStringExtra("expert_id");
                String expertName = data.getStringExtra("expert_name");
                String hospitalId = data.getStringExtra("hospital_id");
                String hospitalName = data.getStringExtra("hospital_name");

                operationInfo.doctor_id = expertId;
                operationInfo.doctor_name = expertName;

                if (!TextUtils.isEmpty(hospitalId)) {
                    operationInfo.hospital_id = hospitalId;
                }

                if (!TextUtils.isEmpty(hospitalName)) {
                    operationInfo.hospital_name = hospitalName;
                    hospitalNameView.setText(hospitalName);
                }

                if (!TextUtils.isEmpty(expertName)) {
                    doctorNameView.setText(expertName);
                }
            }
            break;
            // Both hospital fields are always overwritten, but the label changes only for a
            // non-empty name. A null name therefore clears the stored value and leaves the old
            // text on screen.
            case 1002: {
                String hospitalId = data.getStringExtra("hospital_id");
                String hospitalName = data.getStringExtra("hospital_name");
                operationInfo.hospital_id = hospitalId;
                operationInfo.hospital_name = hospitalName;
                if (!TextUtils.isEmpty(hospitalName)) {
                    hospitalNameView.setText(hospitalName);
                }
            }
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadOperationInfo() {
        loadingStatus.setVisibility(View.VISIBLE);
        // Shows the loading view; showInfo ends it with loadSuccess or loadFailed.
        ApiClient.fetchOperationInfo(mContext, diaryId, new OperationInfoResponseHandler(this));
    }

    private void showInfo(TopicOperationInfo info) {
        // A null result keeps the current operationInfo and switches the loading view to its
        // failed state.
        if (info == null) {
            loadingStatus.loadFailed();
            return;
        }

        // From here the shared bean is the server object. The comment grid listeners built below
        // receive this same instance.
        operationInfo = info;

        // An empty or missing list leaves the label as it was.
        if (info.operation_items != null && info.operation_items.size() > 0) {
            operationItemsView.setText(joinItemNames(info.operation_items));
        }

        // Only a positive value is taken, so a missing date keeps the -1 set at field
        // initialisation.
        if (info.operation_timestamp > 0) {
            // operation_timestamp is in seconds. None leaves -1, which keeps submit disabled.
            setOperationTimestamp(info.operation_timestamp);
        }

        if (!TextUtils.isEmpty(info.doctor_name)) {
            doctorNameView.setText(info.doctor_name);
        }

        if (!TextUtils.isEmpty(info.hospital_name)) {
            hospitalNameView.setText(info.hospital_name);
        }

        if (!TextUtils.isEmpty(info.price)) {
            priceInput.setText(info.price);
        }

        // Applied even when the server sends no rating, which resets the bar to 0.
        ratingBar.setRating(info.rating);

        // Adapters are built only on the first load that has a comment object, and later loads
        // just notify them. They keep the lists from that first object, and with a null comment
        // the grid stays without an adapter.
        if (goodCommentAdapter == null) {
            if(info.comment != null){
                goodCommentAdapter = new AddInfoCommentAdapter(this, info.comment.good, 0);
                goodCommentGrid.setAdapter(goodCommentAdapter);
                goodCommentGrid.setOnItemClickListener(new GoodCommentItemClickListener(this, info));
            }
        } else {
            goodCommentAdapter.notifyDataSetChanged();
        }

        if (badCommentAdapter == null) {
            if(info.comment != null) {
                badCommentAdapter = new AddInfoCommentAdapter(this, info.comment.bad, 1);
                badCommentGrid.setAdapter(badCommentAdapter);
                badCommentGrid.setOnItemClickListener(new BadCommentItemClickListener(this, info));
            }
        } else {
            badCommentAdapter.notifyDataSetChanged();
        }

        loadingStatus.loadSuccess();
    }

    private void submitOperationInfo(TopicOperationInfo info) {
        RequestParams params = new RequestParams();

        /** 医生信息 */
        params.put("doctor_id", info.doctor_id);
        params.put("doctor_name", info.doctor_name);

        /** 医院信息 */
        params.put("hospital_id", info.hospital_id);
        params.put("hospital_name", info.hospital_name);

        /** 价格、评分、手术时间 */
        params.put("price", info.price);
        params.put("rating", String.valueOf(info.rating));
        // The date goes out in seconds and only when positive. A cleared or never-set date leaves
        // the field out of the request.
        if (operationTimestamp > 0) {
            params.put("operation_timestamp", String.valueOf(operationTimestamp));
        }

        // operation_items is not null-checked. Submit is only enabled while it is non-empty. The
        // ids go out as a JSON array, e.g. ["12","34"].
        List<String> itemIds = new ArrayList<>(info.operation_items.size());
        for (int i = 0; i < info.operation_items.size(); i++) {
            CommonTag item = info.operation_items.get(i);
            itemIds.add(item.tag_id);
        }
        String ids = JsonUtils.toJson(itemIds);
        params.put("operation_item_ids", ids);

        /** 效果评价 */
        String commentJson = JsonUtils.toJson(info.comment);
        params.put("comment", commentJson);

        // showLD is called before the request is sent.
        showLD();
        ApiClient.updateOperationInfo(mContext, diaryId, params, new SubmitResponseHandler(this));
    }

    /**
     * 已选择项目且设置过手术日期后才可提交
     */
    private void updateSubmitState() {
        boolean state = true;

        // Both the list and the visible label must be non-empty; the label is checked after
        // trimming.
        if (operationInfo.operation_items == null || operationInfo.operation_items.size() < 1
                || TextUtils.isEmpty(operationItemsView.getText().toString().trim())) {
            state = false;
        }

        // A value of zero or below blocks submit, including the 0 set by clearing the date.
        if (operationTimestamp <= 0) {
            state = false;
        }

        if (state) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onRatingChanged(float stars, String desc) {
        // Stored by truncation, so 2.5 stars become 2. A rating of zero shows a fixed resource
        // text in place of the bar's description.
        operationInfo.rating = (int) stars;
        if (operationInfo.rating == 0) {
            ratingText.setText(2131165573);
        } else {
            ratingText.setText(desc);
        }
        // The rating plays no part in the submit rule; this only re-runs the check.
        updateSubmitState();
    }

    private void showDatePicker(long timestamp) {
        // The calendar uses the Asia/Shanghai zone, so the preselected day is the calendar day of
        // the stored seconds in that zone. The seconds are multiplied by 1000 to get milliseconds,
        // so 1500 s becomes 1,500,000 ms.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        if (timestamp > 0) {
            calendar.setTime(new Date(timestamp * 1000));
        }

        // Month is passed on as Calendar gives it, counted from zero.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                TopicCreateAddInfoActivity.this,
                this, getString(2131165581),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                true);

        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.setStyle(2131296282, 0);
        datePickerDialog.setTitle(getString(2131165582));
        datePickerDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onDateSet(DatePickerDialog dateDialog, int year, int month, int day, int dayOfWeek, long date) {
        // The picker reports milliseconds, which are divided down to the seconds used everywhere
        // else, so 1,500,000 ms is stored as 1500.
        setOperationTimestamp(date / 1000L);
    }

    /**
     * Every date change takes this one path: store the value, relabel the view, then refresh the
     * submit state.
     */
    private void setOperationTimestamp(long timestamp) {
        operationTimestamp = timestamp;
        // Zero shows the same placeholder string that showDatePicker passes to the dialog. Other
        // values are formatted by DateFormatUtil from the seconds as a string.
        if (timestamp == 0L) {
            operationTimeView.setText(getString(2131165581));
        } else {
            String dateStr = DateFormatUtil.formatTimestamp(String.valueOf(timestamp));
            operationTimeView.setText(dateStr);
        }
        updateSubmitState();
    }

    @Override
    public void onCancle() {
        // Cancelling the picker clears the date to 0, which disables submit even when a date had
        // been set before.
        setOperationTimestamp(0L);
    }

    /**
     * These static bridges let the helper classes built with this activity reach its private
     * state.
     */
    public static void refreshSubmitState(TopicCreateAddInfoActivity activity) {
        activity.updateSubmitState();
    }

    public static void showOperationInfo(TopicCreateAddInfoActivity activity, TopicOperationInfo info) {
        activity.showInfo(info);
    }

    /**
     * This getter and the other Context getters below all return the same mContext.
     */
    public static Context getDialogContext(TopicCreateAddInfoActivity activity) {
        return activity.mContext;
    }

    public static Context getPickerContext(TopicCreateAddInfoActivity activity) {
        return activity.mContext;
    }

    public static Context getDateContext(TopicCreateAddInfoActivity activity) {
        return activity.mContext;
    }

    /**
     * Null until showInfo has received a comment object; the same holds for the bad-comment
     * adapter.
     */
    public static AddInfoCommentAdapter getGoodAdapter(TopicCreateAddInfoActivity activity) {
        return activity.goodCommentAdapter;
    }

    public static AddInfoCommentAdapter getBadAdapter(TopicCreateAddInfoActivity activity) {
        return activity.badCommentAdapter;
    }

    public static Context getHeaderContext(TopicCreateAddInfoActivity activity) {
        return activity.mContext;
    }

    public static Context getGridContext(TopicCreateAddInfoActivity activity) {
        return activity.mContext;
    }

    public static Context getLoadContext(TopicCreateAddInfoActivity activity) {
        return activity.mContext;
    }

    /**
     * Only calls dismissLD; no request is sent.
     */
    public static void reloadOperationInfo(TopicCreateAddInfoActivity activity) {
        activity.dismissLD();
    }
}
