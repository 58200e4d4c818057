/*
 * Second step of a profile setup flow. It takes gender and birthday as extras, loads recommended
 * zones from the server into a three-column grid, lets the user toggle them, and submits the
 * profile with the chosen zones. loadRecommendZones fills zoneList and passes it to showZones,
 * which sets the loading view's state and installs an adapter whose click handler flips each
 * bean's selected flag and keeps selectedCount in step. Confirm and skip both go through
 * submitSelection, which rebuilds selectedZones from zoneList and then calls completeUserInfo2. On
 * success, that call opens the report screen with the cached face token.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.utils.HFGridLayoutManager;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.ZoneRecommendSimpleBean;
import com.torlelia.zhensuo.module.personal.ui.adapter.SelectZonesOfInterestAdapter;
import com.torlelia.zhensuo.module.zone.bean.ZoneRecommendBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;

public class FaceSelectTagsOfInterestActivity extends BaseActivity implements View.OnClickListener, LoadingStatusView.LoadingCallback {

    @BindView(R.id.select_tags_interest_gv_content)
    public RecyclerView mGVContent;

    @BindView(R.id.commonList_loading)
    public LoadingStatusView mLoadingView;

    @BindView(R.id.select_tags_interest_confirm_tv)
    public TextView mConfirmTv;

    @BindView(R.id.select_expected_confirm_select_tv)
    public TextView mPressConfirmTv;

    @BindView(R.id.titlebarNormal_iv_leftBtn)
    public ImageView mLeftBtn;

    @BindView(R.id.titlebarNormal_tv_title)
    public TextView mTitleTv;

    @BindView(R.id.titlebarNormal_tv_rightText)
    public TextView mRightTv;

    @BindView(R.id.select_tags_interest_bg)
    public ImageView mBgImageView;

    public SelectZonesOfInterestAdapter adapter;
    /**
     * Replaced as a whole by each successful load. The adapter and the click handler both index
     * this same list.
     */
    public List<ZoneRecommendBean> zoneList = new ArrayList<>();
    /**
     * Rebuilt from zoneList just before each submit, and left empty when the user skips.
     */
    public List<ZoneRecommendSimpleBean> selectedZones = new ArrayList<>();
    public int gender;
    public String birthday;
    /**
     * Number of zones now marked selected. Confirm is enabled only while it exceeds 2.
     */
    public int selectedCount = 0;

    @Override
    @TargetApi(23)
    public void initialize() {
        PAGE_NAME = "face_select_tags";

        mTitleTv.setText(R.string.select_zones_title);
        mRightTv.setText(R.string.skip);
        // background keeps a 750 x 1204 aspect ratio at full screen width
        mBgImageView.getLayoutParams().height = ScreenUtils.getScreenWidth() * 1204 / 750;

        HFGridLayoutManager layoutManager = new HFGridLayoutManager(mContext, 3);
        mGVContent.setLayoutManager(layoutManager);
        mGVContent.setItemAnimator(null);
        mLoadingView.setCallback(this);

        // Confirm starts disabled, with a count of 0 shown, since nothing is selected yet.
        mConfirmTv.setEnabled(false);
        mConfirmTv.setText(getString(R.string.zone_recommend_unselect_btn, selectedCount));
        mLeftBtn.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
        // Shows the pressed overlay mPressConfirmTv while a finger is down on confirm, but only if
        // confirm is enabled. Returning false lets the normal click still fire.
        mConfirmTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        mPressConfirmTv.setVisibility(mConfirmTv.isEnabled() ? View.VISIBLE : View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mPressConfirmTv.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        loadRecommendZones();
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // A missing gender extra defaults to 1, the value the previous screen uses for man. A
        // missing birthday stays null.
        gender = intent.getIntExtra("gender", 1);
        birthday = intent.getStringExtra("birthday");
    }

    /**
     * On skip the list stays empty, so an empty JSON array is sent. Otherwise only the id and name
     * of each selected bean are copied.
     */
    public final void updateSelectedZones(boolean isSkip) {
        selectedZones.clear();
        if (isSkip) {
            return;
        }
        for (ZoneRecommendBean bean : zoneList) {
            if (bean.selected) {
                ZoneRecommendSimpleBean simpleBean = new ZoneRecommendSimpleBean();
                simpleBean.id = bean.id;
                simpleBean.name = bean.name;
                selectedZones.add(simpleBean);
            }
        }
    }

    public final void submitSelection(boolean isSkip) {
        updateSelectedZones(isSkip);
        completeUserInfo2();
    }

    /**
     * A null list, which is the error path, shows the failed state, and an empty list shows the
     * empty state. Neither case installs an adapter.
     */
    public final void showZones(List<ZoneRecommendBean> zones) {
        if(zones == null) {
            mLoadingView.loadFailed();
            return;
        } else if(zones.size() == 0) {
            mLoadingView.loadEmptyData();
            return;
        }
        mLoadingView.loadSuccess();

        adapter = new SelectZonesOfInterestAdapter(this, zones, "id");
        mGVContent.setAdapter(adapter);
        adapter.setOnItemClickListener(mGVContent, new GMRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View view) {
                // Toggles the bean in place, so updateSelectedZones later sees the change. The
                // decrement is guarded so the count never drops below zero.
                zoneList.get(position).selected = !zoneList.get(position).selected;
                adapter.notifyItemChanged(position);
                if(zoneList.get(position).selected) {
                    selectedCount++;
                } else if (selectedCount > 0) {
                    selectedCount--;
                }
                // At least three picks are needed. With 2 selected the button stays disabled and
                // shows the count 2; with 3 it is enabled and switches to the confirm label.
                mConfirmTv.setEnabled(selectedCount > 2);
                mConfirmTv.setText(selectedCount > 2 ? getString(R.string.user_info_confirm) :
                        getString(R.string.zone_recommend_unselect_btn, selectedCount));
            }
        });
    }

    public final void reportSkipClick() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        StatisticsSDK.onEvent("face_click_skip", params);
    }

    /**
     * Also serves as the retry from the loading view. The error branch goes through
     * showZones(null) to show the failed state.
     */
    public final void loadRecommendZones() {
        ApiClient2.getInstance().getRecommendToFollow().enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int code, int errorCode, String error) {
                ToastUtils2.showToast(error);
                showZones(null);
            }

            @Override
            public void onSuccess(int code, Object obj, GMResponse rsp) {
                // The callback object is cast to the zone list, so zoneList now refers to the same
                // list the adapter shows.
                zoneList = (List<ZoneRecommendBean>) obj;
                showZones(zoneList);
            }
        });
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_face_select_tags_interest;
    }

    @Override
    public void clickReLoading() {
        loadRecommendZones();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            case R.id.titlebarNormal_tv_rightText:
                // Skip submits with no zones, then logs the skip event.
                submitSelection(true);
                reportSkipClick();
                break;
            case R.id.select_tags_interest_confirm_tv:
                submitSelection(false);
                break;
        }
    }
    /**
     * Sends gender, birthday, the selected zones as JSON and the face token cached under
     * face_token, or an empty string if none is cached. The loading indicator shown here is hidden
     * in onComplete. Only success moves on to FaceAnalyzedReportActivity, with the same token and
     * a from marker; an error only shows a toast and leaves the user on this screen.
     */
    public void completeUserInfo2() {
        showLD();
        ApiClient2.getInstance().completeUserInfo(
                gender,
                birthday,
                JsonUtils.toJson(selectedZones),
                "",
                "",
                CacheManager.getCache(Constants.selledexCacheOld).get("face_token", "")
        ).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object obj, GMResponse rsp) {
                Intent userIntent = new Intent(mContext, FaceAnalyzedReportActivity.class);
                userIntent.putExtra("face_token", CacheManager.getCache(Constants.selledexCacheOld).get("face_token", ""));
                userIntent.putExtra("from", "from_user_info_complete");
                startActivity(userIntent);
            }
            @Override
            public void onError(int code, int errorCode, String error) {
                ToastUtils2.showToast(error);
            }
            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
                dismissLD();
            }
        });
    }
}
