/*
 * Shows a list of Program items as cards. Each card nests two horizontal RecyclerViews: one for
 * the program's base_attrs labels and one for its plan_btn_list buttons. The outer adapter uses a
 * single row type. On every bind it fills the card fields and then creates fresh anonymous
 * adapters over that program's lists. Each action picks one of two holder layouts from its type
 * field, and a tap on either kind reports the owning program and the tapped action to the listener
 * set through setOnItemClickListener.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.flyco.roundview.RoundTextView;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.Program;
import com.torlelia.zhensuo.module.msg.bean.ProgramAction;

import java.util.List;

import unnamed.ColorUtils;
import unnamed.DensityUtils;
import unnamed.DisplayUtils;
import unnamed.ImageLoadUtils;

public class BeautyProgramAdapter extends GMRecyclerAdapter<Program> {

    /**
     * This field is read at click time, not at bind time, so a listener set or replaced after rows
     * are bound still receives taps. While it is null, taps are ignored.
     */
    public OnItemClickListener onItemClickListener;

    public BeautyProgramAdapter(@NonNull Context context, List<Program> beans) {
        super(context, beans);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the program card layout whatever the viewType, which is why
        // onBindViewHolder can cast any holder to BeautyProgramViewHolder.
        return new BeautyProgramViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_beauty_program, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BeautyProgramViewHolder ph = (BeautyProgramViewHolder) holder;
        final Program program = mBeans.get(position);
        /* 设置项目图片 */
        ImageLoadUtils.loadRoundedImage(mContext, program.project_image, ph.ivBpHeader, DensityUtils.dp2px(4.0F));
        /* 设置名称 */
        ph.ivBpName.setText(program.name);
        /* 设置模式按钮 */
        if (!TextUtils.isEmpty(program.operation_type)) {
            // Both branches set visibility because holders are recycled. Without the GONE branch,
            // a row with no operation_type would keep a label shown for an earlier program.
            // TextUtils.isEmpty treats null and empty alike.
            ph.ivBpAction.setText(program.operation_type);
            ph.ivBpAction.setVisibility(View.VISIBLE);
        } else ph.ivBpAction.setVisibility(View.GONE);
        /* 设置好评率 */
        if (!TextUtils.isEmpty(program.positive_rate)) {
            // The rate text and its descriptive companion view are shown and hidden together, so a
            // program without positive_rate leaves neither on screen.
            ph.ivBpGoodEvaluate.setVisibility(View.VISIBLE);
            ph.ivBpGoodEvaluateDesc.setVisibility(View.VISIBLE);
            ph.ivBpGoodEvaluate.setText(program.positive_rate);
        } else {
            ph.ivBpGoodEvaluate.setVisibility(View.GONE);
            ph.ivBpGoodEvaluateDesc.setVisibility(View.GONE);
        }
        /* 设置项目描述列表 */
        if (program.base_attrs != null && program.base_attrs.size() > 0) {
            ph.rvBpDes.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are attached on each bind. They replace whatever a
            // recycled holder carried from its previous program.
            ph.rvBpDes.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ph.rvBpDes.setAdapter(new RecyclerView.Adapter() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new BeautyProgramDesViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_beauty_program_desc, parent, false));
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    BeautyProgramDesViewHolder dh = (BeautyProgramDesViewHolder) holder;
                    // The divider is hidden only before the first label. With three attributes,
                    // positions 1 and 2 show a divider and position 0 does not.
                    if (position == 0) dh.ivBpDescDivider.setVisibility(View.GONE);
                    else dh.ivBpDescDivider.setVisibility(View.VISIBLE);
                    dh.tvBpDesc.setText(program.base_attrs.get(position));
                }

                @Override
                public int getItemCount() {
                    return program.base_attrs.size();
                }
            });
        } else ph.rvBpDes.setVisibility(View.GONE);
        /* 设置价格区间 */
        ph.ivBpPrice.setText(program.interval_price);
        /* 设置销售数量 */
        ph.ivBpNumber.setText(mContext.getResources().getString(R.string.sales_volume, program.sales_count));
        /* 设置动作按钮 */
        final List<ProgramAction> actions = program.plan_btn_list;
        // A null or empty button list hides the whole action strip instead of leaving an empty
        // RecyclerView on the card.
        if (actions != null && actions.size() != 0) {
            ph.rvBpActions.setVisibility(View.VISIBLE);
            ph.rvBpActions.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ph.rvBpActions.setAdapter(new RecyclerView.Adapter() {
                @Override
                public int getItemViewType(int position) {
                    // The action's type becomes the view type, so onCreateViewHolder below
                    // receives it and picks the layout from it.
                    return program.plan_btn_list.get(position).type;
                }

                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    /* 类型 3 为好评按钮 */
                    if (viewType == 3) {
                        // An action whose type is 3 gets the icon-plus-text layout bound in the Gc
                        // branch below. Any other type value, such as 1, gets
                        // list_item_production_action.
                        return new BeautyProgramActionGcViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_beauty_program_action_gc, parent, false));
                    } else
                        return new BeautyProgramActionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_production_action, parent, false));
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    final ProgramAction action = program.plan_btn_list.get(position);
                    // Dispatch goes by holder class, which matches the type because each holder
                    // class comes from exactly one branch above.
                    if (holder instanceof BeautyProgramActionViewHolder) {
                        BeautyProgramActionViewHolder ah = (BeautyProgramActionViewHolder) holder;
                        ah.tvAction.setText(action.action);
                        // Colors come from the action's font_color and background_color strings
                        // through ColorUtils.parseColor. The background is set on the
                        // RoundTextView delegate rather than on the view itself.
                        ah.tvAction.setTextColor(ColorUtils.parseColor(action.font_color));
                        ah.tvAction.getDelegate().setBackgroundColor(ColorUtils.parseColor(action.background_color));
                        ah.tvAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // program and action are final captures from this bind, so the
                                // callback reports this card's program together with the tapped
                                // button.
                                if (onItemClickListener == null) return;
                                onItemClickListener.onItemActionClick(program, action);
                            }
                        });
                        /* 设置宽度、高度、右间距 */
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ah.tvAction.getLayoutParams();
                        layoutParams.width = DisplayUtils.dp2px(mContext, 106.0F);
                        layoutParams.height = DisplayUtils.dp2px(mContext, 37.0F);
                        layoutParams.setMargins(0, 0, DisplayUtils.dp2px(mContext, 15.0F), 0);
                        // The changed params are set back on the view so that the 106 by 37 dp
                        // size and the 15 dp right gap take effect on every bind.
                        ah.tvAction.setLayoutParams(layoutParams);
                    } else if (holder instanceof BeautyProgramActionGcViewHolder) {
                        BeautyProgramActionGcViewHolder gh = (BeautyProgramActionGcViewHolder) holder;
                        // The Gc variant loads action.icon into the image view and applies
                        // font_color to the text.
                        ImageLoadUtils.loadImage(mContext, action.icon, gh.ivBpaGoodComment);
                        gh.tvBpaGoodComment.setText(action.action);
                        gh.tvBpaGoodComment.setTextColor(ColorUtils.parseColor(action.font_color));
                        // Here the whole LinearLayout item is the tap target, not only the text.
                        // It reports the same program and action pair as the plain button.
                        gh.llBpaItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onItemClickListener == null) return;
                                onItemClickListener.onItemActionClick(program, action);
                            }
                        });
                    }
                }

                @Override
                public int getItemCount() {
                    // The count comes from program.plan_btn_list, the same list held in actions,
                    // so count and positions stay in step.
                    return program.plan_btn_list.size();
                }

            });
        } else ph.rvBpActions.setVisibility(View.GONE);
    }

    /**
     * Holder for one program card. BeautyProgramAdapter$BeautyProgramViewHolder_ViewBinding
     * assigns these fields by id and nulls them on unbind.
     */
    public class BeautyProgramViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_bp_header)
        public ImageView ivBpHeader;

        @BindView(R.id.tv_bp_name)
        public TextView ivBpName;

        @BindView(R.id.tv_bp_action)
        public TextView ivBpAction;

        @BindView(R.id.tv_bp_good_evaluate)
        public TextView ivBpGoodEvaluate;

        @BindView(R.id.tv_bp_good_evaluate_desc)
        public TextView ivBpGoodEvaluateDesc;

        @BindView(R.id.rv_bp_desc)
        public RecyclerView rvBpDes;

        @BindView(R.id.tv_bp_price)
        public TextView ivBpPrice;

        @BindView(R.id.tv_bp_number)
        public TextView ivBpNumber;

        @BindView(R.id.rv_bp_action)
        public RecyclerView rvBpActions;

        public BeautyProgramViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for one attribute label in the nested description list. ivBpDescDivider is toggled by
     * position so that only labels after the first show a separator.
     */
    public class BeautyProgramDesViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_bp_desc_divider)
        public ImageView ivBpDescDivider;

        @BindView(R.id.tv_bp_desc)
        public TextView tvBpDesc;

        public BeautyProgramDesViewHolder(View view) {
            super(view);
        }
    }

    public class BeautyProgramActionViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_product_action)
        public RoundTextView tvAction;

        public BeautyProgramActionViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for an action of type 3: an icon, a text and the clickable LinearLayout container
     * that receives taps.
     */
    public class BeautyProgramActionGcViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_bpa_good_comment)
        public ImageView ivBpaGoodComment;

        @BindView(R.id.tv_bpa_good_comment)
        public TextView tvBpaGoodComment;

        @BindView(R.id.ll_bpa_item)
        public LinearLayout llBpaItem;

        public BeautyProgramActionGcViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Callback for taps on any action button. It receives the card's program and the ProgramAction
     * whose button was tapped.
     */
    public interface OnItemClickListener {
        void onItemActionClick(Program program, ProgramAction action);
    }
}
