/*
 * Shows a user's membership, level and constellation icons from a UserLevel bean, inflating
 * view_userlevel and loading each icon through ImageLoader. setUserLevel first hides all three
 * icons. A non-empty membership_icon is then shown alone; otherwise the constellation and level
 * icons each appear only when their own URL is non-empty.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.constant.Constants;

/**
 * 通用的会员和用户等级UI
 */
public class UserLevelView extends RelativeLayout {

    private ImageView ivMembership;  // 会员标识
    private ImageView ivLevel;  // 等级标识
    private ImageView ivConstellation;  // 星座标识


    public UserLevelView(Context context) {
        this(context, null);
    }

    public UserLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.view_userlevel, this);
        ivLevel = findViewById(R.id.view_userlevel_iv_level);
        ivMembership = findViewById(R.id.view_userlevel_iv_membership);
        ivConstellation = findViewById(R.id.view_userlevel_iv_constellation);
    }


    public void setUserLevel(UserLevel userLevel) {
        // A null bean returns early and leaves whatever icons a previous call showed.
        if (userLevel == null)
            return;

        // Resetting all three first keeps a reused view from showing stale icons when the new bean
        // lacks some of them.
        ivMembership.setVisibility(GONE);
        ivLevel.setVisibility(GONE);
        ivConstellation.setVisibility(GONE);

        if (!TextUtils.isEmpty(userLevel.membership_icon)) {  // membership_icon有值，只显示该图标
            ivMembership.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(userLevel.membership_icon, ivMembership, Constants.a);
        } else { // 没有membership_icon，将其它的显示出来
            if (!TextUtils.isEmpty(userLevel.constellation_icon)) {
                ivConstellation.setVisibility(VISIBLE);
                ImageLoader.getInstance().displayImage(userLevel.constellation_icon, ivConstellation, Constants.a);
            }

            // For example, an empty membership and constellation with a level URL shows only
            // ivLevel.
            if (!TextUtils.isEmpty(userLevel.level_icon)) {
                ivLevel.setVisibility(VISIBLE);
                ImageLoader.getInstance().displayImage(userLevel.level_icon, ivLevel, Constants.a);
            }
        }
    }

}
