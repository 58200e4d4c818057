/*
 * Shows the institution block on a product detail page: it inflates a fixed layout, fills it from
 * a WelfareDetail, and turns taps into statistics events plus navigation to a branch-store link,
 * chat, phone or the institution's product list. The host sets the product id, referrer tab and
 * card flag through the setters, and these are read at tap time to fill every statistics map.
 * setUpHospitalInfo stores the detail the click handlers depend on, and rebuilds the product
 * scroller and its item-click handling on each call. Phone taps only log and warn; the dialling
 * itself is left to the listener registered with setOnCallPhoneLinenter.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.MixScrollViewContainer;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.expert.ui.BDMapActivity;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetail;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.WelfareRelatedListActivity;
import com.torlelia.zhensuo.module.welfare.ui.adapter.HospitalWelfareAdapter;

import java.util.HashMap;

import unnamed.ActivityLauncher;
import unnamed.UrlParamAppender;
import unnamed.VoiceChatHelper;
import unnamed.ClickTracker;

/**
 * 查看商品详情--机构信息布局的自定义view
 */
public class WelfareDetailHospitalInfoViewFlagShop extends FrameLayout implements View.OnClickListener{


    public TextView branchStoreText;
    public RelativeLayout allWelfareLayout;
    public TextView nameText;

    public MixScrollViewContainer scrollContainer;
    /**
     * Replaced with a new adapter on every setUpHospitalInfo call that gets past its null checks.
     */
    public HospitalWelfareAdapter adapter;
    /**
     * Sent as service_id in each statistics map built here; it stays null until setWelfareId is
     * called.
     */
    public String welfareId;
    public PortraitImageView headerImage;
    public ImageView callPhoneIcon;

    public ImageView callChatIcon;
    /**
     * Overwritten by every setUpHospitalInfo call, even with null, so each click branch checks it
     * before use.
     */
    public WelfareDetail welfareDetail;
    public String referrerTabName;
    /**
     * Reported as "1" or "0" in the is_card entry of the contact events.
     */
    public boolean isCard = false;

    /**
     * The view never dials itself; the host decides what a phone tap does through this callback.
     */
    public onHospitalInfoCallPhoneLinenter callPhoneListener;

    public interface onHospitalInfoCallPhoneLinenter{
        void onCallPhone();
    }

    public WelfareDetailHospitalInfoViewFlagShop(@NonNull Context context) {
        super(context);
        initView();
    }

