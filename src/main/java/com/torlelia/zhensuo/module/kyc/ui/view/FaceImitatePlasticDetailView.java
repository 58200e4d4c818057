/*
 * Shows the bottom panel of a face plastic-surgery card: a list of case cards from the feed bean,
 * or a placeholder image when there are none, above either a tab row (imitate mode) or a
 * face-style block with a rating, analysis text and an underlined case count. Callers must call
 * setCardInfo before setData, because setData reads that card. Taps do not navigate here; they
 * post an EventMessage on the default EventBus, with type 1 for a list item and type 0 for the
 * case-count or reference-case text.
 */
package com.torlelia.zhensuo.module.kyc.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.module.kyc.bean.PlasticContentFeedsBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.ClickGuard;
import unnamed.EventMessage;
import unnamed.FacePlasticCardAdapter;

public class FaceImitatePlasticDetailView extends RelativeLayout {

    @BindView(R.id.rl_plastic_bottom_face_detail)
    public RelativeLayout rlFaceStyle;
    @BindView(R.id.tv_face_desc)
    public TextView tvFaceDesc;
    @BindView(R.id.plastic_rb_rating)
    public CommonRatingBar faceRating;
    @BindView(R.id.tv_case_num)
    public TextView tvCaseNum;
    @BindView(R.id.rl_tabs)
    public RelativeLayout rlTabs;
    @BindView(R.id.tv_reference_case)
    public TextView tvReferenceCase;
    @BindView(R.id.layout_plastic_bottom_default)
    public ImageView rlBottomDefault;
    @BindView(R.id.rv_plastic_bottom)
    public RecyclerView recyclerView;
    /**
     * Card whose level and analyze text fill the face-style block. Only setData reads it, and only
     * in non-imitate mode, so it must be set beforehand.
     */
    public PlasticImageBean.FacesBean.CardInfoBean cardInfo;
    public View rootView;
    public Context context;
    /**
     * Created on the first setData call that has data, then reused, so the layout manager and
     * click listener are attached only once.
     */
    public FacePlasticCardAdapter adapter;
    /**
     * Fallback rating shown when cardInfo is null; when a card is present, its level replaces this
     * value on the next line.
     */
    public float rating;

    public FaceImitatePlasticDetailView(Context context) {
        super(context);
        initView(context);
    }

    public FaceImitatePlasticDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FaceImitatePlasticDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        // Inflates the layout with this view as parent, so the layout's children become this
        // view's children; ButterKnife then resolves the @BindView fields from them.
        rootView = View.inflate(context, R.layout.layout_face_imitate_plastic_detail, this);
        ButterKnife.bind(this, rootView);
        // The rating bar only displays a level and does not take input.
        faceRating.setClickable(false);
    }

    public void setData(PlasticContentFeedsBean items, boolean isImitate) {
        //底部tab
        if (items == null || items.first_request_resp == null || items.first_request_resp.isEmpty()) {
            rlBottomDefault.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        } else {
            rlBottomDefault.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            if (adapter == null) {
                // Starts empty; setNewData below supplies the items.
                adapter = new FacePlasticCardAdapter(null);
                // 设置布局管理器
                LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return true;
                    }
                };
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if(!ClickGuard.isFastClick()){
                            // Every item click posts type 1, whatever its position.
                            postEvent(1);
                        }
                    }
                });
            }
            // Replaces the whole list and jumps back to the top, so a new card does not open at
            // the old scroll position.
            adapter.setNewData(items.first_request_resp);
            recyclerView.scrollToPosition(0);
        }

        // The two modes exclude each other: imitate shows only the tab row, otherwise only the
        // face-style block is shown.
        if (isImitate) {
            //模仿整形

            rlFaceStyle.setVisibility(GONE);
            rlTabs.setVisibility(VISIBLE);
        } else {

            rlFaceStyle.setVisibility(VISIBLE);
            rlTabs.setVisibility(GONE);
            faceRating.setRating(rating);
            if (cardInfo != null) {
                faceRating.setRating(cardInfo.level);
                tvFaceDesc.setText(cardInfo.analyze);
            }
            // The case count needs only the bean, not its list, so an empty list still shows the
            // count.
            if (items == null) {
                tvCaseNum.setVisibility(GONE);
            } else {
                tvCaseNum.setVisibility(VISIBLE);
                String str = String.format(getContext().getString(R.string.reference_case_count), items.diary_num);
                SpannableString content = new SpannableString(str);
                // Underlines the whole formatted text; for example, a 12-character string gets one
                // span from 0 to 12.
                content.setSpan(new UnderlineSpan(), 0, str.length(), 0);
                tvCaseNum.setText(content);
            }

        }

    }

    @OnClick({R.id.tv_case_num, R.id.tv_reference_case})
    public void onViewClick(View view) {
        // Both texts share one action and post type 0.
        switch (view.getId()) {
            case R.id.tv_case_num:
            case R.id.tv_reference_case:
                if(!ClickGuard.isFastClick()){
                    postEvent(0);
                }
                break;
        }
    }

    /**
     * Posts event code 28 with the given type to subscribers on the default bus.
     */
    public final void postEvent(int type) {
        EventBus.getDefault().post(new EventMessage<>(28, type));
    }

    /**
     * Takes effect only on the next setData call; it does not refresh any views itself.
     */
    public void setCardInfo(PlasticImageBean.FacesBean.CardInfoBean cardInfo) {
        this.cardInfo = cardInfo;
    }
}
