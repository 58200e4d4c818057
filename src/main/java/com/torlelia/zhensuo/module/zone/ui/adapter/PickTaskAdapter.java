/*
 * Shows a list of pick tasks in which each row is either an ad-style entry or a task entry with a
 * submit button. Clicks go to statistics and then to an external link, a share dialog or a caller
 * callback. onBindViewHolder chooses which half of the row to fill from status and wires the
 * listeners. onTaskButtonClick chooses the action from task_type. The ShareBean given at
 * construction and the listener set through setClickListener are adapter fields read when a click
 * happens, so replacing them after binding affects later clicks.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.zone.bean.PickTaskListBean;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ActivityUtils;
import unnamed.ImageLoadUtils;

public class PickTaskAdapter extends GMRecyclerAdapter<PickTaskListBean.TasksBean> {

    /**
     * Share settings used when a type-2 task is clicked; if null, such clicks open nothing.
     */
    public ShareBean shareBean;
    /**
     * Optional callback, run after a type-4 task's link has been launched.
     */
    public OnBtnClickListener clickListener;

    public PickTaskAdapter(@NonNull Context context, @NonNull List<PickTaskListBean.TasksBean> beans, ShareBean shareBean) {
        super(context, beans);
        this.shareBean = shareBean;
    }

    public void setClickListener(OnBtnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        PickTaskAdapterViewHolder holder = (PickTaskAdapterViewHolder) vh;
        PickTaskListBean.TasksBean bean = mBeans.get(position);
        // Status -1 fills the ad views; every other status fills the task views.
        if (bean.status == -1) {
            holder.tvAdTitle.setText(bean.title);
            holder.tvAdContent.setText(bean.desc);
            ImageLoadUtils.displayImage(mContext, bean.icon, holder.ivAdIcon);
            ImageLoadUtils.loadImage(mContext, bean.btn_image, holder.ivAdBtn);
            // The ad button records a click labelled video_interview, then opens gm_url as a VIEW
            // intent. Any exception from parsing or launching is printed and swallowed.
            holder.ivAdBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        StatisticsUtils.trackTaskClick(ActivityLauncher.getPageInfo(holder.ivAdBtn).pageName, "video_interview");
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.gm_url)), holder.ivAdBtn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            holder.tvTaskDesc.setText(bean.desc);
            ImageLoadUtils.loadImage(mContext, bean.icon, holder.ivTaskIcon);
            holder.tvTaskSubmit.setText(bean.btn_text);
            holder.tvTaskTitle.setText(bean.title);

            // Only status 1 enables the button. A disabled view does not deliver clicks, so for
            // any other status the listener below does not fire.
            if (bean.status == 1) {
                holder.tvTaskSubmit.setEnabled(true);
            } else {
                holder.tvTaskSubmit.setEnabled(false);
            }

            holder.tvTaskSubmit.setOnClickListener(view -> onTaskButtonClick(holder, bean, view));
        }

        // The last row shows the bottom group and hides the top one, and every other row does the
        // reverse. For example, with 5 items only position 4 shows the bottom group.
        holder.bottomGroup.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
        holder.topGroup.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    private void onTaskButtonClick(PickTaskAdapterViewHolder holder, PickTaskListBean.TasksBean bean, View button) {
        // The click is tracked with task_type as text before any branch; for example, type 3 is
        // sent as "3".
        StatisticsUtils.trackTaskClick(ActivityLauncher.getPageInfo(holder.tvTaskSubmit).pageName, "" + bean.task_type);
        // Every type except 2 opens gm_url. Type 4 also notifies clickListener, but only when
        // startActivity did not throw, because the callback comes after it inside the try.
        if (bean.task_type != 2) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.gm_url)), holder.tvTaskSubmit);
                if (bean.task_type == 4) {
                    if (null != clickListener) {
                        clickListener.onClick();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Type 2 shows the share dialog only while isActivityFinished reports false for
            // mContext and shareBean is set. A non-empty share url is also passed as the dialog's
            // copy-link address.
            if (!ActivityUtils.isActivityFinished(mContext)) {
                if (null != shareBean) {
                    if (TextUtils.isEmpty(shareBean.url)) {
                        new DialogForShare.Builder(mContext).setShareParams(shareBean).build().show();
                    } else {
                        new DialogForShare.Builder(mContext).setShareParams(shareBean).setCopyLinkUrl(shareBean.url).build().show();
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching it, leaving the RecyclerView to add the row.
        return new PickTaskAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pick_task, parent, false));
    }

    public static class PickTaskAdapterViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.iv_task_icon)
        public ImageView ivTaskIcon;
        @BindView(R.id.tv_task_title)
        public TextView tvTaskTitle;
        @BindView(R.id.tv_task_desc)
        public HighlightTextView tvTaskDesc;
        @BindView(R.id.tv_task_submit)
        public TextView tvTaskSubmit;
        @BindView(R.id.bottom_group)
        public Group bottomGroup;
        @BindView(R.id.top_group)
        public Group topGroup;
        @BindView(R.id.iv_ad_image)
        public ImageView ivAdIcon;
        @BindView(R.id.tv_ad_title)
        public TextView tvAdTitle;
        @BindView(R.id.tv_ad_content)
        public TextView tvAdContent;
        @BindView(R.id.iv_ad_go)
        public ImageView ivAdBtn;


        public PickTaskAdapterViewHolder(View view) {
            super(view);
        }
    }

    public interface OnBtnClickListener {
        void onClick();
    }

}
