/*
 * Two-row horizontal picker: the upper row lists face positions and the lower row lists the
 * function tags of the chosen position. The chosen entries are tracked twice: as positionIndex and
 * functionIndex, and as isSelected flags on the data objects. Each click handler updates both,
 * refreshes the adapters, recomputes the reset state and tells the listener what changed. setData
 * must run before any click or reset, because those read effectList and the adapters it creates. A
 * listener set after setData misses the INIT callback.
 */
package com.torlelia.zhensuo.module.bytedance.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.bytedance.model.bean.FacePlasticConfigBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.GlideRequests;
import unnamed.ScreenUtil;
import unnamed.ScreenUtils;

/**
 * Listens for item clicks from both adapters and for clicks on the reset area.
 */
public class FunctionSelector extends LinearLayout implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    public RecyclerView positionRecycler;
    public RecyclerView functionRecycler;
    public PositionAdapter positionAdapter;
    public FunctionAdapter functionAdapter;
    /**
     * Index into effectList of the position whose tags fill the lower row.
     */
    public int positionIndex;
    /**
     * Index of the chosen tag inside the current position's tag list.
     */
    public int functionIndex;
    public TextView resetText;
    public ImageView resetIcon;
    public List<FacePlasticConfigBean.FaceByteEffect> effectList;
    public LinearLayout resetLayout;

    public FunctionSelector(Context context) {
        this(context, null);
    }

    public FunctionSelector(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FunctionSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Sizes 2 and 3 get 21dp on each side, 4 gets 16dp, and any other count gets 0. These margins
     * match the ones FunctionAdapter subtracts when it sizes items. The existing layout params
     * object is changed in place.
     */
    private void setRvFunctionLeftRightMargins(int size) {
        int margin = 0;
        switch (size) {
            case 2:
            case 3:
                margin = DensityUtils.dip2px(21.0F);
                break;
            case 4:
                margin = DensityUtils.dip2px(16.0F);
                break;
        }
        LinearLayout.LayoutParams layoutParams = (LayoutParams) functionRecycler.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
    }

    /**
     * 查找选中的tag
     * @param effect 部位
     * @return 索引位置
     */
    public final int findSelectedTagIndex(FacePlasticConfigBean.FaceByteEffect effect){
        // Returns 0 when the tag list is null or no tag is flagged.
        int selectedIndex=0;
        if(effect.tag!=null) {
            for (int i = 0; i < effect.tag.size(); i++) {
                if(effect.tag.get(i).isSelected) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        return selectedIndex;
    }

    /**
     * 查找选中的部位和功能
     * @param menuSize 功能菜单数
     */
    public final void selectDefaults(List<FacePlasticConfigBean.FaceByteEffect> list, int menuSize) {
        // Only the first menuSize entries are scanned. If none is flagged, both indices keep their
        // earlier values.
        for (int i = 0; i < menuSize; i++) {
            FacePlasticConfigBean.FaceByteEffect effect = list.get(i);
            if (effect.isSelected) {
                positionIndex = i;
                functionIndex = findSelectedTagIndex(effect);
                break;
            }
        }
    }

    public final void initView(Context context) {
        // The inflated view is not attached here; it is added as a child at the end with addView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_function_selector, this, false);
        functionRecycler = view.findViewById(R.id.rv_function);
        positionRecycler = view.findViewById(R.id.rv_position);
        functionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        positionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        resetText = view.findViewById(R.id.tv_reset);
        resetIcon = view.findViewById(R.id.iv_reset);
        resetLayout = view.findViewById(R.id.ll_reset);
        resetLayout.setOnClickListener(this);
        addView(view);
    }

    /**
     * 设置“重置”按钮的选中状态
     */
    public void setResetEnabled(boolean flag){
        resetText.setSelected(flag);
        resetIcon.setSelected(flag);
    }

    @Override
    public void onClick(View v) {
        // The reset value and the RESET callback both happen only when a listener is set;
        // otherwise only the button state changes.
        if(v.getId() == R.id.ll_reset) {
            setResetEnabled(false);
            //重置功能所占部位
            if(selectChangeListener!=null) {
                FacePlasticConfigBean.FaceByteEffect.Tag tag = effectList.get(positionIndex).tag.get(functionIndex);
                if(tag!=null){
                    // The current tag goes back to its default_value, and the listener gets the
                    // function index together with the reset tag.
                    tag.select_value = tag.default_value;
                    selectChangeListener.selectChange(SelectChangeType.RESET, functionIndex, effectList.get(positionIndex), tag);
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof PositionAdapter) {
            // Tapping the position that is already chosen does nothing.
            if (positionIndex != position) {
                effectList.get(positionIndex).isSelected = false;
                positionIndex = position;
                FacePlasticConfigBean.FaceByteEffect effect = effectList.get(position);
                effect.isSelected = true;
                positionAdapter.notifyDataSetChanged();

                // The tag flags survive switching positions, so returning to a position restores
                // the tag chosen there before. If position 1 had tag 2 flagged, it comes back as
                // tag 2.
                functionIndex = findSelectedTagIndex(effect);

                functionAdapter.replaceData(effect.tag);
                setRvFunctionLeftRightMargins(effect.tag.size());
                FacePlasticConfigBean.FaceByteEffect.Tag tag = effect.tag.get(functionIndex);
                // Reset is active only while the tag's select_value differs from its
                // default_value.
                setResetEnabled(!(tag.select_value==tag.default_value));
                if(selectChangeListener!=null) {
                    // For SELECT_PART the index passed is the position index, not a tag index.
                    selectChangeListener.selectChange(SelectChangeType.SELECT_PART, position, effect, tag);
                }
            }
        } else if (adapter instanceof FunctionAdapter) {
            if(functionIndex != position){
                // The old tag flag is cleared before the new one is set, which keeps a single
                // flagged tag in each position.
                effectList.get(positionIndex).tag.get(functionIndex).isSelected = false;
                if(effectList.get(positionIndex).tag.size() < position-1){
                    functionIndex = 0;
                } else {
                    functionIndex = position;
                }
                effectList.get(positionIndex).tag.get(functionIndex).isSelected = true;
                functionAdapter.notifyDataSetChanged();

                FacePlasticConfigBean.FaceByteEffect.Tag tag = effectList.get(positionIndex).tag.get(functionIndex);
                setResetEnabled(!(tag.select_value==tag.default_value));

                if(selectChangeListener!=null) {
                    // The index passed is the tapped position, while the tag passed is the one at
                    // functionIndex.
                    selectChangeListener.selectChange(SelectChangeType.SELECT_FUNCTION, position, effectList.get(positionIndex), effectList.get(positionIndex).tag.get(functionIndex));
                }
            }
        }
    }

    public void setData(List<FacePlasticConfigBean.FaceByteEffect> list) {
        // A null or empty list returns without touching the current state or adapters.
        int size = list == null ? 0 : list.size();
        if (size <= 0)
            return;

        // Position 0 and tag 0 of every position are forced selected, so selectDefaults always
        // lands on 0 and 0. Flags already set in the data are cleared first, and every effect
        // needs a non-empty tag list.
        for(int i=0; i<size; i++) {
            list.get(i).isSelected = false;
            for (FacePlasticConfigBean.FaceByteEffect.Tag t : list.get(i).tag) {
                t.isSelected = false;
            }
        }
        list.get(0).isSelected = true;
        for(int i=0; i<size; i++) {
            list.get(i).tag.get(0).isSelected = true;
        }

        // The list is kept and changed in place by later clicks, so the caller's objects carry the
        // selection flags.
        this.effectList = list;
        selectDefaults(list, size);
        positionAdapter = new PositionAdapter(list);
        int positionVisibleSize = Math.min(5, size);//一屏最多放入5个部位
        int itemWidth = ScreenUtils.getScreenWidth() / positionVisibleSize;
        positionRecycler.setAdapter(positionAdapter);
        positionAdapter.setOnItemClickListener(this);

        List<FacePlasticConfigBean.FaceByteEffect.Tag> tagList = new ArrayList<>();
        // The adapter starts on an empty list and is then filled with the chosen position's tags.
        functionAdapter = new FunctionAdapter(tagList);
        functionAdapter.replaceData(effectList.get(positionIndex).tag);
        setRvFunctionLeftRightMargins(effectList.get(positionIndex).tag.size());
        functionRecycler.setAdapter(functionAdapter);
        functionAdapter.setOnItemClickListener(this);


        if(selectChangeListener!=null) {
            // INIT reports functionIndex, which is 0 after the flag reset above.
            selectChangeListener.selectChange(SelectChangeType.INIT, functionIndex, effectList.get(positionIndex), effectList.get(positionIndex).tag.get(functionIndex));
        }




    }

    /**
     * Upper row: one item per position, in list order.
     */
    public static class PositionAdapter extends BaseQuickAdapter<FacePlasticConfigBean.FaceByteEffect, BaseViewHolder> {

        public PositionAdapter(@Nullable List<FacePlasticConfigBean.FaceByteEffect> data) {
            super(R.layout.selector_item_position, data);
        }

        @Override
        public void convert(BaseViewHolder holder, FacePlasticConfigBean.FaceByteEffect item) {
            //调整每个item布局宽度
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // With 5 or more positions each item is a fifth of the screen wide; with fewer they
            // share the full width. On a 1080px screen with 3 positions, each is 360px.
            int menuSize = getData().size();
            int maxMenuSize = 5; //一屏最多只显示5个部位菜单
            int itemWidth = ScreenUtil.getScreenWidth()/maxMenuSize;
            if(menuSize<5){
                itemWidth = ScreenUtil.getScreenWidth()/getData().size();
            }
            params.width = itemWidth;

            TextView positionName = holder.getView(R.id.tv_position_name);
            ImageView bottomLine = holder.getView(R.id.iv_position_bottom_line);
            positionName.setText(item.func_type);
            // The chosen position shows its bottom line and a bold name; the others hide the line
            // and use normal weight.
            bottomLine.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
            positionName.setSelected(item.isSelected);
            if(item.isSelected) {
                positionName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                positionName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * Lower row: one item per tag of the chosen position.
     */
    public static class FunctionAdapter extends BaseQuickAdapter<FacePlasticConfigBean.FaceByteEffect.Tag, BaseViewHolder> {

        public FunctionAdapter(@Nullable List<FacePlasticConfigBean.FaceByteEffect.Tag> data) {
            super(R.layout.selector_item_function, data);
        }

        @Override
        public void convert(BaseViewHolder holder, FacePlasticConfigBean.FaceByteEffect.Tag item) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            int menuSize = getData().size();
            int maxMenuSize = 5;
            int itemWidth = ScreenUtil.getScreenWidth()/maxMenuSize;
            if(menuSize<5){
                int left_right_margin = 0;
                switch (menuSize) {
                    case 2:
                    case 3:
                        left_right_margin = DensityUtils.dip2px(21.0F);
                        break;
                    case 4:
                        left_right_margin = DensityUtils.dip2px(16.0F);
                        break;
                }
                // With fewer than 5 tags, both side margins are taken off before dividing. If 16dp
                // comes to 48px and there are 4 tags on a 1080px screen, the result is (1080 - 96)
                // / 4 = 246px each.
                itemWidth = (ScreenUtil.getScreenWidth()-left_right_margin*2)/getData().size();//设置自定义宽度，居中显示
            }
            params.width = itemWidth;

            TextView functionName = holder.getView(R.id.tv_function_name);
            functionName.setSelected(item.isSelected);
            ImageView functionIcon = holder.getView(R.id.iv_function_icon);
            functionName.setText(item.position_icon_name);
            // The selected tag loads the position_icon_after image, and the others load
            // position_icon_before.
            if (item.isSelected) {
                GlideRequests.with(mContext).load(item.position_icon_after).into(functionIcon);
            } else {
                GlideRequests.with(mContext).load(item.position_icon_before).into(functionIcon);
            }

            ImageView selectMark = holder.getView(R.id.iv_function_select_mark);
            // The mark shows only when has_recommend is 1, and mirrors the tag's selection.
            if(item.has_recommend==1) {
                selectMark.setVisibility(View.VISIBLE);
                selectMark.setSelected(item.isSelected);
            } else {
                selectMark.setVisibility(View.GONE);
            }
        }
    }

    public enum SelectChangeType {
        INIT,               // 初启加载
        SELECT_PART,        // 选中某个部位
        SELECT_FUNCTION,    // 选中某个功能
        RESET               // 重置
    }

    /**
     * The meaning of index depends on type: INIT and RESET pass the function index, SELECT_PART
     * passes the position index, and SELECT_FUNCTION passes the tapped tag position.
     */
    public interface OnSelectChangeListener {
        void selectChange(SelectChangeType type, int index, FacePlasticConfigBean.FaceByteEffect effect, FacePlasticConfigBean.FaceByteEffect.Tag tag);
    }

    public OnSelectChangeListener selectChangeListener;

    public void setOnSelectChangeListener(OnSelectChangeListener listener){
        this.selectChangeListener = listener;
    }
}
