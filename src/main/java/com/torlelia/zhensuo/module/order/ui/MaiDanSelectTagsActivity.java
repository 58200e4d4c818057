package com.torlelia.zhensuo.module.order.ui;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.MaiDanTagsBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;

/**
 * Picks the items a hospital bill is for. Opened by MaiDanDiscountActivity with the current pick
 * (select_id, select_tag: JSON lists of ids and names) and answers with the new pick the same way.
 */
public class MaiDanSelectTagsActivity extends BaseActivity implements View.OnClickListener {
    public LoadingStatusView loadingView;
    public ListView tagList;
    public List<MaiDanTagsBean.Tag> tags = new ArrayList<>();
    public List<String> selectedIds;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_maidan_select_tags;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        selectedIds = JsonUtils.parseList(intent.getStringExtra("select_id"), String.class);
    }

    @Override
    public void initialize() {
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.maidan_select_tags_title);
        TextView confirm = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(this);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        tagList = (ListView) findViewById(R.id.maidan_select_tags_lv);
        tagList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        loadingView = (LoadingStatusView) findViewById(R.id.maidan_select_tags_load);
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadTags();
            }
        });
        loadTags();
    }

    public final void loadTags() {
        loadingView.loading();
        ApiClient2.getService().getMaiDanTags().enqueue(new ResponseCallback<MaiDanTagsBean>(0) {
            @Override
            public void onSuccess(int requestCode, MaiDanTagsBean data, GMResponse<MaiDanTagsBean> response) {
                if (data == null || data.tags == null || data.tags.isEmpty()) {
                    loadingView.loadEmptyData();
                    return;
                }
                loadingView.loadSuccess();
                showTags(data.tags);
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                loadingView.loadFailed(error);
            }
        });
    }

    public final void showTags(List<MaiDanTagsBean.Tag> list) {
        tags = list;
        List<String> names = new ArrayList<>();
        for (MaiDanTagsBean.Tag tag : list) {
            names.add(tag.name);
        }
        tagList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < list.size(); i++) {
            tagList.setItemChecked(i, selectedIds != null && selectedIds.contains(list.get(i).id));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebarNormal_iv_leftBtn) {
            finish();
        } else if (v.getId() == R.id.titlebarNormal_tv_rightText) {
            confirm();
        }
    }

    public final void confirm() {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        SparseBooleanArray checked = tagList.getCheckedItemPositions();
        for (int i = 0; i < tags.size(); i++) {
            if (checked != null && checked.get(i)) {
                ids.add(tags.get(i).id);
                names.add(tags.get(i).name);
            }
        }
        if (ids.isEmpty()) {
            ToastUtils2.showResMessage(R.string.maidan_select_tags_none);
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra("select_id", JsonUtils.toJson(ids))
                .putExtra("select_tag", JsonUtils.toJson(names)));
        finish();
    }
}
