/*
 * A search bar with two modes: a default view, and a search input that shows the keyboard and a
 * popup list of matching hospitals. Each keyword change sends a search. Back and confirm are
 * forwarded to the ActionListener, and entering or leaving search mode is reported through
 * onModeChange. Hospital clicks open the item's link through the host Activity, so the result
 * reaches that Activity's onActivityResult. The host must supply the current selection through
 * setWebServiceID before the links are built.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.decoration.SimpleDividerItemDecoration;
import com.torlelia.zhensuo.module.tag.ui.TagSearchLayout;
import com.torlelia.zhensuo.module.topic.bean.WelfareSelectHospitalBean;

import java.util.List;

import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.UrlParamAppender;

/**
 * Assumes it is hosted by an Activity: both the item click and showPopup cast the context.
 */
public class WelfareSelectInputView extends FrameLayout implements TagSearchLayout
        .OnActionListener {

    @BindView(R.id.input_view)
    public TagSearchLayout mInputView;
    @BindView(R.id.def_input_view)
    public View mDefInputView;
    public RecyclerView recyclerView;
    public BaseQuickAdapter adapter;
    public WelfareSelectActivity.WebServiceID webServiceId;
    public PopupWindow popupWindow;
    public ActionListener actionListener;
    /**
     * The keyword of the most recent search; only a response for this keyword is shown, and it is
     * null outside search mode.
     */
    private String mLatestKeywords;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void onClickBtnBack();

        void onClickBtnConfirm();

        void onModeChange(boolean inSearchMode);
    }

    public WelfareSelectInputView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public WelfareSelectInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WelfareSelectInputView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * ButterKnife binding must run before mInputView is used. The popup's list and adapter are
     * built once here and reused for every search.
     */
    public final void initViews() {
        View.inflate(getContext(), R.layout.layout_welfare_select_input, this);
        ButterKnife.bind(this);
        mInputView.setSearchCallback(this);
        mInputView.setHint(R.string.welfare_search_hint);
        mInputView.setBottomLineVisibility(true);

        View popupView = View.inflate(getContext(), R.layout.layout_welfare_search_input, null);
        recyclerView = popupView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        int padding = DensityUtils.dp2px(20.0F);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext(), padding, padding));
        adapter = new BaseQuickAdapter<WelfareSelectHospitalBean, BaseViewHolder>
                (R.layout.layout_item_welfare_select_hospital) {
            @Override
            public void convert(final BaseViewHolder helper, final WelfareSelectHospitalBean item) {
                ItemViewWelfareSelectHospital view = (ItemViewWelfareSelectHospital) helper.itemView;
                view.setData(item);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(item.gm_url)) {
                            return;
                        }
                        // Links carry the selection last set by the host, or nothing if
                        // setWebServiceID was never called.
                        String url = UrlParamAppender.appendParam(item.gm_url, "key_native_data",
                                JsonUtils.toJson(webServiceId));
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        ((Activity) (WelfareSelectInputView.this.getContext())).startActivityForResult(intent, 1000);
                        StatisticsUtils.trackItemClick(v,
                                item.id,
                                "tag_search",
                                helper.getAdapterPosition());
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // A transparent background with touches outside ignored. INPUT_METHOD_NEEDED lets the
        // popup stay usable while the keyboard is open.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    @OnClick({R.id.tag_titleber_tv_search, R.id.tag_titleber_iv_leftBtn, R.id.tag_titleber_tv_rightText})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_titleber_tv_search:
                enterSearchMode();
                break;
            case R.id.tag_titleber_iv_leftBtn:
                if (actionListener != null) {
                    actionListener.onClickBtnBack();
                }
                break;
            case R.id.tag_titleber_tv_rightText:
                if (actionListener != null) {
                    actionListener.onClickBtnConfirm();
                }
                break;
        }
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onKeywordChange(String keywords, String latestKeywords) {
        // Clearing the text closes the popup and returns to the default view. Unlike
        // switchToDefaultMode, it does not clear the input or report a mode change to the
        // listener.
        if (TextUtils.isEmpty(keywords)) {
            mLatestKeywords = null;
            dismissPopup();
            mInputView.hideKeyboard();
            mDefInputView.setVisibility(View.VISIBLE);
            mInputView.setVisibility(View.GONE);
        } else {
            searchHospitals(keywords);
        }
    }

    @Override
    public void onKeywordConfirmed(String keywords, String oldKeywords, String str, int b) {

    }

    @Override
    public void onClickBtnBack() {
        switchToDefaultMode();
    }

    /**
     * Each entry starts with empty text, and the listener is told so that it can hand over the
     * current selection.
     */
    public void enterSearchMode() {
        mInputView.clearContent();
        mDefInputView.setVisibility(View.GONE);
        mInputView.setVisibility(View.VISIBLE);
        mInputView.showKeyboard();
        if (actionListener != null) {
            actionListener.onModeChange(true);
        }
    }

    public void switchToDefaultMode() {
        // Setting mLatestKeywords to null makes any response still in flight fail the keyword
        // check, so it can't reopen the popup.
        mLatestKeywords = null;
        dismissPopup();
        mInputView.clearContent();
        mInputView.hideKeyboard();
        mDefInputView.setVisibility(View.VISIBLE);
        mInputView.setVisibility(View.GONE);
        if (actionListener != null) {
            actionListener.onModeChange(false);
        }
    }

    /**
     * Each keyword change sends a request. A null result leaves the popup as it is, and errors are
     * ignored. Only the response for the latest keyword is shown.
     */
    public final void searchHospitals(final String keywords) {
        // Recorded before sending; a later keyword overwrites it. For example, after typing "a"
        // and then "ab", a late reply for "a" is dropped.
        mLatestKeywords = keywords;
        ApiClient2.getApi().getWelfareSelectHospital(keywords, true).enqueue(new ResponseCallback<List<WelfareSelectHospitalBean>>(1) {
            @Override
            public void onSuccess(int code, List<WelfareSelectHospitalBean> data,
                                  GMResponse<List<WelfareSelectHospitalBean>> response) {
                if (data != null && keywords.equals(mLatestKeywords)) {
                    showPopup();
                    adapter.setNewData(data);
                }
            }

            @Override
            public void onError(int flag, int code, String msg) {

            }
        });
    }

    public void showPopup() {
        // On API level 24, the popup is placed by hand at this view's window coordinates, just
        // below its bottom edge; other levels anchor it as a drop-down.
        popupWindow.update();
        try {
            if (Build.VERSION.SDK_INT == 24) {
                int[] pos = new int[2];
                getLocationInWindow(pos);
                popupWindow.showAtLocation(((Activity) getContext()).getWindow().getDecorView(),
                        Gravity.NO_GRAVITY, pos[0], pos[1] + getHeight());
            } else {
                popupWindow.showAsDropDown(this);
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by the host each time search mode opens.
     */
    public void setWebServiceID(WelfareSelectActivity.WebServiceID webServiceID) {
        this.webServiceId = webServiceID;
    }
}
