/*
 * Overlay that lists quick consultation phrases in a RecyclerView and reports the phrase the user
 * taps. Each setData call flips the background container between shown and hidden, and can move
 * ivConsult over a given icon. On the first call it builds the adapter with a header, item clicks,
 * spacing and a layout animation; later calls only swap the data and reapply the animation. A
 * tapped item goes to the OnQuickReplyListener as text, id and position, and then the overlay
 * hides. Tapping ll_quick_consultation also hides it. removeItemAt uses the adapter, so setData
 * must have run first.
 */
package com.torlelia.zhensuo.module.topic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.noober.background.drawable.DrawableCreator;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.decoration.SpaceItemDecoration;
import com.torlelia.zhensuo.module.topic.bean.DiaryConsultationBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class QuicklyAdviceView extends RelativeLayout {

    public OnQuickReplyListener replyListener;
    @BindView(9610)
    public RecyclerView rvQuickConsultation;
    @BindView(6170)
    public RelativeLayout bgQuickConsultationRl;
    @BindView(7812)
    public ImageView ivConsult;
    public BaseQuickAdapter adapter;
    /**
     * Reused buffer for getLocationOnScreen, holding x at index 0 and y at index 1.
     */
    public int[] location = new int[2];
    /**
     * Loaded on the first setData and set again on later calls so the new rows animate in.
     */
    public LayoutAnimationController layoutAnimation;

    public QuicklyAdviceView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Builds the header row: a 30dp-tall pill with padded text and an icon on its right.
     */
    private View getHeaderView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) DensityUtils.dp2pxF(30);
        TextView textView = new TextView(getContext());
        textView.setText(getContext().getString(R.string.chat_consultation_head));
        textView.setTextSize(11);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // A corner radius of 50dp is more than half the 30dp height, so the ends are fully
        // rounded.
        Drawable drawable = new DrawableCreator.Builder()
                .setCornersRadius(DensityUtils.dp2pxF(50))
                .setSolidColor(getResources().getColor(R.color.c_51CDC7))
                .build();
        textView.setBackground(drawable);
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_quick_consultation_title);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
        textView.setCompoundDrawablePadding((int) DensityUtils.dp2pxF(4));
        textView.setPadding((int) DensityUtils.dp2pxF(12), 0, (int) DensityUtils.dp2pxF(12), 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    public final void initViews() {
        View.inflate(getContext(), R.layout.layout_quickly_advice, this);
        // Binding runs after inflate so the ids exist among this view's children.
        ButterKnife.bind(this);
    }

    /**
     * The target must already be laid out, since its size and screen position are read directly.
     * Example: target at screen (40, 900) with ScreenUtils.getTopInset() returning 60 gives
     * leftMargin 40 and topMargin 840.
     */
    public final void alignConsultIcon(ImageView target) {
        target.getLocationOnScreen(location);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The measured size is copied so ivConsult matches the target's size.
        params.height = target.getMeasuredHeight();
        params.width = target.getMeasuredWidth();
        // Subtracting the top inset turns a screen y into a margin inside this view, which holds
        // when this view's top sits at that inset.
        params.topMargin = location[1] - ScreenUtils.getTopInset();
        params.leftMargin = location[0];
        ivConsult.setLayoutParams(params);
    }

    public void setData(List<DiaryConsultationBean> data, ImageView consultView) {
        // This toggles visibility, so two setData calls in a row show the overlay and then hide it
        // again.
        bgQuickConsultationRl.setVisibility(bgQuickConsultationRl.getVisibility() == GONE ? VISIBLE : GONE);
        // With a null consultView, ivConsult keeps its current position.
        if (consultView != null) {
            alignConsultIcon(consultView);
        }
        if (adapter != null) {
            // The adapter and its header already exist, so only the list is replaced.
            adapter.setNewData(data);
            rvQuickConsultation.setLayoutAnimation(layoutAnimation);
        } else {
            // Each row shows only the item's content text.
            adapter = new BaseQuickAdapter<DiaryConsultationBean, BaseViewHolder>(R.layout.item_quick_consultation, data) {

                @Override
                public void convert(BaseViewHolder holder, DiaryConsultationBean item) {
                    holder.<TextView>getView(R.id.tv_quick_consultation).setText(item.content);
                }
            };
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position is used as an index into getData(), and the same index is passed to
                    // the listener.
                    DiaryConsultationBean bean = (DiaryConsultationBean) adapter.getData().get(position);
                    String text = bean.content;
                    String id = bean.id;
                    if (replyListener != null) {
                        replyListener.onQuickReply(text, id, position);
                    }
                    // The overlay hides even when no listener is set.
                    bgQuickConsultationRl.setVisibility(GONE);
                    QuicklyAdviceView.this.adapter.notifyDataSetChanged();
                }
            });
            // Item animation length in milliseconds.
            adapter.setDuration(1000);
            adapter.addHeaderView(getHeaderView());
            layoutAnimation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom);
            rvQuickConsultation.setLayoutAnimation(layoutAnimation);
            // Adds 8dp of spacing between rows.
            rvQuickConsultation.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dp2px(8f), true));
            rvQuickConsultation.setLayoutManager(new LinearLayoutManager(getContext()));
            rvQuickConsultation.setAdapter(adapter);
        }
    }

    public void setReplyListener(OnQuickReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    @OnClick(R.id.ll_quick_consultation)
    public void click(View view) {
        bgQuickConsultationRl.setVisibility(GONE);
    }

    /**
     * position is a data index, so the header count is added to reach the adapter position; with
     * one header, position 2 notifies 3.
     */
    public void removeItemAt(int position) {
        // This only notifies the adapter; the item must already be gone from its data, or the list
        // and the adapter counts disagree.
        adapter.notifyItemRemoved(position + adapter.getHeaderLayoutCount());
    }

    public QuicklyAdviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Receives the tapped phrase's content, id and data position.
     */
    public interface OnQuickReplyListener {
        void onQuickReply(String content, String id, int position);
    }
}
