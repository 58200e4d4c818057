package com.torlelia.zhensuo.module.userhome.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.ui.PersonalProfileActivity;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Head of a user's homepage: avatar, nickname and a button that follows / unfollows the user, or
 * on the user's own page opens profile editing.
 */
public class UserHomeHeaderView extends LinearLayout implements View.OnClickListener {

    /** Told when the header's button asks to follow or unfollow. */
    public interface IFollowListener {
        void follow(String uid);

        void unFollow(String uid);
    }

    private ImageView avatarView;
    private TextView nameView;
    private TextView followView;
    private UserHomeInfo data;
    private IFollowListener followListener;
    private boolean editMode;
    private String pageName;

    public UserHomeHeaderView(Context context) {
        this(context, null);
    }

    public UserHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_user_home_header, this, true);
        avatarView = findViewById(R.id.user_home_header_iv_avatar);
        nameView = findViewById(R.id.user_home_header_tv_name);
        followView = findViewById(R.id.user_home_header_tv_follow);
        followView.setOnClickListener(this);
    }

    public void setData(UserHomeInfo data) {
        this.data = data;
        if (data == null || data.user_info == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.user_info.portrait)) {
            ImageLoader.getInstance().displayImage(data.user_info.portrait, avatarView, Constants.roundedDisplayOptions);
        } else {
            avatarView.setImageResource(R.drawable.ic_user_avatar_default_big);
        }
        nameView.setText(data.user_info.nick_name);
        updateButton();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        updateButton();
    }

    public void setFollowListener(IFollowListener followListener) {
        this.followListener = followListener;
    }

    public void onUserFollowed(String uid) {
        setFollowing(uid, true);
    }

    public void onUserUnfollowed(String uid) {
        setFollowing(uid, false);
    }

    private void setFollowing(String uid, boolean following) {
        if (data != null && data.user_info != null && TextUtils.equals(uid, data.user_info.user_id)) {
            data.user_info.is_following = following;
            updateButton();
        }
    }

    private void updateButton() {
        if (editMode) {
            followView.setText(R.string.user_home_edit_profile);
        } else if (data != null && data.user_info != null && data.user_info.is_following) {
            followView.setText(R.string.user_home_followed);
        } else {
            followView.setText(R.string.user_home_following);
        }
    }

    @Override
    public void onClick(View v) {
        if (editMode) {
            getContext().startActivity(new Intent(getContext(), PersonalProfileActivity.class));
            return;
        }
        if (data == null || data.user_info == null || followListener == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", pageName);
        params.put("button_name", data.user_info.is_following ? "unfollow" : "follow");
        StatisticsSDK.onEventNow("on_click_button", params);
        if (data.user_info.is_following) {
            followListener.unFollow(data.user_info.user_id);
        } else {
            followListener.follow(data.user_info.user_id);
        }
    }
}