    public WelfareDetailHospitalInfoViewFlagShop(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WelfareDetailHospitalInfoViewFlagShop(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor; all view fields stay null until it has run. It sets this view
     * as click listener on the branch-store text, both contact icons and the all-products row.
     */
    public final void initView() {
        inflate(getContext(), R.layout.layout_welfare_detail_new_hospital_flagshop, this);
        headerImage = findViewById(R.id.welfare_detail_new_hospital_header_iv);
        nameText = findViewById(R.id.welfare_detail_new_hospital_tv_name);
        callPhoneIcon = findViewById(R.id.welfare_detail_new_hospital_iv_callPhone);
        callChatIcon = findViewById(R.id.welfare_detail_new_hospital_iv_callChat);
        allWelfareLayout = findViewById(R.id.welfareDetail_rl_hospital_allWelfare);
        scrollContainer = findViewById(R.id.welfareDetail_msv_hospital);
        branchStoreText = findViewById(R.id.tv_branch_store);

        branchStoreText.setOnClickListener(this);
        callPhoneIcon.setOnClickListener(this);
        callChatIcon.setOnClickListener(this);

        allWelfareLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_branch_store:
                // The link opens through ACTION_VIEW, so the URI's scheme decides which screen
                // handles it; with no detail, no hospital or an empty URL the tap does nothing.
                if (welfareDetail != null && welfareDetail.service_hospital != null
                        && !TextUtils.isEmpty(welfareDetail.service_hospital.sub_hos_url)) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(welfareDetail.service_hospital.sub_hos_url)));
                }
                break;
            case R.id.welfare_detail_new_hospital_iv_callPhone:
                // The contact event is logged before the accept_call check, so it fires whether or
                // not calls are accepted.
                ClickTracker.record("1");
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put("service_id", welfareId);
                dataMap.put("connect_type", "phone");
                dataMap.put("is_card", isCard?"1":"0");
                dataMap.put("referrer_tab_name", referrerTabName);
                dataMap.put("page_name", ActivityLauncher.getPageInfo(this).pageName);
                StatisticsSDK.onEvent("welfare_detail_click_curearea_contact", dataMap);
                // With accept_call false the toast shows but the listener below is still invoked,
                // so both the warning and onCallPhone happen on one tap.
                if (welfareDetail != null && !welfareDetail.accept_call) {
                    ToastUtils2.showResMessage(R.string.welfare_detail_phone_unavailable_warn);
                }
                if (callPhoneListener != null)
                    callPhoneListener.onCallPhone();
                break;
            case R.id.welfare_detail_new_hospital_iv_callChat:
                ClickTracker.record("1");
                // Unlike the phone branch, the statistics event is sent only when chat is
                // accepted; otherwise the tap just records the click.
                if (welfareDetail != null && welfareDetail.accept_private_msg) {
                    HashMap<String, Object> chatDataMap = new HashMap<>();
                    chatDataMap.put("service_id", welfareId);
                    chatDataMap.put("is_card", isCard?"1":"0");
                    chatDataMap.put("connect_type", "onlineconsult");
                    chatDataMap.put("referrer_tab_name", referrerTabName);
                    chatDataMap.put("page_name", ActivityLauncher.getPageInfo(this).pageName);
                    StatisticsSDK.onEvent("welfare_detail_click_curearea_contact", chatDataMap);
                    VoiceChatHelper.startChatWithService(welfareDetail.doctor_user_id, getContext(), welfareId);
                }
                break;
            case R.id.welfareDetail_rl_hospital_allWelfare://院内商品
                // Returning here has the same effect as the break, since nothing follows the
                // switch.
                if(welfareDetail == null || welfareDetail.service_hospital == null) return;
                //机构下面的所有商品
                if (TextUtils.isEmpty(welfareDetail.service_hospital.doctor_id)){
                    getContext().startActivity(new Intent(getContext(), WelfareRelatedListActivity.class)
                            .putExtra("organization_id", welfareDetail.service_hospital.hospital_id)
                            .putExtra("title", welfareDetail.service_hospital.hospital_name + "的美购")
                    );
                }else {
                    getContext().startActivity(new Intent(getContext(), WelfareRelatedListActivity.class)
                            .putExtra("expert_id", welfareDetail.service_hospital.doctor_id)
                            .putExtra("title", welfareDetail.service_hospital.hospital_name + "的美购")
                    );
                }
                break;
            case R.id.welfare_detail_new_hospital_tv_navigation: //到这里去
                // The address event is sent before the null check, so it is logged even when there
                // is no hospital data to navigate to.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("service_id",welfareId);
                StatisticsSDK.onEvent("welfare_detail_click_address", hashMap);
                if(welfareDetail != null && welfareDetail.service_hospital!=null){
                    // The map screen receives latitude, longitude, name and address as separate
                    // extras.
                    Intent intent = new Intent(getContext(), BDMapActivity.class);
                    intent.putExtra("lat",welfareDetail.service_hospital.latitude);
                    intent.putExtra("lng",welfareDetail.service_hospital.longitude);
                    intent.putExtra("title",welfareDetail.service_hospital.hospital_name);
                    intent.putExtra("hospital_address",welfareDetail.service_hospital.hospital_address);
                    getContext().startActivity(intent);
                }
                break;
        }
    }

    public void setOnCallPhoneLinenter(onHospitalInfoCallPhoneLinenter callPhoneListener) {
        this.callPhoneListener = callPhoneListener;
    }

    /**
     * The detail is stored before the null check so click handlers always see the latest value.
     * This method only ever makes the view VISIBLE, so a null detail leaves the earlier visibility
     * as it was.
     */
    public void setUpHospitalInfo(WelfareDetail welfareDetail) {
        this.welfareDetail = welfareDetail;
        if(welfareDetail == null || welfareDetail.service_hospital == null) return;
        setVisibility(VISIBLE);
        // The number of entries in city_sku_list fills the string resource's placeholder; for
        // example, three entries put "3" into the branch-store text.
        branchStoreText.setText(String.format(getContext().getString(R.string.welfare_detail_new_nearby_branch_store_desc), String.valueOf(welfareDetail.city_sku_list.size())));
        headerImage.setPortrait(welfareDetail.service_hospital.hospital_portrait);
        nameText.setText(welfareDetail.service_hospital.hospital_name);

        if (welfareDetail.service_hospital.services != null) {
            // Fewer than four services hide the scroller and show the all-products row, and four
            // or more do the opposite; for example, 3 services give the row. A null list leaves
            // both visibilities unchanged.
            if (welfareDetail.service_hospital.services.size() < 4) {
                scrollContainer.setVisibility(View.GONE);
                allWelfareLayout.setVisibility(View.VISIBLE);
            } else {
                scrollContainer.setVisibility(View.VISIBLE);
                allWelfareLayout.setVisibility(View.GONE);
            }
        }

        adapter = new HospitalWelfareAdapter(getContext(), welfareDetail.service_hospital.services);
        scrollContainer.setAdapter(adapter);
        scrollContainer.setOnItemClickListener(new MixScrollViewContainer.onItemClickListener() {
            @Override
            public void onItemClick(MixScrollViewContainer parent, View view, int position) {
                // Inside this handler, welfareDetail is the method parameter captured when the
                // handler was installed, not the field; the item is looked up by the clicked
                // position each time.
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put("service_id", welfareId);
                dataMap.put("is_card", welfareDetail.service_hospital.services.get(position).getIsCard());//是否卡片商品
                dataMap.put("match_type", welfareDetail.service_hospital.services.get(position).is_recommend);
                dataMap.put("target_id", welfareDetail.service_hospital.services.get(position).service_id);
                StatisticsSDK.onEventNow("welfare_detail_click_seller_service_item", dataMap);
                String url = welfareDetail.service_hospital.services.get(position).gm_url;
                // A non-empty gm_url gets referrer_tab_name=机构 appended and is opened by
                // ACTION_VIEW, and any exception from that is printed, not thrown. With an empty
                // URL the native detail screen opens with the item's service_id.
                if(!TextUtils.isEmpty(url)) {
                    try {
                        String nativeUrl = UrlParamAppender.appendParam(url, "referrer_tab_name", "机构");
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nativeUrl)));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else
                    getContext().startActivity(new Intent(getContext(), WelfareDetailActivityNative.class)
                            .putExtra("service_id", welfareDetail.service_hospital.services.get(position).service_id)
                            .putExtra("referrer_tab_name", "机构"));
            }
        });
    }

    /**
     * Read only when a tap happens, so it can also be set after setUpHospitalInfo.
     */
    public void setWelfareId(String welfareId) {
        this.welfareId = welfareId;
    }

    public void setReferrerTabName(String referrerTabName) {
        this.referrerTabName = referrerTabName;
    }

    public void setIsCard(boolean isCard) {
        this.isCard = isCard;
    }

}
