/*
 * Shows a row of selectable tags in a flow layout and, under it, a wiki panel for the selected
 * tag. setData builds an adapter over the tag list, wires item clicks and binds the starting
 * selection. Each tap moves the selected flag to the tapped bean, redraws the tags, rebinds the
 * panel through bindWikiData and notifies the optional listener. selectedBean is shared state that
 * the panel click handler reads to open the selected wiki's URL. The view fields are injected by
 * ButterKnife in initView, so they can be used only after a constructor has run.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.search.ui.adapter.CommonSearchHotAdapter;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTagWikiData;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseRecyclerAdapter;
import unnamed.ClickGuard;

public class ZoneDetailHeaderForFace extends LinearLayout {

    @BindView(R.id.fl_content)
    public FlowLayout mTagContentView;
    @BindView(R.id.tv_zone_detail_header_face_wiki_name)
    public TextView mWikiNameView;
    @BindView(R.id.tv_zone_detail_header_face_wiki_content)
    public TextView mWikiContentView;
    @BindView(R.id.tv_zone_detail_header_face_price)
    public TextView mWikiPriceView;
    @BindView(R.id.tv_zone_detail_header_face_time)
    public TextView mWikiTimeView;
    @BindView(R.id.tv_zone_detail_header_face_divider)
    public TextView mWikiPriceTimeDivider;
    @BindView(R.id.ll_wiki_content)
    public View mWikiParentView;

    public BaseRecyclerAdapter adapter;
    /**
     * Bean whose wiki is shown. setData sets it from data.getSelectBean() and each new tap
     * replaces it; while it is null the panel click does nothing.
     */
    public ZoneDetailTagWikiData.ZoneDetailTagBean selectedBean;

    public onTagSelectListener tagSelectListener;

    public ZoneDetailHeaderForFace(@NonNull Context context) {
        super(context);
        initView();
    }

    public ZoneDetailHeaderForFace(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZoneDetailHeaderForFace(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout with this view as parent before binding, because the bound ids are
     * looked up among the inflated children. Each constructor calls this once.
     */
    public final void initView() {
        inflate(getContext(), R.layout.layout_zone_detail_header_for_face, this);
        ButterKnife.bind(this);
    }

    /**
     * Hides the whole panel when the bean has no valid wiki. Otherwise it fills name and content,
     * shows price and recovery time only when each is non-empty, and reports a display event. The
     * bean itself must be non-null.
     */
    public final void bindWikiData(ZoneDetailTagWikiData.ZoneDetailTagBean bean) {
        if (bean.wiki_data == null || !bean.wiki_data.isValid()) {
            mWikiParentView.setVisibility(GONE);
        } else {
            mWikiParentView.setVisibility(VISIBLE);
            mWikiNameView.setText(bean.wiki_data.name);
            mWikiContentView.setText(bean.wiki_data.content);

            // The price goes into a format string resource; an empty or null price hides the view
            // instead of showing the label with no value.
            if (TextUtils.isEmpty(bean.wiki_data.price)) {
                mWikiPriceView.setVisibility(GONE);
            } else {
                mWikiPriceView.setVisibility(VISIBLE);
                mWikiPriceView.setText(String.format(getContext().getString(R.string.zone_detail_header_face_price), bean.wiki_data.price));
            }

            if (TextUtils.isEmpty(bean.wiki_data.recovery)) {
                mWikiTimeView.setVisibility(GONE);
            } else {
                mWikiTimeView.setVisibility(VISIBLE);
                mWikiTimeView.setText(String.format(getContext().getString(R.string.zone_detail_header_face_time), bean.wiki_data.recovery));
            }

            // The divider shows only when both price and time show; a price with an empty recovery
            // leaves just the price, with no divider.
            if (!TextUtils.isEmpty(bean.wiki_data.price) && !TextUtils.isEmpty(bean.wiki_data.recovery)) {
                mWikiPriceTimeDivider.setVisibility(VISIBLE);
            } else {
                mWikiPriceTimeDivider.setVisibility(GONE);
            }

            // Sent each time a valid wiki is bound, both on the first bind from setData and on
            // every later tap.
            Map<String, Object> dataTagWiki = new HashMap<>(2);
            dataTagWiki.put("page_name", "zone_v3");// (##页面参数)
            dataTagWiki.put("wiki_name", bean.wiki_data.name);
            StatisticsSDK.onEvent("report_status", dataTagWiki);
        }
    }
    /**
     * Each call builds a new adapter. The click listener reads the adapter field at tap time, so
     * it indexes the newest list.
     */
    public void setData(ZoneDetailTagWikiData data) {
        Resources res = getContext().getResources();
        adapter = new BaseRecyclerAdapter<ZoneDetailTagWikiData.ZoneDetailTagBean>(getContext(), data.wiki_list) {
            @Override
            public void onBindHolder(final BaseViewHolder holder, final int position, final ZoneDetailTagWikiData.ZoneDetailTagBean item, int itemViewType) {
                CommonSearchHotAdapter.CommonSearchHotViewHolder viewHolder = (CommonSearchHotAdapter.CommonSearchHotViewHolder) holder;
                viewHolder.tv_name.setText(item.name);
                // Selected tags get white text on the highlighted background and the rest use the
                // content colour on grey. Because it reads item.selected, notifyChange after the
                // flags flip redraws both the old tag and the new one.
                viewHolder.tv_name.setTextColor(res.getColor(item.selected ? R.color.c_FFFFFF : R.color.f_content));
                viewHolder.tv_name.setBackgroundResource(item.selected ? R.drawable.bg_fde3ec_corner_50_stroke : R.drawable.bg_f0f0f0_corner_50);
            }

            @Override
            public BaseViewHolder onCreateHolder(int position, int viewType, View currentView, ViewGroup parent) {
                // The holder type must match the cast in onBindHolder.
                return new CommonSearchHotAdapter.CommonSearchHotViewHolder(View.inflate(context, R.layout.flowitem_zone_detail_face_hot, null));
            }
        };

        mTagContentView.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object object) {
                // Rapid repeat taps are dropped before any state changes.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                ZoneDetailTagWikiData.ZoneDetailTagBean b = (ZoneDetailTagWikiData.ZoneDetailTagBean) adapter.data.get(position);
                // Tapping the tag that is already selected does nothing, so the panel is not
                // rebound and no listener call or click event happens.
                if(b.selected) return;
                // The previous bean is unflagged before the new one is flagged; going from tag 0
                // to tag 2 leaves tag 0 drawn unselected after notifyChange.
                if(selectedBean != null) selectedBean.selected = false;
                b.selected = true;
                selectedBean = b;
                mTagContentView.notifyChange();
                bindWikiData(b);

                if(tagSelectListener != null) tagSelectListener.onTagSelect(b);
                Map<String, Object> dataTagSelect = new HashMap<>(2);
                dataTagSelect.put("page_name", "zone_v3");
                dataTagSelect.put("button_name", b.name);
                StatisticsSDK.onEvent("on_click_button", dataTagSelect);
            }
        });
        mTagContentView.setAdapter(adapter);

        // The starting selection comes from the data. With none, the panel stays hidden until a
        // tag is tapped.
        ZoneDetailTagWikiData.ZoneDetailTagBean selectBean = data.getSelectBean();
        this.selectedBean = selectBean;
        if(selectedBean != null) {
            bindWikiData(selectedBean);
        } else {
            mWikiParentView.setVisibility(GONE);
        }
    }

    @OnClick(R.id.ll_wiki_content)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wiki_content:
                // It needs a selected bean and a non-empty URL; otherwise the tap is ignored and
                // no event is sent.
                if(selectedBean != null && !TextUtils.isEmpty(selectedBean.wiki_data.gm_url)) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(selectedBean.wiki_data.gm_url)));

                    Map<String, Object> data = new HashMap<>(2);
                    data.put("page_name", "zone_v3");
                    data.put("button_name", "learn_more");
                    StatisticsSDK.onEvent("on_click_button", data);
                }
                break;
        }
    }

    public void setOnTagSelectListener(onTagSelectListener listener) {
        this.tagSelectListener = listener;
    }

    /**
     * Called after the tapped tag has become the selection and the panel has been rebound.
     */
    public interface onTagSelectListener {
        void onTagSelect(ZoneDetailTagWikiData.ZoneDetailTagBean bean);
    }
}
