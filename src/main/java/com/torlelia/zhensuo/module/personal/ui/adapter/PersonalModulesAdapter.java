/*
 * Lays out the personal page's module tiles and routes a tap on each one. onBindViewHolder sets a
 * tile's title, text colour, badge count and icon, then installs a click listener that records a
 * statistics event and dispatches on the module. A url containing open_qrcode opens the scanner
 * through openQrCodeScanner, and title_id "7" goes to openCustomerService. A face_take_picture url
 * waits for camera permission, and any other url is opened as an ACTION_VIEW intent. The scanner
 * and customer-service paths fetch data first and start their screen from the network callback.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.GMActivity;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.base.utils.PermissionUtil;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BadgeView;
import com.torlelia.zhensuo.module.msg.bean.MsgChatBean;
import com.torlelia.zhensuo.module.msg.ui.CustomerServiceActivity;
import com.torlelia.zhensuo.module.msg.ui.CustomerServiceWebViewActivity;
import com.torlelia.zhensuo.module.personal.bean.PersonalModuleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.GlideRequests;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.SchemeUtils;
import unnamed.UrlConfig;

public class PersonalModulesAdapter extends GMRecyclerAdapter<PersonalModuleBean> {

    public Context context;

    public PersonalModulesAdapter(@NonNull Context context, List<PersonalModuleBean> dataList) {
        super(context, dataList);
        this.context = context;
    }

    @Override
    public GMRecyclerAdapter.GMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The tile is inflated without a parent, so layout params on the XML root are not applied.
        return new PersonalModulesViewHolder(View.inflate(parent.getContext(), R.layout.listitem_personal_module, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        final PersonalModulesViewHolder gmrHolder = (PersonalModulesViewHolder) baseViewHolder;
        final PersonalModuleBean moduleBean = mBeans.get(position);
        gmrHolder.textView.setText(moduleBean.title);
        // Colours are accepted with or without a leading hash: "FF6600" becomes "#FF6600". A value
        // parseColor rejects, or a null color, is caught and printed, and the text keeps its
        // previous colour, which may come from a recycled tile.
        try {
            if (moduleBean.color.startsWith("#")) {
                gmrHolder.textView.setTextColor(Color.parseColor(moduleBean.color));
            } else {
                gmrHolder.textView.setTextColor(Color.parseColor("#" + moduleBean.color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BadgeView badgeView = gmrHolder.badgeView;
        // The badge count is set before redraw; the icon load between the two calls does not
        // involve the badge.
        badgeView.setBadgeNum(moduleBean.red_dot);
        GlideRequests.with(mContext).load(moduleBean.image).into(gmrHolder.iconView);
        badgeView.redraw();

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tile with an empty or null url does nothing and records no event.
                if (!TextUtils.isEmpty(moduleBean.url)) {
                    try {
                        trackItemClick(moduleBean.title_id);

                        // The scanner path also needs mContext to be a GMActivity, because
                        // openQrCodeScanner starts it through that activity. Otherwise an
                        // open_qrcode url falls through to the switch below.
                        if (moduleBean.url.contains("open_qrcode") && mContext instanceof GMActivity) {
                            openQrCodeScanner();
                        } else {
                            // Title id "7" opens customer service whatever its url, provided the
                            // url is non-empty and does not contain open_qrcode.
                            switch (moduleBean.title_id) {
                                case "7":
                                    openCustomerService(gmrHolder.itemView);
                                    break;
                                default:
                                    if (moduleBean.url.contains("face_take_picture")) {
                                        // mContext is cast to GMActivity here; if it is not one,
                                        // the exception is caught below and nothing opens.
                                        PermissionUtil permissionUtil = new PermissionUtil();
                                        permissionUtil.requestPermissions((GMActivity) mContext, false,
                                                Manifest.permission.CAMERA);
                                        permissionUtil.setPermissionGrantedListener(new PermissionUtil.PermissionGranted() {
                                            @Override
                                            public void onPermissionGranted() {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moduleBean.url)), gmrHolder.itemView);
                                            }
                                        });
                                    } else {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moduleBean.url)), gmrHolder.itemView);
                                    }
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in dispatch, such as a bad cast or no activity for the url,
                        // is printed and swallowed, so the tap has no visible effect.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fetches the scan whitelist first and passes it JSON-encoded as the white_list argument of a
     * uri that SchemeUtils builds from "selledex" and "open_qrcode". Request code 1 identifies the
     * result. If the request fails, nothing opens.
     */
    public void openQrCodeScanner() {
        // 获取白名单
        ApiClient2.getApi().getWhiteList().enqueue(new ResponseCallback<ArrayList<String>>(0) {
            // The whitelist is serialised to a single JSON string, for example ["a","b"], and
            // stored under one key.
            @Override
            public void onSuccess(int requestCode, ArrayList<String> response, GMResponse<ArrayList<String>> gmResponse) {
                HashMap<String, String> args = new HashMap<>();
                args.put("white_list", JsonUtils.toJson(response));
                // The start is wrapped in a try block because the built uri may match no activity,
                // or mContext may not be a GMActivity.
                try {
                    ((GMActivity) mContext).startActivityForResult(new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "open_qrcode", args)),
                            1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int requestCode, int errorType, String message) {
            }
        });
    }

    /**
     * The loading indicator is shown only when mContext is a GMActivity. loadingActivity keeps
     * that reference, or null, so the callback can hide it.
     */
    public final void openCustomerService(final View view) {
        GMActivity gmActivity = null;
        if (mContext instanceof GMActivity) {
            gmActivity = (GMActivity) mContext;
            gmActivity.showLD();
        }
        final GMActivity loadingActivity = gmActivity;
        ApiClient2.getApi().getCustomerSrvDirectTalk().enqueue(new ResponseCallback<MsgChatBean>(0) {
            @Override
            public void onSuccess(int requestCode, MsgChatBean response, GMResponse gmResponse) {
                // direct_talk 为真时进入客服聊天，否则打开客服群页面
                if (response.direct_talk) {
                    startActivity(new Intent(mContext, CustomerServiceActivity.class).putExtra("user_key", response.user_key), view);
                } else {
                    startActivity(new Intent(mContext, CustomerServiceWebViewActivity.class).putExtra("url", UrlConfig.getBaseUrl() + "/csc/group"), view);
                }
            }

            @Override
            public void onComplete(int requestCode, Call call) {
                super.onComplete(requestCode, call);
                if (loadingActivity != null) {
                    loadingActivity.dismissLD();
                }
            }

            @Override
            public void onError(int requestCode, int errorType, String message) {
                ToastUtils2.showToast(message);
            }
        });
    }

    /**
     * Records the personal_home_click_item event with page_name fixed to personal_home and the
     * tile's title_id as item_name, so each tile's clicks can be counted separately.
     */
    public final void trackItemClick(String mTitleId) {
        HashMap<String, Object> spData = new HashMap<>();
        spData.put("page_name", "personal_home");
        spData.put("item_name", mTitleId);
        StatisticsSDK.onEvent("personal_home_click_item", spData);
    }

    /**
     * Holds one tile's four views; PersonalModulesAdapter$PersonalModulesViewHolder_ViewBinding
     * fills these fields.
     */
    public static class PersonalModulesViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.personal_modules_root_view)
        public LinearLayout llRootView;
        @BindView(R.id.badge_view)
        public BadgeView badgeView;
        @BindView(R.id.personal_modules_text)
        public TextView textView;
        @BindView(R.id.personal_modules_iv_icon)
        public ImageView iconView;

        public PersonalModulesViewHolder(View layout) {
            super(layout);
        }
    }
}
