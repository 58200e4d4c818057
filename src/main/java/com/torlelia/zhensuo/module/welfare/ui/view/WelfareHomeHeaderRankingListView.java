/*
 * Shows a ranking block with two image tiles, one for hospitals and one for doctors, that open
 * their target pages when tapped, and reports the block's exposure. setData stores the list, loads
 * each tile's icon if present and sizes both tiles to half the screen width less a margin.
 * checkExposure is called from outside and sends one exposure when the block goes from hidden to
 * visible, with the exposed flag holding the last state seen. Taps reach onClick, which initView
 * registers for both tiles.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeRankingList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.DensityUtils;
import unnamed.ExposureParams;
import unnamed.ImageLoader2;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;

public class WelfareHomeHeaderRankingListView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_ranking_doctor)
    public ImageView ivRankingDoctor;
    @BindView(R.id.iv_ranking_hospital)
    public ImageView ivRankingHospital;
    @BindView(R.id.rl_ranking_hospital)
    public RelativeLayout rlRankingHospital;
    @BindView(R.id.rl_ranking_doctor)
    public RelativeLayout rlRankingDoctor;
    /**
     * Null until setData; onClick and checkExposure both read it.
     */
    public WelfareHomeRankingList rankingList;
    /**
     * Holds the visibility seen at the last checkExposure call, not whether a report was ever
     * sent, and drops back to false when the block leaves the screen.
     */
    public boolean exposed;
    public WelfareSpecialItemView.OnExposureListener exposureListener;

    public WelfareHomeHeaderRankingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WelfareHomeHeaderRankingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WelfareHomeHeaderRankingListView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        View.inflate(getContext(), R.layout.layout_welfare_home_header_ranking_list, this);
        ButterKnife.bind(this);
        rlRankingHospital.setOnClickListener(this);
        rlRankingDoctor.setOnClickListener(this);
    }

    public void setData(WelfareHomeRankingList rankingList) {
        this.rankingList = rankingList;

        // The title is fixed text and is not taken from rankingList.
        tvTitle.setText("排行榜");
        // A missing doctor or hospital entry leaves its image unloaded; the tile still shows and
        // tapping it does nothing.
        if (rankingList.doctor != null) {
            ImageLoader2.getInstance().displayRoundImage(getContext(), rankingList.doctor.icon, ivRankingDoctor, 4);
        }
        if (rankingList.hospital != null) {
            ImageLoader2.getInstance().displayRoundImage(getContext(), rankingList.hospital.icon, ivRankingHospital, 4);
        }

        float ratio = 1.8611112f;
        // Two tiles share the screen width after 40 dp is taken off. On a 1080 px screen at
        // density 3, each tile is (1080 − 120) / 2 = 480 px wide and 480 / 1.8611112 ≈ 257.9,
        // truncated to 257 px, high.
        int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40f)) / 2;
        {
            ViewGroup.LayoutParams lp = rlRankingHospital.getLayoutParams();
            lp.width = width;
            lp.height = (int) (width / ratio);
            rlRankingHospital.setLayoutParams(lp);
            ViewGroup.LayoutParams lp2 = rlRankingDoctor.getLayoutParams();
            lp2.width = width;
            lp2.height = (int) (width / ratio);
            rlRankingDoctor.setLayoutParams(lp2);
        }
    }

    public void checkExposure() {
        // 变为可见时上报曝光事件
        Rect rect = new Rect();
        boolean localVisible = getGlobalVisibleRect(rect);
        boolean isVisible = localVisible && (getVisibility() == VISIBLE);
        // A report is sent only when visibility turns from false to true while both data and
        // listener are present.
        if (isVisible && !exposed && rankingList != null && exposureListener != null) {
            List<String> exposureList = new ArrayList<>();
            String rankingListExposure = buildExposure(rankingList.getExposure());
            if (!TextUtils.isEmpty(rankingListExposure)) {
                exposureList.add(rankingListExposure);
                exposureListener.onChange(exposureList);
            }
        }
        // Updated even when nothing was reported, so an appearance that happens while the data or
        // listener is missing is not reported until the block leaves the screen and returns.
        exposed = isVisible;
    }

    /**
     * Adds two fixed keys to the parsed exposure, replacing any keys of the same name, and returns
     * the map as JSON.
     */
    public final String buildExposure(String exposureStr) {
        Map<String, Object> map = ExposureParams.parseToMap(exposureStr);
        map.put("card_content_type", "service");
        map.put("in_page_pos", "排行榜");
        String result = JsonUtils.toJson(map);
        return result;
    }

    @Override
    public void onClick(View v) {
        // Requires setData to have run; a tap on a missing entry does nothing.
        switch (v.getId()) {
            case R.id.rl_ranking_hospital:
                if (rankingList.hospital == null) {
                    break;
                }
                openUrl(rankingList.hospital.gm_url);
                // Tracking runs after the jump has started; both tiles report position 0 and
                // differ only in their label.
                StatisticsUtils.trackCardClick(v, 0, "机构榜单", "card", "排行榜");
                break;
            case R.id.rl_ranking_doctor:
                if (rankingList.doctor == null) {
                    break;
                }
                openUrl(rankingList.doctor.gm_url);
                StatisticsUtils.trackCardClick(v, 0, "医生榜单", "card", "排行榜");
                break;
        }
    }

    public final void openUrl(String urlStr) {
        Intent jumpIntent = new Intent();
        jumpIntent.setAction(Intent.ACTION_VIEW);
        jumpIntent.setData(Uri.parse(urlStr));
        ActivityLauncher.startActivity(getContext(), jumpIntent, this);
    }

    public void setOnExposureListener(WelfareSpecialItemView.OnExposureListener listener) {
        this.exposureListener = listener;
    }
}
