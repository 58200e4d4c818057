/*
 * Shows followed zones, each row with an icon, a name, the latest reply, a divider and a follow
 * toggle. onBindViewHolder fills the row from a ZoneHomeItemBean and wires the toggle. A click
 * calls followZone or unfollowZone; on success each one restyles the button and flips
 * item.is_following, so later binds and clicks see the new state. If the user is not logged in, a
 * click starts login instead, which requires the context to be a BaseActivity.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.bean.ZoneHomeItemBean;

import java.util.List;

import unnamed.ApiClient2;
import unnamed.BaseRecyclerAdapter;
import unnamed.ResponseCallback;

public class PersonalFocusItemAdapter extends BaseRecyclerAdapter<ZoneHomeItemBean> {

    public PersonalFocusItemAdapter(@NonNull Context context, @NonNull List<ZoneHomeItemBean> dataList) {
        super(context, dataList);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int viewType, int layoutPosition, View convertView, ViewGroup parent) {
        // Inflating with a null parent means the layout params on the row's XML root are not
        // applied.
        View view = View.inflate(mContext, R.layout.listitem_personal_focus_project, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position, final ZoneHomeItemBean item, int viewType) {
        final ViewHolder holder = (ViewHolder) baseViewHolder;
        ImageLoader.getInstance().displayImage(item.icon, holder.imgIcon,
                Constants.roundedDisplayOptions);
        holder.tvTitle.setText(item.name);
        holder.tvLastedReplay.setText(item.latest_reply);
        // An empty or null reply hides the line, so it takes no space in the row.
        if (TextUtils.isEmpty(item.latest_reply)) {
            holder.tvLastedReplay.setVisibility(View.GONE);
        } else {
            holder.tvLastedReplay.setVisibility(View.VISIBLE);
        }
        // Only the last row hides its divider. With 5 items, position 4 hides it and positions 0
        // to 3 show it.
        if (position == getCount() - 1) {
            holder.viewDivider.setVisibility(View.GONE);
        } else {
            holder.viewDivider.setVisibility(View.VISIBLE);
        }

        // The followed branch gets its icon only from this call, while the other branch sets the
        // icon again below with false.
        setFollowIcon(holder.tv_rightBtn, item.is_following);
        if (item.is_following) {
            holder.tv_rightBtn.setText(R.string.fans_follow_btn);
            holder.tv_rightBtn.setBackgroundResource(R.drawable.bg_btn_personal_focus);
            holder.tv_rightBtn.setTextColor(mContext.getResources().getColor(R.color.f_assist));
        } else {
            holder.tv_rightBtn.setText(" 关注");
            holder.tv_rightBtn.setBackgroundResource(R.drawable.bg_btn_personal_no_focus);
            holder.tv_rightBtn.setTextColor(mContext.getResources().getColor(R.color.white));

            setFollowIcon(holder.tv_rightBtn, false);
        }
        // The listener reads item.is_following at click time. After a successful toggle, the next
        // click sends the opposite request without a rebind.
        holder.tv_rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseActivity.isLogin()) {
                    if (item.is_following) {
                        unfollowZone(item, holder.tv_rightBtn);
                    } else {
                        followZone(item, holder.tv_rightBtn);
                    }
                } else {
                    ((BaseActivity) mContext).startLogin();
                }
            }
        });
    }

    /**
     * The button is restyled only in onSuccess. On error the row keeps its old state and the
     * server message is shown as a toast.
     */
    public final void followZone(final ZoneHomeItemBean item, final TextView textView) {
        ApiClient2.getApi().toFollowZone(item.tag_id).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onSuccess(int requestCode, String response, GMResponse<String> gmResponse) {
                textView.setBackgroundResource(R.drawable.bg_btn_personal_focus);
                textView.setText(R.string.fans_follow_btn);
                textView.setTextColor(mContext.getResources().getColor(R.color.f_assist));
                item.is_following = true;
                ToastUtils2.showResToast(R.string.fans_follow_toast);
                setFollowIcon(textView, item.is_following);
            }

            @Override
            public void onError(int requestCode, int errorType, String message) {
                ToastUtils2.showToast(message);
            }
        });
    }

    /**
     * Mirrors followZone: success restores the unfollowed label, background and white text, and
     * sets is_following to false.
     */
    public final void unfollowZone(final ZoneHomeItemBean item, final TextView textView) {
        ApiClient2.getApi().toUnFollowZone(item.tag_id).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onSuccess(int requestCode, String response, GMResponse<String> gmResponse) {
                textView.setBackgroundResource(R.drawable.bg_btn_personal_no_focus);
                textView.setText(" 关注");
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                item.is_following = false;
                ToastUtils2.showResToast(R.string.fans_unfollow_toast);
                setFollowIcon(textView, item.is_following);
            }

            @Override
            public void onError(int requestCode, int errorType, String message) {
                ToastUtils2.showToast(message);
            }
        });
    }

    /**
     * Loads the same drawable for both states. Its bounds are set to its minimum size only when
     * isFollowed is false; when it is true the bounds are left as they are. A null drawable leaves
     * the TextView unchanged.
     */
    public final void setFollowIcon(TextView textView, boolean isFollowed) {
        Drawable icon = mContext.getResources().getDrawable(R.drawable.icon_btn_unfollowed);
        if (icon != null) {
            if (!isFollowed) {
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            }
            textView.setCompoundDrawables(icon, null, null, null);
        }
    }

    /**
     * Holds one row's six views; PersonalFocusItemAdapter$ViewHolder_ViewBinding fills these
     * fields.
     */
    public final static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.personal_focus_ll_item)
        public LinearLayout mLlItem;
        @BindView(R.id.personal_focus_item_img_icon)
        public ImageView imgIcon;
        @BindView(R.id.personal_focus_item_tv_title)
        public TextView tvTitle;
        @BindView(R.id.personal_focus_item_tv_latest_replay)
        public TextView tvLastedReplay;
        @BindView(R.id.personal_focus_item_divider)
        public View viewDivider;
        @BindView(R.id.personal_focus_item_tv_rightBtn)
        public TextView tv_rightBtn;

        public ViewHolder(View layout) {
            super(layout);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
