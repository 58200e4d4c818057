/*
 * Shows the hospital and optional doctor block of a welfare detail page and routes its taps to
 * statistics events and other screens. Callers set welfareId, isCpc, isCard and referrerTabName
 * through the setters, then pass a WelfareDetail to setUpHospitalInfo. That method fills the
 * inflated child views and stores the detail for onClick. onClick combines the stored detail with
 * the setter fields to build event properties, then opens the doctor page, a chat, a map or a list
 * of related items; a phone tap is handed to the registered callback. Before a detail with
 * service_hospital is set, taps still log some events, but every screen launch in onClick is
 * skipped.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selledex.common.constants.Constants;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.common.view.MixScrollViewContainer;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.expert.ui.BDMapActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetail;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.WelfareRelatedListActivity;
import com.torlelia.zhensuo.module.welfare.ui.adapter.HospitalWelfareAdapter;

import java.util.HashMap;

import unnamed.ActivityLauncher;
import unnamed.UrlParamAppender;
import unnamed.VoiceChatHelper;
import unnamed.ClickTracker;
import unnamed.CacheManager;

public class WelfareDetailHospitalInfoView extends FrameLayout implements View.OnClickListener {

    public PortraitImageView headerImage;
    public TextView nameView;
    public ImageView certificationIcon;
    public TextView qualificationView;
    public TextView qualificationNameView;
    public CommonRatingBar ratingBar;
    public TextView addressView;
    public TextView diaryCountView;

    public TextView navigationView;
    public ImageView callPhoneIcon;
    public ImageView callChatIcon;
    public ConstraintLayout doctorLayout;
    public TextView doctorNameView;
    public TextView doctorTagView;
    public TextView doctorPreferView;
    public RelativeLayout allWelfareLayout;

    public MixScrollViewContainer welfareContainer;
    public HorizontalScrollView welfareScrollView;
    public HospitalWelfareAdapter hospitalAdapter;

    /**
     * Optional callback; a phone tap invokes it even after warning that calls are unavailable.
     */
    public onHospitalInfoCallPhoneLinenter callPhoneListener;
    /**
     * Used only as event and intent data, so these values must be set before the user taps for
     * events to carry them.
     */
    public String welfareId;
    public String referrerTabName;
    /**
     * Set by setUpHospitalInfo, including when that call receives null.
     */
    public WelfareDetail welfareDetail;
    /**
     * Reported as "0" when null or empty.
     */
    public String isCpc;
    public boolean isCard = false;

    public WelfareDetailHospitalInfoView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public WelfareDetailHospitalInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WelfareDetailHospitalInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    /**
     * Runs from every constructor, inflating the layout into this FrameLayout and caching its
     * children. Being final, it cannot be overridden, so it runs as written during construction.
     * The five views registered at its end are the only ones whose taps reach onClick.
     */
    public final void initViews(){
        View.inflate(getContext(), R.layout.layout_welfare_detail_new_hospital,this);
        headerImage = (PortraitImageView) findViewById(R.id.welfare_detail_new_hospital_header_iv);
        nameView = (TextView)findViewById(R.id.welfare_detail_new_hospital_tv_name);
        certificationIcon = (ImageView)findViewById(R.id.welfare_detail_new_hospital_iv_certification);
        qualificationView = (TextView)findViewById(R.id.welfare_detail_new_hospital_tv_qualification);
        qualificationNameView = (TextView)findViewById(R.id.welfare_detail_new_hospital_tv_qualification_name);
        ratingBar = (CommonRatingBar) findViewById(R.id.welfare_detail_new_hospital_ubi_rating);
        addressView = (TextView)findViewById(R.id.welfare_detail_new_hospital_tv_address_name);
        diaryCountView = (TextView)findViewById(R.id.welfare_detail_new_hospital_tv_diaryCount);
        callPhoneIcon = (ImageView)findViewById(R.id.welfare_detail_new_hospital_iv_callPhone);
        callChatIcon = (ImageView)findViewById(R.id.welfare_detail_new_hospital_iv_callChat);
        navigationView = (TextView)findViewById(R.id.welfare_detail_new_hospital_tv_navigation);
        doctorLayout = (ConstraintLayout)findViewById(R.id.welfare_detail_new_hospital_doctor);
        doctorNameView = (TextView)findViewById(R.id.welfare_detail_new_hospital_doctor_name);
        doctorTagView = (TextView)findViewById(R.id.welfare_detail_new_hospital_doctor_tag_name);
        doctorPreferView = (TextView)findViewById(R.id.welfare_detail_new_hospital_doctor_prefer_name);
        allWelfareLayout = findViewById(R.id.welfareDetail_rl_hospital_allWelfare);
        welfareContainer = findViewById(R.id.welfareDetail_msv_hospital);
        welfareScrollView = (HorizontalScrollView)findViewById(R.id.welfare_detail_new_hospital_welfare);
        navigationView.setOnClickListener(this);
        doctorLayout.setOnClickListener(this);
        callPhoneIcon.setOnClickListener(this);
        callChatIcon.setOnClickListener(this);
        allWelfareLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.welfare_detail_new_hospital_doctor:{
                HashMap<String, Object> props = new HashMap<>();
                props.put("service_id", welfareId);
                props.put("cure_type", "doctor");
                // The event is logged before the null check, so taps made before data arrives are
                // still counted.
                StatisticsSDK.onEvent("welfare_detail_click_curearea",props);
                if (welfareDetail == null || welfareDetail.service_hospital == null) {
                    return;
                }
                // The doctor_id of the hospital entry is passed as expert_id.
                getContext().startActivity(new Intent(getContext(), ExpertDetailActivity.class)
                        .putExtra("expert_id", welfareDetail.service_hospital.doctor_id));
                break;
            }
            case R.id.welfare_detail_new_hospital_iv_callChat: {
                ClickTracker.record("1");
                // Chat opens only when the detail allows private messages; otherwise the tap has
                // no effect beyond the record call above.
                if (welfareDetail != null && welfareDetail.accept_private_msg) {
                    // The flag is written to the cache before the chat starts.
                    CacheManager.getCache(Constants.CACHE_NAME).put("trace_line_call_or_chat",true).apply();
                    HashMap<String, Object> props = new HashMap<>();

                    // For example, isCpc null gives "0", and isCpc "1" is sent unchanged; isCard
                    // true is sent as "1".
                    props.put("is_cpc", TextUtils.isEmpty(isCpc) ? "0" : isCpc);
                    props.put("service_id", welfareId);
                    props.put("is_card", isCard ? "1":"0");
                    props.put("connect_type", "onlineconsult");
                    props.put("referrer_tab_name", referrerTabName);
                    props.put("page_name", ActivityLauncher.getPageInfo(this).pageName);
                    StatisticsSDK.onEvent("welfare_detail_click_curearea_contact", props);
                    VoiceChatHelper.startChatWithService(welfareDetail.doctor_user_id, getContext(), welfareId);
                }
                break;
            }
            case R.id.welfare_detail_new_hospital_iv_callPhone: {
                ClickTracker.record("1");
                HashMap<String, Object> props = new HashMap<>();
                props.put("is_cpc", TextUtils.isEmpty(isCpc) ? "0" : isCpc);
                props.put("service_id", welfareId);
                props.put("connect_type", "phone");
                props.put("is_card", isCard ? "1":"0");
                props.put("referrer_tab_name", referrerTabName);
                props.put("page_name", ActivityLauncher.getPageInfo(this).pageName);
                StatisticsSDK.onEvent("welfare_detail_click_curearea_contact", props);
                // The toast appears only when a detail is present and refuses calls. The callback
                // below still runs in that case and when no detail is set.
                if (welfareDetail != null && !welfareDetail.accept_call){
                    ToastUtils2.showResMessage(R.string.welfare_detail_phone_unavailable_warn);
                }
                if (callPhoneListener != null){
                    callPhoneListener.onCallPhone();
                }
                break;
            }
            // Unlike the other cases, this one logs no event before its null check.
            case R.id.welfareDetail_rl_hospital_allWelfare:
                if (welfareDetail == null || welfareDetail.service_hospital == null) {
                    return;
                }
                // 专家下的美购，跳列表
                if (!TextUtils.isEmpty(welfareDetail.service_hospital.doctor_id)) {
                    // A non-empty doctor_id picks the expert list; otherwise the hospital_id is
                    // used. Both titles are hospital_name with the same suffix appended.
                    getContext().startActivity(new Intent(getContext(), WelfareRelatedListActivity.class)
                            .putExtra("expert_id", welfareDetail.service_hospital.doctor_id)
                            .putExtra("title", welfareDetail.service_hospital.hospital_name + "的美购"));
                } else {
                    // 机构下的美购，跳列表
                    getContext().startActivity(new Intent(getContext(), WelfareRelatedListActivity.class)
                            .putExtra("organization_id", welfareDetail.service_hospital.hospital_id)
                            .putExtra("title", welfareDetail.service_hospital.hospital_name + "的美购"));
                }
                break;
            case R.id.welfare_detail_new_hospital_tv_navigation:{
                HashMap<String, Object> props = new HashMap<>();
                props.put("service_id", welfareId);
                StatisticsSDK.onEvent("welfare_detail_click_address", props);
                // Taps before data is set log the address event but open nothing.
                if (welfareDetail == null|| welfareDetail.service_hospital == null) return;
                // Coordinates, name and address of the hospital are handed to the map screen.
                Intent intent = new Intent(getContext(), BDMapActivity.class);
                intent.putExtra("lat",welfareDetail.service_hospital.latitude);
                intent.putExtra("lng",welfareDetail.service_hospital.longitude);
                intent.putExtra("title",welfareDetail.service_hospital.hospital_name);
                intent.putExtra("hospital_address",welfareDetail.service_hospital.hospital_address);
                getContext().startActivity(intent);
                break;
            }
        }

    }

    /**
     * Fills the views from one detail. The detail is stored before the null check, so passing null
     * clears what onClick uses. The view's current visibility and contents are then left as they
     * were.
     */
    public void setUpHospitalInfo(final WelfareDetail detail) {
        this.welfareDetail = detail;
        if(detail == null || detail.service_hospital == null){
            return;
        }
        // Visibility is set only here, so the view becomes visible only once a detail with a
        // hospital has been shown.
        setVisibility(VISIBLE);
        headerImage.setPortrait(detail.service_hospital.hospital_portrait);
        ratingBar.setRating(detail.service_hospital.hospital_score);
        ratingBar.setClickable(false);
        nameView.setText(detail.service_hospital.hospital_name);
        // The diary count is inserted into a localized format string.
        diaryCountView.setText(String.format(getContext().getString(R.string.welfare_detail_hospital_diary_num), detail.service_hospital.diary_topic_count));
        addressView.setText(detail.service_hospital.hospital_address);
        certificationIcon.setVisibility(detail.service_hospital.has_v_certification ? VISIBLE : GONE);
        // The label and its value are hidden or shown together, so an empty hospital_title leaves
        // no orphan label.
        if (TextUtils.isEmpty(detail.service_hospital.hospital_title)) {
            qualificationView.setVisibility(GONE);
            qualificationNameView.setVisibility(GONE);
        } else {
            qualificationView.setVisibility(VISIBLE);
            qualificationNameView.setVisibility(VISIBLE);
            qualificationNameView.setText(detail.service_hospital.hospital_title);
        }

        // The doctor block needs both an id and a name; a missing tag or specialty only hides that
        // single line.
        if(TextUtils.isEmpty(detail.service_hospital.doctor_id) || TextUtils.isEmpty(detail.service_hospital.doctor_name) ){
            // 表示没有专家
            doctorLayout.setVisibility(GONE);
        }else {
            doctorLayout.setVisibility(VISIBLE);
            doctorNameView.setText(detail.service_hospital.doctor_name);
            if (!TextUtils.isEmpty(detail.service_hospital.doctor_title)){
                doctorTagView.setVisibility(VISIBLE);
                doctorTagView.setText(detail.service_hospital.doctor_title);
            }else {
                doctorTagView.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(detail.service_hospital.good_at)){
                doctorPreferView.setVisibility(VISIBLE);
                doctorPreferView.setText(detail.service_hospital.good_at);
            }else {
                doctorPreferView.setVisibility(GONE);
            }
        }

        // For example, three services hide the scrolling strip and show the all-items link, while
        // four or more show the strip and hide the link. When services is null, both keep their
        // previous visibility.
        if (detail.service_hospital.services != null) {
            if (detail.service_hospital.services.size() < 4) {
                welfareContainer.setVisibility(GONE);
                allWelfareLayout.setVisibility(VISIBLE);
            }else {
                welfareContainer.setVisibility(VISIBLE);
                allWelfareLayout.setVisibility(GONE);
            }
        }

        // A new adapter is built on every call, including when services is null.
        hospitalAdapter = new HospitalWelfareAdapter(getContext(), detail.service_hospital.services);
        welfareContainer.setAdapter(hospitalAdapter);

        // The listener reads the detail parameter of this call, not the welfareDetail field, so
        // item lookups use this call's service list.
        welfareContainer.setOnItemClickListener(new MixScrollViewContainer.onItemClickListener() {
            @Override
            public void onItemClick(MixScrollViewContainer mixViewGroup, View view, int position) {
                HashMap<String, Object> props = new HashMap<>();
                props.put("service_id", welfareId);
                props.put("is_card", detail.service_hospital.services.get(position).getIsCard());
                props.put("match_type", detail.service_hospital.services.get(position).is_recommend);
                props.put("target_id", detail.service_hospital.services.get(position).service_id);
                StatisticsSDK.onEventNow("welfare_detail_click_seller_service_item", props);
                // Each tapped item logs an event, then opens its gm_url when it has one, otherwise
                // the native detail screen for its service_id.
                String gm_url = detail.service_hospital.services.get(position).gm_url;
                if (!TextUtils.isEmpty(gm_url)) {
                    try {
                        // The referrer tab name is appended to the URL before it is opened as an
                        // ACTION_VIEW intent. Failures such as no activity handling the URI are
                        // caught and printed, so the tap just does nothing.
                        gm_url = UrlParamAppender.appendParam(gm_url, "referrer_tab_name", "机构");
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gm_url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    getContext().startActivity(new Intent(getContext(), WelfareDetailActivityNative.class)
                            .putExtra("service_id", detail.service_hospital.services.get(position).service_id)
                            .putExtra("referrer_tab_name", "机构"));
                }
            }
        });
    }

    /**
     * Replaces any earlier callback; passing null turns phone taps into event logging plus the
     * warning only.
     */
    public void setOnCallPhoneLinenter(onHospitalInfoCallPhoneLinenter linenter) {
        this.callPhoneListener = linenter;
    }

    /**
     * Implemented by the host to perform the actual call when the phone icon is tapped.
     */
    public interface onHospitalInfoCallPhoneLinenter{
        void onCallPhone();
    }

    public void setWelfareId(String welfareId) {
        this.welfareId = welfareId;
    }

    public void setIsCpc(String isCpc) {
        this.isCpc = isCpc;
    }

    public void setIsCard(boolean isCard) { this.isCard = isCard; }

    public void setReferrerTabName(String referrerTabName) {
        this.referrerTabName = referrerTabName;
    }
}
