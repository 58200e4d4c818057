/*
 * Lets a user build a diary book by picking operation items, a doctor and a hospital on separate
 * screens (requests 1000, 1001, 1002). Each picker answers into one shared DiarybookCreateInfo and
 * the matching text view, and operation items may also arrive as JSON in the launch intent. On
 * finish, a statistics event with the chosen tags is logged, then the fields are sent through
 * ApiService.createDiaryBook, and DiaryBookCreateHandler receives the response.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertSearchForAddInfoActivity;
import com.torlelia.zhensuo.module.expert.ui.HospitalSearchForAddInfoActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.DiarybookCreateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiService;
import unnamed.DiaryBookCreateHandler;
import unnamed.JsonUtil;
import unnamed.StatisticsTag;

/**
 * 创建日记本
 * 
 */
public class DiaryBookCreateActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView operationContentView;
    private TextView doctorContentView;
    private TextView institutionContentView;

    /**
     * Single source for submitDiary; each picker result overwrites its own fields here.
     */
    private DiarybookCreateInfo createInfo = new DiarybookCreateInfo();

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_diarybook_create;
    }

    @Override
    protected void initialize() {
        TextView tvTitle = (TextView) findViewById(R.id.titlebarWithTextBtn_tv_title);
        tvTitle.setText(R.string.diarybook_create_title);

        TextView tvRight = (TextView) findViewById(R.id.titlebarWithTextBtn_tv_rightBtn);
        tvRight.setText(R.string.finish);
        tvRight.setOnClickListener(this);

        TextView tvLeft = (TextView) findViewById(R.id.titlebarWithTextBtn_tv_leftBtn);
        tvLeft.setText(R.string.cancel);
        tvLeft.setOnClickListener(this);

        operationContentView = (TextView) findViewById(R.id.diarybook_create_tv_operation_content);
        doctorContentView = (TextView) findViewById(R.id.diarybook_create_tv_doctor_content);
        institutionContentView = (TextView) findViewById(R.id.diarybook_create_tv_institution_content);

        findViewById(R.id.diarybook_create_rl_operation).setOnClickListener(this);
        findViewById(R.id.diarybook_create_rl_doctor).setOnClickListener(this);
        findViewById(R.id.diarybook_create_rl_institution).setOnClickListener(this);

        // Pre-fills items from the launch intent; a missing or empty extra leaves the list empty.
        loadOperationItems(getIntent().getStringExtra("operation_items"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarWithTextBtn_tv_leftBtn:
                finish();
                break;
            case R.id.titlebarWithTextBtn_tv_rightBtn:
                // Builds one StatisticsTag per chosen item, or an empty list if none, and logs the
                // event before submitting, whatever the request's outcome.
                List<StatisticsTag> tags = new ArrayList<>();
                for (CommonTag tag : createInfo.operation_items) {
                    tags.add(new StatisticsTag(tag.tag_id, tag.name));
                }
                Map<String, Object> properties = new HashMap<>();
                properties.put("tags", tags);
                StatisticsSDK.onEvent("topic_create_diary_book", properties);
                submitDiary();
                break;
            case R.id.diarybook_create_rl_operation:
                // Request codes 1000, 1001 and 1002 route each picker's answer in
                // onActivityResult.
                Intent topicIntent = new Intent(this, TopicCreateSelectItemsActivity.class);
                startActivityForResult(topicIntent, 1000);
                break;
            case R.id.diarybook_create_rl_doctor:
                Intent intent = new Intent(this, ExpertSearchForAddInfoActivity.class);
                startActivityForResult(intent, 1001);
                break;
            case R.id.diarybook_create_rl_institution:
                startActivityForResult(
                        new Intent(this, HospitalSearchForAddInfoActivity.class),
                        1002);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    // Sets only the hospital, leaving any chosen doctor in place.
                    createInfo.hospital_id = data.getStringExtra("hospital_id");
                    createInfo.hospital_name = data.getStringExtra("hospital_name");
                    institutionContentView.setText(createInfo.hospital_name);
                    break;
                case 1001:
                    // Picking a doctor also overwrites the hospital: choosing hospital X and then
                    // a doctor returned with hospital Y submits Y, and picking X again afterwards
                    // restores X.
                    createInfo.doctor_id = data.getStringExtra("expert_id");
                    createInfo.doctor_name = data.getStringExtra("expert_name");
                    createInfo.hospital_id = data.getStringExtra("hospital_id");
                    createInfo.hospital_name = data.getStringExtra("hospital_name");
                    doctorContentView.setText(createInfo.doctor_name);
                    institutionContentView.setText(createInfo.hospital_name);
                    break;
                case 1000:
                    // Items come back as a JSON string in the same form as the launch extra.
                    loadOperationItems(data.getStringExtra("operation_items"));
                    break;
            }
        }
    }

    private void loadOperationItems(String itemStr) {
        // Empty input is ignored, and when parseList returns null the previous items and text
        // stay.
        if (!TextUtils.isEmpty(itemStr)) {
            List<CommonTag> items = JsonUtil.parseList(itemStr, CommonTag.class);
            if (items != null) {
                createInfo.operation_items = items;
                operationContentView.setText(joinTagNames(items));
            }
        }
    }

    /**
     * Needs a non-null list, which its only caller ensures; one name gives no space, and several
     * are joined with single spaces.
     */
    private String joinTagNames(List<CommonTag> tags) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            builder.append(tags.get(i).name);
            if (i != tags.size() - 1) {
                builder.append(" ");
            }
        }
        return builder.toString();
    }

    private void submitDiary() {
        RequestParams params = new RequestParams();
        params.put("doctor_id", createInfo.doctor_id);
        params.put("doctor_name", createInfo.doctor_name);
        params.put("hospital_id", createInfo.hospital_id);
        params.put("hospital_name", createInfo.hospital_name);
        ArrayList<Integer> tags = new ArrayList<>();
        for (int i = 0; i < createInfo.operation_items.size(); i++) {
            // Each tag_id must be a decimal integer string, since Integer.parseInt throws
            // otherwise; ids "12" and "7" give the list [12, 7].
            tags.add(Integer.parseInt(createInfo.operation_items.get(i).tag_id));
        }
        // The id list goes as one JSON string, not as repeated parameters.
        params.put("tag_ids", JsonUtil.toJson(tags));
        // showLD() runs before the request starts, and DiaryBookCreateHandler receives the
        // response.
        showLD();
        ApiService.createDiaryBook(mContext,
                params,
                new DiaryBookCreateHandler(this, mContext));
    }
}
